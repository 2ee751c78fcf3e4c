package un.nattrs.t1.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.nattrs.t1.C_T1;

/** Rule applied for Final_Action Fields
 */
public class R_Final_Action extends Rule implements C_T1 {

/** Method called when a rule is applied, asks for confirmation before cancelling */
  public void apply(KernelEvent e) {
    String message = null;
    // reference to the Event received
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    // get the final operation
    int op = ev.getOperation().getID();
    // open new modal Dialog 
    boolean confirmationRequired = false;
    if (op == 272) { 
      message = lng("Do you really want to cancel this T1?");
      confirmationRequired = true;
    }
    if (confirmationRequired) {
      int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
      // cancel confirmed
      if (answer == JOptionPane.OK_OPTION) 
        return;
      else {
        e.consume();
        return;
      } 
    }
  } // end apply method
  
  /** retrieve localized resources */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property);      
  }
}
