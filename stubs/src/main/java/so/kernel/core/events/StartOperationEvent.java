/* Stand-in of the host framework (so.kernel): asks the host to start an operation on a document class,
 * on the document with the given keys when keys are given. */
package so.kernel.core.events;

import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

public class StartOperationEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	public static final int ID = 170;
	private final String className;
	private final String operationName;
	private final DataSet keys;

	public StartOperationEvent(Object source, String className, String operationName, DataSet keys) {
		super(source, ID);
		this.className = className;
		this.operationName = operationName;
		this.keys = keys;
	}

	public StartOperationEvent(Object source, String className, String operationName) {
		this(source, className, operationName, null);
	}

	public String getClassName() { return className; }
	public String getOperationName() { return operationName; }
	public DataSet getKeys() { return keys; }

	public BinderShortcut getShortcut() {
		java.util.Enumeration<Integer> ids = ClientBinderInfo.getAllShortcutIdsForClass(className);
		return ids.hasMoreElements() ? ClientBinderInfo.createBinderShortcut(ids.nextElement()) : null;
	}
}
