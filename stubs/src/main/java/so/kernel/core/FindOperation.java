/* Stand-in of the host framework (so.kernel): the finder operation of a document class. */
package so.kernel.core;

public class FindOperation extends AbstractOperation {
	private static final long serialVersionUID = 1L;

	public FindOperation(int id, String name) { super(id, name, "find"); }
}
