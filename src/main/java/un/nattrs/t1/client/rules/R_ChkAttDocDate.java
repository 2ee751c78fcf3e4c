package un.nattrs.t1.client.rules;

import java.util.Date;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWUtil;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;

/** Converts the signature date and the dates of the attached documents of each item to UTC dates */
public class R_ChkAttDocDate extends Rule implements C_T1 {
  public void apply(KernelEvent e) {
    // get document reference
    D_T1 doc = (D_T1) e.getSource();
    
    // local variables
    Date repDate = null;
    // signature date
    if (doc.ds("TRS").ds("SGT").de("DAT").getContent() != null) {
      // get date
      repDate = AWUtil.getUTCDate((java.util.Date) doc.ds("TRS").ds("SGT").de("DAT").getContent());
      // set date content
      doc.ds("TRS").ds("SGT").de("DAT").tryToSetContent(repDate);
    }
    
    // for each DS_Itm
    KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
    for (int i = 1; i <= itm_sds.countDocuments(); i++) {
      DS_Itm itm = (DS_Itm) itm_sds.at(i);
      Date attDate = null;
      // get the at1 date
      if (itm.ds("ATT").ds("AT1").de("DAT").getContent() != null) {
        attDate = AWUtil.getUTCDate((java.util.Date) itm.ds("ATT").ds("AT1").de("DAT").getContent());
        itm.ds("ATT").ds("AT1").de("DAT").tryToSetContent(attDate);
      }
      // get the at2 date
      if (itm.ds("ATT").ds("AT2").de("DAT").getContent() != null) {
        attDate = AWUtil.getUTCDate((java.util.Date) itm.ds("ATT").ds("AT2").de("DAT").getContent());
        itm.ds("ATT").ds("AT2").de("DAT").tryToSetContent(attDate);
      }
      // get the at3 date
      if (itm.ds("ATT").ds("AT3").de("DAT").getContent() != null) {
        attDate = AWUtil.getUTCDate((java.util.Date) itm.ds("ATT").ds("AT3").de("DAT").getContent());
        itm.ds("ATT").ds("AT3").de("DAT").tryToSetContent(attDate);
      }
      // get the at4 date
      if (itm.ds("ATT").ds("AT4").de("DAT").getContent() != null) {
        attDate = AWUtil.getUTCDate((java.util.Date) itm.ds("ATT").ds("AT4").de("DAT").getContent());
        itm.ds("ATT").ds("AT4").de("DAT").tryToSetContent(attDate);
      }
    }
  } }
