/* Stand-in of the host framework (so.kernel): fired on OPERATION_DONE with the server's answer. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;

public class OperationDoneEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	private final Operation finalAction;
	private final TransactionEvent serverEvent;

	public OperationDoneEvent(Document doc, Operation finalAction, TransactionEvent serverEvent) {
		super(doc, KernelEventConstants.OPERATION_DONE);
		this.finalAction = finalAction;
		this.serverEvent = serverEvent;
	}

	public Document getDocument() { return (Document) getSource(); }
	public Operation getFinalAction() { return finalAction; }
	public TransactionEvent getServerEvent() { return serverEvent; }
}
