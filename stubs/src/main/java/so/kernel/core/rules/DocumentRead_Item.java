/* Stand-in of the host framework (so.kernel.core.rules): a document read by the server, as a middle event's content. */
package so.kernel.core.rules;

import so.kernel.core.DataSet;

public class DocumentRead_Item implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final DataSet dataSet;

	public DocumentRead_Item(DataSet dataSet) { this.dataSet = dataSet; }

	/** The document read, with its keys and normal roots. */
	public DataSet getDataSet() { return dataSet; }
}
