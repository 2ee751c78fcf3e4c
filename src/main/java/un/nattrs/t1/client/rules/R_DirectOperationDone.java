package un.nattrs.t1.client.rules;

import java.util.Calendar;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/** Rule applied for Direct Operations
 */
public class R_DirectOperationDone extends Rule implements C_T1 {
  // local variables
  D_T1 t1;

  /** Constructor */
  public R_DirectOperationDone(D_T1 t1) {
    this.t1 = t1;
  }

  /** Method called when a rule is applied, shows the end of transaction dialog */
  public void apply(KernelEvent e) {
    // reference to the Event received
    OperationDoneEvent ev = (OperationDoneEvent) e;
    // local variables
    String message = null;
    // get the final action 
    Operation op = ev.getFinalAction();
    if (op.getID() == 264 || op.getID() == 266 || op.getID() == 276 || op.getID() == 272 
        || op.getID() == 277 || op.getID() == 282 || op.getID() == 283
        || op.getID() == 287 || op.getID() == 291 || op.getID() == 290
        || op.getID() == 289) {
      if (op.getID() == 264 || op.getID() == 266)
        message = R_ViewSad.lng("Direct Delete") + " " + R_ViewSad.lng("is done.");
      else if (op.getID() == 276)
        message = R_ViewSad.lng("Direct Arrival") + " " + R_ViewSad.lng("is done.");
      else if (op.getID() == 272)
        message = R_ViewSad.lng("Direct Cancel") + " " + R_ViewSad.lng("is done.");
      else if (op.getID() == 283 || op.getID() == 287)
        message = R_ViewSad.lng("Direct Close") + " " + R_ViewSad.lng("is done.");
      else if (op.getID() == 291 || op.getID() == 290 || op.getID() == 289)
        message = R_ViewSad.lng("Direct Archive") + " " + R_ViewSad.lng("is done.");
      else if (op.getID() == 277 || op.getID() == 282) {
        // get the server event data set
        DataSet set = ev.getServerEvent().getDataSet();
        DataField serialNbrField = set.de("T1 result validated serial number");
        // add to the message
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        String arg = lng("Validation is done") + " # " + curYear + " " + t1.ds("IDE").ds("CUO").ds("DES").de("COD").getContent()
                + " " + serialNbrField.getContent();
        message = lng(arg, new Object[] { serialNbrField.getContent() });
      } // end else
      // else task not identified
      else
        message = lng("{0} done.", new Object[] { op.getHumanName() });
      // std Kernel dialog
      int type = 33;
      // display dialog
      KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message, type);
      KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
      // get option
      int option = dlg.getOption();
      // action
      if (option == 1) {
        t1.fire(new DoCloseEvent(ev.getDocument()));
      }
    }
  } // end apply method

  /** retrieve formatted localized resources */
  private static String lng(String pattern, Object value) {
    return IntlFormat.createMessage("un.nattrs", pattern, value);
  }

  /** retrieve localized resources */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property);
  }
}
