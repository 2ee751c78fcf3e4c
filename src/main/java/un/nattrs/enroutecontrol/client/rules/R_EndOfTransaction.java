package un.nattrs.enroutecontrol.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;
import un.nattrs.enroutecontrol.client.VDL_T1;

/**
 * Rule for the end of transaction.
 * 
 */
public class R_EndOfTransaction extends Rule implements CL_T1 {

	private DL_T1 t1;

	private VDL_T1 vd;

	/**
	 * Rule to end the transaction.
	 * 
	 * @param vd
	 *            the vd
	 */
	public R_EndOfTransaction(VDL_T1 vd) {
		this.vd = vd;
		// The view's document must be a DL_T1; the close event is later fired on it.
		t1 = (DL_T1) vd.getDocument();
	}

	/**
	 * Apply method which makes the work of this rule.
	 * 
	 * @param e
	 *            the e
	 */
	public void apply(KernelEvent e) {
		// This rule must only be registered for operation-done events, because any other event
		// type fails this cast.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);
		// Only the suffix is localized; the action name is used as it comes, followed by one
		// space.
		String msg = ev.getFinalAction().getHumanName() + " " + lng("is done."); //$NON-NLS-1$ //$NON-NLS-2$
		// dialog type
		int type = 51;
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), msg,
				type, labelInfo);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The option is read after the dialog has been shown, and only the value 1 leads to a
		// close below.
		int option = dlg.getOption();
		// option 1 closes the document
		if (option == 1) {
			t1.fire(new DoCloseEvent(ev.getDocument()));
		}
	}

	/**
	 * Lng.
	 * 
	 * @param property
	 *            the property
	 * @return the string
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property); //$NON-NLS-1$
	}
}
