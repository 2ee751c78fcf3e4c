/* Stand-in of the host framework (so.kernel.client): a visual document. */
package so.kernel.client;

public abstract class KVisualDocument extends VisualDocument {
	private static final long serialVersionUID = 1L;

	/** The format of a free text of at most 35 characters. */
	public static String fmt_ANY35() { return "X35"; }
}
