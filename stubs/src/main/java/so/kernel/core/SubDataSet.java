/* Stand-in of the host framework (so.kernel): a data set that holds a list of sub-documents. */
package so.kernel.core;

public abstract class SubDataSet extends DataSet {
	private static final long serialVersionUID = 1L;

	protected SubDataSet(String name) { super(name); }

	/** The set of all the sub-documents. */
	public DataSet getAll() { return this; }
}
