/*
 * Gates client operations on a T1 transit document by the customs offices the user may work in.
 * apply skips a fixed list of operations, then asks the middle tier (event 3041) for a result set
 * holding the declarant broker and a comma-separated list of authorized offices. For "New" it only
 * flags the declaration when a broker is present. For departure operations it checks the departure
 * office code, and for arrival and closing operations the destination office code, both through
 * isUserAuthorizedinOffice. A failed check shows a warning dialog and consumes the event.
 */
package un.nattrs.t1.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/** Checks if the user is allowed to process the transit document with its departure office 
 * or destination office, depending on the operation.
 */
public class R_ChkUsrAccessRights extends Rule implements C_T1 {
  /**
   * Method called when a rule is applied
   */
  public void apply(KernelEvent e) {
    // get references
    D_T1 doc = (D_T1) e.getSource();
    if (doc == null)
      return;
    // These operations return before the server call, so no office check ever applies to them.
    if (doc.getOperationClassName().equals("Design") || doc.getOperationClassName().equals("Direct Delete")
            || doc.getOperationClassName().equals("Direct Archive")
            || doc.getOperationClassName().equals("Change Transportation / Transhipment")
            || doc.getOperationClassName().equals("Incident") || doc.getOperationClassName().equals("Diversion")
            || doc.getOperationClassName().equals("Direct Cancel") || doc.getOperationClassName().equals("Lock"))
      return;
    TransactionEvent te = doc.applyMiddleEvent(3041, new DataSet());
    DataSet result = te.getResult();
    // When the middle tier returns no data, the check is skipped and the operation goes on
    // unchanged.
    if (result == null)
      return;
    // get the declarant broker
    String decBrk = result.de("Declarant broker").getString("").trim();
    // owner stays empty unless the broker name read from the result is non-blank.
    String owner = "";
    if (!"".equals(decBrk))
      owner = result.de("Declarant broker").getString("").trim();
    String operationName = doc.getOperationClassName();
    if (operationName.equals("New")) {
      // DEC FLG is set to "1" only when a declarant broker is known; otherwise the flag keeps its
      // current value.
      if (!owner.equals("") && owner != null)
        doc.ds("DEC").de("FLG").setString("1");
    } // end if "New" operation
    else if (operationName.equals("Register") || ("Validate Departure".equals(operationName))) {
      String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
      // Register and Validate Departure compare the user's offices with the departure office code.
      boolean authorized = isUserAuthorizedinOffice(usrAuthorizedCuos, doc.ds("IDE").ds("CUO").ds("DPA")
              .de("COD").getString("").trim());
      // the user is not authorized
      if (!authorized) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("Warning - You are not authorized to process transit documents with departure office ")
                        + doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim());
        // Consuming the event is how this rule refuses the operation after the warning.
        e.consume();
        return;
      }
    } // end if "Register" or "Validate Departure"
    else if (operationName.equals("Goods Arrival") || operationName.equals("Undo Close")
            || operationName.equals("Seals Exam") || operationName.equals("Modify Non Conform")
            || operationName.equals("Close Non Conform") || ("Validate Arrival".equals(operationName))
            || ("Close T1".equals(operationName)) || ("Direct Close Arrived".equals(operationName))
            || ("Direct Close Conform".equals(operationName)) || ("Direct Conform Arrived".equals(operationName))
            || ("Direct Conform Departed".equals(operationName)) || ("Direct Goods Arrival".equals(operationName))) {
      String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
      // Arrival, conformity and closing operations compare with the destination office code
      // instead.
      boolean authorized = isUserAuthorizedinOffice(usrAuthorizedCuos, doc.ds("IDE").ds("CUO").ds("DES").de("COD")
              .getString("").trim());
      // the user is not authorized
      if (!authorized) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("Warning - You are not authorized to process transit documents with destination office ")
                        + doc.ds("IDE").ds("CUO").ds("DES").de("COD").getString("").trim());
        e.consume();
        return;
      }
    } // end if destination office operations
  }

  /**
   * Matches each trimmed token ignoring case; e.g. list "AB1, cd2" with code "CD2" gives true,
   * with code "EF3" gives false.
   */
  private boolean isUserAuthorizedinOffice(String usrAuthorizedCuos, String docCuo) {
    // An empty list puts no office restriction on the user, so every code passes.
    if (usrAuthorizedCuos == null || usrAuthorizedCuos.equals(""))
      return true;
    boolean authorized = false;
    StringTokenizer st = new StringTokenizer(usrAuthorizedCuos, ",");
    while (st.hasMoreTokens()) {
      String usrAuthorizedCuo = st.nextToken().trim();
      if (usrAuthorizedCuo.equalsIgnoreCase(docCuo))
        authorized = true;
    }
    return authorized;
  }

  /** retrieve localized resources */
  private static String lng(String property) {
    // The key is translated through the "un.nattrs" messages; callers append the office code after
    // translation, outside the key.
    return IntlObj.createMessage("un.nattrs", property);
  }
}
