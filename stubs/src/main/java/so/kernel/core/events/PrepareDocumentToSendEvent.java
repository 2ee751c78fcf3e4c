/* Stand-in of the host framework (so.kernel): fired on FINAL_ACTION_REQUESTED before a document goes to the server. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class PrepareDocumentToSendEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	private final Operation operation;
	private final Document finderSelected;

	public PrepareDocumentToSendEvent(Document doc, Operation operation, Document finderSelected) {
		super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
		this.operation = operation;
		this.finderSelected = finderSelected;
	}

	public Operation getOperation() { return operation; }
	/** The stored document the finder selected for the operation: its keys and the finder's data. */
	public <T extends Document> T getFinderSelectedDocument() {
		@SuppressWarnings("unchecked") T d = (T) finderSelected;
		return d;
	}
}
