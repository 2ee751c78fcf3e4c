/* Stand-in of the host framework (so.kernel.client): a visual document. */
package so.kernel.client;

public abstract class KVisualDocument extends VisualDocument {
	private static final long serialVersionUID = 1L;
}
