/* Stand-in of the host framework (so.kernel): the base of the project's D_ documents. */
package so.kernel.core;

public abstract class Document extends KDocument {
	private static final long serialVersionUID = 1L;
}
