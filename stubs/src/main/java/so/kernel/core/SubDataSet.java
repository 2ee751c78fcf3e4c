/* Stand-in of the host framework (so.kernel): a data set that holds a list of sub-documents. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public abstract class SubDataSet extends DataSet {
	private static final long serialVersionUID = 1L;

	protected SubDataSet(String name) { super(name); }

	/** The sub-documents, in order. */
	public List<SubDocument> getAll() {
		List<SubDocument> l = new ArrayList<SubDocument>();
		for (Data d : getChildren()) if (d instanceof SubDocument) l.add((SubDocument) d);
		return l;
	}
}
