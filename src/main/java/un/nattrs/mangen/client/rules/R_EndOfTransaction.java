/*
 * Handles the end of a manifest generation transaction. When the server's data set has no ERR
 * part, it shows a dialog with the MID reference. Depending on the button chosen, it closes the
 * document, opens the generated keys for viewing, or starts a new generation. It then asks whether
 * to register the result, and on yes starts a direct registration of the same keys.
 */
package un.nattrs.mangen.client.rules;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;

public class R_EndOfTransaction extends Rule implements C_MANGEN {

    
    private D_MANGEN doc;
    
    public R_EndOfTransaction(D_MANGEN doc) {
        this.doc = doc;
    }
    
    @Override
    public void apply(KernelEvent e) {
        // The cast means this rule must only be bound to OperationDoneEvent; any other event type
        // throws ClassCastException here.
        OperationDoneEvent ev=(OperationDoneEvent) e;
        DataSet result=ev.getServerEvent().getCurrentDataSet();
        // A result carrying an ERR data set shows neither the dialog nor the registration
        // question.
        if (result.ds("ERR")!=null) return;
        JLabel labelInfo=new JLabel();
        labelInfo.setOpaque(true);
        String conf = result.de("MID").getContentString();
        KEndOfTransactionDialog dlg=new KEndOfTransactionDialog(
                DesktopMain.sharedInstance(), "" +
                lng("Generation successful of Manifest")+" \n" +
                lng("Reference:")+" "+conf+"\n", labelInfo);
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        // The option can match more than one branch only if it is 1, 2 or 4; any other value skips
        // all three and goes straight to the question.
        int option = dlg.getOption();
        // 1 = close, 2 = view, 4 = new
        if(option == 1) {
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }
        if(option == 2) {
            // With no keys in the result, this return also skips the registration question below,
            // which needs those keys.
            if (result.ds("keys")==null) return;
            doc.fire(new StartOperationEvent(doc, "un.asyman.Gen.D_Gen","View", result.ds("keys")));
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }
        if(option == 4) {
            // The current document is closed before the new generation starts, so the new document
            // does not sit beside the old one.
            doc.fire(new DoCloseEvent(ev.getDocument()));
            doc.fire(new StartOperationEvent(
                    doc, "un.nattrs.mangen.D_MANGEN", "Manifest Generation"));
        }
        
        // This question is reached after options 1 and 4 as well, so registration can follow a
        // close or a new generation.
        String msg = lng("Do you want to Register the generated manifest?");
        // yes/no options, question message
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                msg, lng("Confirmation"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION){
           doc.fire(new StartOperationEvent(doc, "un.asyman.Gen.D_Gen","Direct Register",
                   result.ds("keys")));
        }
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
