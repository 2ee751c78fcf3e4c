/* Stand-in of the host framework (un.kernel.client): creates and shows end-of-transaction dialogs. */
package un.kernel.client;

import java.awt.Frame;

import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer {
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(Frame owner, String message, int type) {
		return new KEndOfTransactionDialog(owner, message, type);
	}

	public static void showKEndOfTransaction(KEndOfTransactionDialog dlg) { dlg.setVisible(true); }
}
