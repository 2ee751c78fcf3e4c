/* Stand-in of the host framework (so.kernel): asks the host to close the document's window. */
package so.kernel.core.events;

import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DoCloseEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;

	public DoCloseEvent(Object doc) { super(doc, KernelEventConstants.DO_CLOSE_DOCUMENT); }
}
