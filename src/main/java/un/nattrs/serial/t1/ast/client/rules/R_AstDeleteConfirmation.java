/*
 * Asks the user to confirm deleting a serial before a document is sent, and stops the send unless
 * the answer is OK. It acts only when the operation ID is 2027 and the finder has a selected
 * document; the prompt names that document by its YER, SIT/COD and CHR values.
 */
package un.nattrs.serial.t1.ast.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.nattrs.serial.t1.ast.C_Ast;

public class R_AstDeleteConfirmation extends Rule implements C_Ast
	{
	public void apply(KernelEvent e)
		{
		// The cast requires a PrepareDocumentToSendEvent; any other event type throws
		// ClassCastException.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet dec = null;
		// For any other operation, or a 2027 operation with no finder selection, dec stays null
		// and the rule does nothing.
		if(op == 2027) dec = ev.getFinderSelectedDocument();

		if(dec != null)
			{						
			// Each missing value becomes an empty string, so values X, Y and Z give "X Y Z", and
			// all-missing values give two spaces.
			String data = dec.de("YER").getString("") + " " + dec.ds("SIT").de("COD").getString("") + " " + dec.de("CHR").getString("");
			MessageFormat formater = new MessageFormat(lng("Do you want to delete this serial: {0}? please confirm..."));
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] {data}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			// Only OK lets the event through.
			if(answer != JOptionPane.OK_OPTION) ev.consume();
			}
		}
	/**
	 * Both the prompt and the dialog title are looked up through IntlObj in the un.nattrs
	 * messages.
	 */
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
