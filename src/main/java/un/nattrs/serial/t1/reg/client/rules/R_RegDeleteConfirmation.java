/*
 * Asks the user to confirm before a selected serial is deleted, and consumes the send event unless
 * the answer is OK. It acts only when the operation ID is 1259 and the finder returns a selected
 * document. The prompt joins that document's YER, SIT/COD and CHR values.
 */
package un.nattrs.serial.t1.reg.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.nattrs.serial.t1.reg.C_Reg;

public class R_RegDeleteConfirmation extends Rule implements C_Reg
	{
	public void apply(KernelEvent e)
		{
		// The event must be a PrepareDocumentToSendEvent; any other type fails this cast.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet dec = null;
		// dec stays null, and no dialog appears, for any operation other than 1259 or when the
		// finder has no selection.
		if(op == 1259) dec = ev.getFinderSelectedDocument();

		if(dec != null)
			{						
			// Absent values are replaced by empty strings, so values X, Y and Z print as "X Y Z".
			String data = dec.de("YER").getString("") + " " + dec.ds("SIT").de("COD").getString("") + " " + dec.de("CHR").getString("");
			MessageFormat formater = new MessageFormat(lng("Do you want to delete this serial: {0}? please confirm..."));
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] {data}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			// Any answer other than OK consumes the event.
			if(answer != JOptionPane.OK_OPTION) ev.consume();
			}
		}
	/**
	 * Messages are looked up through IntlObj in the un.nattrs set.
	 */
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
