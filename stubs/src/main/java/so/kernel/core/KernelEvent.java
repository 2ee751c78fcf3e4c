/* Stand-in of the host framework (so.kernel): an event fired on a document or one of its data elements. */
package so.kernel.core;

import java.util.EventObject;

public class KernelEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private static final Object NO_SOURCE = new Object();
	private final int id;
	private boolean consumed;
	private Object data;

	public KernelEvent(Object source, int id) {
		super(source == null ? NO_SOURCE : source);
		this.id = id;
		this.data = source;
	}

	/** An event whose source is set by the document that fires it. */
	public KernelEvent(int id) {
		this(null, id);
	}

	public int getID() { return id; }
	public void consume() { consumed = true; }
	public boolean isConsumed() { return consumed; }

	/** The data element the event concerns: the source, or the document that fired it. */
	public Object getData() { return data; }
	void setData(Object data) {
		this.data = data;
		if (source == NO_SOURCE) source = data;
	}
	public DataField getDataField() { return data instanceof DataField ? (DataField) data : null; }
	public DataSet getDataSet() { return data instanceof DataSet ? (DataSet) data : null; }
}
