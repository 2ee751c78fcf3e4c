package un.nattrs.t1.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/** apply rules when the user tries to open an operation under the client environment.*/
public class R_ChkOpPermitted extends Rule implements C_T1 {
  private transient D_T1 doc;

  public R_ChkOpPermitted(D_T1 doc) {
    this.doc = doc;
  }

  /**
   * Method called when a rule is applied. Consumes the event when the operation may not be executed.
   */
  public void apply(KernelEvent e) {
    // test if the "Incident" operation may be executed
    if (doc.getOperationClassName().equals("Incident")) {
      if (!doc.ds("TRS").de("INC").isEnabled()) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Incident already recorded"));
        e.consume();
        return;
      }       
    }
    // test if the "ChangeTranspTranship" operation may be executed
    else if (doc.getOperationClassName().equals("Change Transportation / Transhipment")) {
      if (!doc.ds("IN1").de("CTY").isEnabled() && !doc.ds("IN2").de("CTY").isEnabled()) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: No more than 2 transhipments allowed"));
        e.consume();
        return;
      }       
    }
  }

  /** retrieve localized resources */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property);
  }
}
