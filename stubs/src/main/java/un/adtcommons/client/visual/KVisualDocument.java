/* Stand-in of the host framework (un.adtcommons): a visual document. */
package un.adtcommons.client.visual;

public abstract class KVisualDocument extends so.kernel.client.KVisualDocument {
	private static final long serialVersionUID = 1L;
}
