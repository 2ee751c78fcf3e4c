/* Stand-in of the host framework (so.kernel): a document held in a sub data set, with keys and normal roots. */
package so.kernel.core;

public class SubDocument extends DataSet {
	private static final long serialVersionUID = 1L;

	public SubDocument() {
		super("");
		makeRooted();
	}

	public DataSet getKeys() { return ds("keys"); }
	public DataSet getNormal() { return ds("normal"); }

	public boolean isEmpty() { return getNormal().isEmpty(); }
}
