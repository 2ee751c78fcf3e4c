/*
 * After an operation finishes, shows an end-of-transaction dialog with a localized completion
 * message and closes the document when the user picks option 1.
 */
package un.nattrs.t1ctnlines.client.rules;

import so.i18n.IntlFormat;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.nattrs.t1ctnlines.D_T1CtnLines;

public class R_DirectOperationDone extends Rule {

	D_T1CtnLines doc;

	public R_DirectOperationDone(D_T1CtnLines doc) {

		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		OperationDoneEvent ev = (OperationDoneEvent) e;

		String message = null;
		Operation op = ev.getFinalAction();

		// The operation's human name fills {0}, so a name such as "Store" gives "Store done."
		// before translation.
		message = lng("{0} done.", new Object[] { op.getHumanName() });

		int type = 33;

		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain
				.sharedInstance(), message, type);

		dlg.show();

		// The option is read only after show has returned.
		int option = dlg.getOption();

		// option 1: close the document
		if (option == 1) {

			// The close event names the event's document and is fired through this rule's
			// D_T1CtnLines.
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}
	}

	/**
	 * args is typed as a single Object; the one caller passes the Object[] it builds.
	 */
	private static String lng(String pattern, Object args) {

		return IntlFormat.createMessage("un.nattrs", pattern, args);
	}
}
