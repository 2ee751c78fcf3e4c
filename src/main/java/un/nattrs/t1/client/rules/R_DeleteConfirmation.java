package un.nattrs.t1.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.nattrs.t1.C_T1;

/**  Methods of this class are called when an operation is prepared for sending events from the client to the server side*/ 
public class R_DeleteConfirmation extends Rule implements C_T1 {
  /**
   * Method called when a rule is applied.
   * Asks the user to confirm the deletion of the document selected in the finder.
   */
  public void apply (KernelEvent e) {
    // local Variables
    DataSet doc = null;
    // get references
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    // get operation ID
    int op = ev.getOperation().getID();
    // the finder
    if (op == 266)
      doc = ev.getFinderSelectedDocument();
    // open new modal Dialog 
    if (doc != null) {
      String data = lng("Declarant reference") + " : " + doc.ds("DEC").ds("REF").de("NBR").getString("").trim() + ", " + lng("Office of departure") + " = " + doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim() +
        ", " + lng("Office of destination") + " = " + doc.ds("IDE").ds("CUO").ds("DES").de("COD").getString("").trim();
      MessageFormat formater = new MessageFormat(lng("Do you want to delete this T1 document: {0}? please confirm..."));
      int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] { data}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
      // delete confirmed
      if (answer == JOptionPane.OK_OPTION) 
        return;
      else {
        e.consume();
        return;
      } // end no delete
    }
    } // end apply()
    
    /** retrieve localized resources */
    private static String lng(String property) {
      return IntlObj.createMessage("un.nattrs", property);      
    }
    
    
} // end cmd class
