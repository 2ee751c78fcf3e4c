/* Stand-in of the host framework (so.kernel.client): a page of a visual form, showing one data set. */
package so.kernel.client;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;

public abstract class VisualPage extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;
	private VisualForm form;
	private DataSet attached;

	/** Binds the page's fields to the data set, once the page is in its form. */
	void attach(VisualForm form, DataSet data) {
		this.form = form;
		attachDataSet(data);
		initFacets();
		initRules();
	}

	public void attachDataSet(DataSet data) { attached = data; }

	public void initFacets() { }
	public void initRules() { }

	public VisualDocument getVisualDocument() { return form == null ? null : form.getVisualDocument(); }
	public Document getDocument() { return form == null ? null : form.getDocument(); }
	public KDocument getKDocument() { return getDocument(); }
	public DataSet getAttachedDataSet() { return attached; }

	/** The document's data set of that name (the attached set may be one of its sub-documents). */
	public DataSet ds(String name) { return getDocument().ds(name); }
	public DataField de(String name) { return getDocument().de(name); }
}
