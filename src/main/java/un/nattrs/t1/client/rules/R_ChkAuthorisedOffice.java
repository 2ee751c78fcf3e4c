package un.nattrs.t1.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/** Checks if the user is allowed to process transit documents that have the office 
 * that is set in the document's field ((...ds(IDE).ds(CUO).ds(DPA).de(COD)...) as departure office.
 */
public class R_ChkAuthorisedOffice extends Rule implements C_T1 {
  /**
   * Method called when a rule is applied
   */
  public void apply(KernelEvent e) {
    // get references
    DataField d = e.getDataField();
    D_T1 doc = (D_T1) d.getDocument();
    DataSet result = null;

    if (doc.getOperationClassName().equals("New")) {
      TransactionEvent te = doc.applyMiddleEvent(3041, new DataSet());
      result = te.getResult();
      // in case that no data are returned, just return without extra checks
      if (result == null)
        return;
      boolean authorized = false;
      String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
      if (usrAuthorizedCuos == null || usrAuthorizedCuos.equals(""))
        return;
      StringTokenizer st = new StringTokenizer(usrAuthorizedCuos, ",");
      while (st.hasMoreTokens()) {
        String usrAuthorizedCuo = st.nextToken().trim();
        if (usrAuthorizedCuo.equalsIgnoreCase(doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim()))
          authorized = true;
      }
      if (!authorized) {
        setError(doc.ds("IDE").ds("CUO").ds("DPA").de("COD"), lng("Warning - You are not authorized to process transit documents with departure office ")
            + doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim());
        return;
      }
    }
  }

  /** retrieve localized resources */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property);
  }
}
