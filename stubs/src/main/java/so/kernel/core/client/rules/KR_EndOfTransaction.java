/* Stand-in of the host framework (so.kernel.core.client.rules): the end-of-transaction dialog of an operation; its first button closes the document. */
package so.kernel.core.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

public class KR_EndOfTransaction extends Rule {
	private static final long serialVersionUID = 1L;
	private final int type;

	public KR_EndOfTransaction(int type) { this.type = type; }

	protected void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
				ev.getFinalAction().getHumanName() + " " + IntlObj.createMessage("un.nattrs", "is done."), type);
		dlg.setVisible(true);
		if (dlg.getOption() == 1) ev.getDocument().fire(new DoCloseEvent(ev.getDocument()));
	}
}
