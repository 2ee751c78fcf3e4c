/* Stand-in of the host framework (so.kernel.client): a page that can be bound again to another sub-document. */
package so.kernel.client;

import so.kernel.core.DataSet;
import so.kernel.core.SubDocument;

public abstract class KVisualPage extends VisualPage {
	private static final long serialVersionUID = 1L;

	/** Stops showing the sub-document. */
	public void disconnectSubDocument(SubDocument sub) {
		if (getAttachedDataSet() == sub) attachDataSet(null);
	}

	public void connectNewDocument(DataSet data) { attachDataSet(data); }

	/** Binds the fields again to the attached data set. */
	public void reinit() { initFacets(); }
}
