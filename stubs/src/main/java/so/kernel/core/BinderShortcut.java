/* Stand-in of the host framework (so.kernel): the entry of a document class in the binder data. */
package so.kernel.core;

public class BinderShortcut implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private final String binderName;

	public BinderShortcut(int id, String binderName) {
		this.id = id;
		this.binderName = binderName;
	}

	public int getId() { return id; }
	/** The document class name. */
	public String getBinderName() { return binderName; }

	/** True when the user's profile grants the access right (1 read, 2 view, 3 write) on this document class. */
	public boolean checkAccessRight(int right) { return ClientBinderInfo.hasAccessRight(binderName, right); }
}
