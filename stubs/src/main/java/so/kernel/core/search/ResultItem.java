/* Stand-in of the host framework (so.kernel.core.search): one found document: its data (instanceId, keys,
 * normal) and status. */
package so.kernel.core.search;

import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Operation;

public class ResultItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String documentClass;
	private final DataSet document;
	private final String status;

	public ResultItem(String documentClass, DataSet document, String status) {
		this.documentClass = documentClass;
		this.document = document;
		this.status = status;
	}

	public DataSet getDocument() { return document; }
	public DataSet getKeys() { return document.ds("keys"); }
	public String getStatus() { return status; }

	/** True when the user may run the operation on the document (write access). */
	public boolean hasAccess(Operation op) { return ClientBinderInfo.hasAccessRight(documentClass, 3); }
}
