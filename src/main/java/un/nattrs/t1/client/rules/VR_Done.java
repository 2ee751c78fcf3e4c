/*
 * Finishes a T1 transaction after the server reply: shows any WMG warning, stops silently for a
 * fixed set of operation IDs, and otherwise writes the server's registration or validation numbers
 * into the T1 document held in t1. It then shows an end-of-transaction dialog holding the result
 * message, two print check boxes and an e-mail panel bound to vd. The user's choices become print
 * events 2150 and 2151, a SendMailEvent and, by the dialog option, a close or a close followed by
 * a new T1.
 */
package un.nattrs.t1.client.rules;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.nattrs.sharedUtils.ServerDateTime;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

public class VR_Done extends Rule implements C_T1 {
	/**
	 * Document and visual document fixed at construction and used for every event this rule
	 * handles.
	 */
	D_T1 t1;
	VD_T1 vd;

	public VR_Done(D_T1 t1, VD_T1 vd) {
		this.t1 = t1;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		// The cast means this rule expects only OperationDoneEvent.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		String message = null;
		String arg = null;
		Operation op = ev.getFinalAction();
		DataSet set = ev.getServerEvent().getDataSet();
		// s_date, initialised from the T1 and the event, is the date stored in REG, AST and TER
		// below.
		ServerDateTime s_date = new ServerDateTime();
		s_date.initServerDateTime(t1,e);
		/* Display warning message if any */
		if (set.de("WMG") != null)
			if (set.de("WMG").getContentString() != null)
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), set.de("WMG").getContentString());

		// operations that end without the end-of-transaction dialog
		if( op.getID() == 264
			|| op.getID() == 266
			|| op.getID() == 277
			|| op.getID() == 272
			|| op.getID() == 276
			|| op.getID() == 282
			|| op.getID() == 283
			|| op.getID() == 291
			|| op.getID() == 287
			|| op.getID() == 290
			|| op.getID() == 289 
		) return;   
			
		// registration operations
		if( op.getID() == 260 
		  || op.getID() == 286
		  || op.getID() == 268
		  || op.getID() == 299
		  || op.getID() == 346  
		  ) {
			DataField serialNbrField = set.de("T1 result registered serial number");
			DataField serialCharField = set.de("T1 result registered serial character");

			t1.ds("IDE").de("BAR").tryToSetContent(set.de("BAR").getContent());
			t1.ds("IDE").ds("REG").de("NBR").tryToSetContent(serialNbrField.getContent());
			t1.ds("IDE").ds("REG").de("SER").tryToSetContent(serialCharField.getContent());
			t1.ds("IDE").ds("REG").de("DAT").tryToSetContent(s_date);

			// The year shown in the message comes from the client calendar, while the stored date
			// is s_date.
			int curYear = Calendar.getInstance().get(Calendar.YEAR);
			arg = lng("Registration is done") + " # " + serialNbrField.getContent()
					+ " " + curYear + " "
					+ t1.ds("IDE").ds("CUO").ds("DPA").de("COD").getContent()
					+ " " + t1.ds("IDE").ds("REG").de("DAT").getContent();
			// arg, already translated and concatenated, is itself passed as the format pattern
			// with the serial number as argument.
			message = lng(arg, new Object[]{serialNbrField.getContent()});
		// validation operations
		}else if( op.getID() == 278 
				 || op.getID() == 274
				 || op.getID() == 284
				 || op.getID() == 285
				 || op.getID() == 280 ) {
			
			DataField serialNbrField = set.de("T1 result validated serial number");
			DataField serialCharField = set.de("T1 result validated serial character");

			t1.ds("IDE").ds("AST").de("NBR").tryToSetContent(serialNbrField.getContent());
			t1.ds("IDE").ds("AST").de("SER").tryToSetContent(serialCharField.getContent());
			t1.ds("IDE").ds("AST").de("DAT").tryToSetContent(s_date);
			t1.ds("IDE").de("NCF").tryToSetContent(new Boolean(false));

			int curYear = Calendar.getInstance().get(Calendar.YEAR);
			
			// Only these three validation operations also set TER.DAT.
			if( op.getID() == 284 
				|| op.getID() == 285
				|| op.getID() == 280) {
				t1.ds("IDE").ds("TER").de("DAT").tryToSetContent(s_date);  
			}
			
			
			arg = lng("Validation is done") + " # " + serialNbrField.getContent()
					+ " " + curYear + " "
					+ t1.ds("IDE").ds("CUO").ds("DES").de("COD").getContent()
					+ " " + t1.ds("IDE").ds("AST").de("DAT").getContent();
			message = lng(arg, new Object[]{serialNbrField.getContent()});
		}else {
			message = lng("{0} done.", new Object[]{op.getHumanName()});
		}
		
		// Operations 258 and 260 get dialog type 55 (51 + 4) and every other operation 51; only
		// those two also act on option 4 at the end.
		int type = 51;
		KEndOfTransactionDialog dlg;
		
		if( op.getID() != 258 && op.getID() != 260) 
			dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(),message, type);
		else
			dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(),message, type + 4);

		JCheckBox printDocument = new JCheckBox(lng("Print T1 document, customised"));
		dlg.addSelectionComponent(printDocument);
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print Hardcopy"));
		dlg.addSelectionComponent(printDocumentCondensed);
		
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West", sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add("Center", destinee);
		// A temporary field bound to the combo box through addFacet; its text, empty by default,
		// becomes the mail recipient.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		int option = dlg.getOption();
		if (printDocument.isSelected())
			t1.fire(new KernelEvent(t1,
					2150));
		if (printDocumentCondensed.isSelected())
			t1.fire(new KernelEvent(t1,
					2151));
		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(t1);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject("Subject");
			sme.setContent("Body");
			// The committed server event is passed with the attachment when there is one;
			// otherwise the T1 alone is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(t1, (CommitedServerEvent) ev
						.getServerEvent());
			} else {
				sme.addAttachment(t1);
			}
			t1.fire(sme);
		}
		if (option == 1)
			t1.fire(new DoCloseEvent(ev.getDocument()));
		if (option == 4 
			&& ( op.getID() == 258 
			|| op.getID() == 260) ) {
			// The close is fired before the New operation, so the finished document goes away
			// before a fresh T1 opens.
			t1.fire(new DoCloseEvent(ev.getDocument()));
			t1.fire(new StartOperationEvent(t1, "un.nattrs.t1.D_T1", "New"));
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
	
	/**
	 * Formats a pattern from the un.nattrs bundle; callers pass an Object[] as the single value.
	 */
	private static String lng(String pattern, Object value) {
		return IntlFormat.createMessage("un.nattrs",pattern,  value);
	}
}
