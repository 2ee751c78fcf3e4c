package un.nattrs.t1.client.rules;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.sharedUtils.ServerDate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Control;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;
import un.nattrs.t1.client.VF_Control;

/** When a user navigates to the Control form under the "Control en route" operation, a control sheet is initialised */
public class R_Add_Control_Item extends Rule implements C_T1 {
  /** the view document */
  private VD_T1 vd;
  /** the T1 instance */
  private D_T1 t1;
  
  /** constructor */
  public R_Add_Control_Item(D_T1 t1, VD_T1 vd) {
    // get references
    this.vd = vd;
    this.t1 = t1;
  }
  
  /** Method called when a rule is applied */
  public void apply(KernelEvent e) {
    // get references
    KNumberedSubDataSet ctl_sds = (KNumberedSubDataSet) t1.ds("CTL");
    // check if req
    if ((vd.getSelectedForm() instanceof VF_Control) && (t1.getOperationClassName().equals("Control en route"))) {
      DS_Control firstControl = (DS_Control) ctl_sds.getDocument(1);
      if (t1.ds("TMP").de("FLG").getInt(0) == 1)
        return;
      // prepare date
      ServerDate s_date = new ServerDate();
      s_date.initServerDate(t1, e);
      // test if data set is empty
      if ((ctl_sds.countDocuments() == 1) && (firstControl.isEmpty())) {
        DS_Control ctl = (DS_Control) ctl_sds.getDocument(1);
        // set content
        ctl.ds("TPT").ds("DPA").de("NAM").tryToSetContent(true);
        ctl.ds("TPT").ds("DPA").de("CTY").tryToSetContent(true);
        ctl.ds("TPT").ds("BRD").de("NAM").tryToSetContent(true);
        ctl.ds("TPT").ds("BRD").de("CTY").tryToSetContent(true);
        ctl.ds("NBR").de("PCK").tryToSetContent(true);
        ctl.ds("SLS").de("NBR").tryToSetContent(true);
        ctl.ds("SLS").de("IDE").tryToSetContent(true);
        ctl.de("DAT").tryToSetContent(s_date);
        ctl.de("TIM").tryToSetContent(new java.util.Date());
        // commit original content
        ctl.ds("TPT").ds("DPA").de("NAM").changeOriginalContent();
        ctl.ds("TPT").ds("DPA").de("CTY").changeOriginalContent();
        ctl.ds("TPT").ds("BRD").de("NAM").changeOriginalContent();
        ctl.ds("TPT").ds("BRD").de("CTY").changeOriginalContent();
        ctl.ds("NBR").de("PCK").changeOriginalContent();
        ctl.ds("SLS").de("NBR").changeOriginalContent();
        ctl.ds("SLS").de("IDE").changeOriginalContent();
        ctl.de("DAT").changeOriginalContent();
        ctl.de("TIM").changeOriginalContent();
        // enable this part of the document (in which additional data can be entered through GUI)
        ctl.ds("TPT").ds("DPA").de("NAM").setEnabled(true);
        ctl.ds("TPT").ds("DPA").de("CTY").setEnabled(true);
        ctl.ds("TPT").ds("BRD").de("NAM").setEnabled(true);
        ctl.ds("TPT").ds("BRD").de("CTY").setEnabled(true);
        ctl.ds("NBR").de("PCK").setEnabled(true);
        ctl.ds("SLS").de("NBR").setEnabled(true);
        ctl.ds("SLS").de("IDE").setEnabled(true);
        ctl.de("FRE").setEnabled(true);
        ctl.de("DAT").setEnabled(true);
        ctl.de("TIM").setEnabled(true);
        ctl.de("LOC").setEnabled(true);
        // local Marker
        t1.ds("TMP").de("FLG").setInteger(1);
        t1.ds("TMP").de("FLG").changeOriginalContent();
        return;
      }
      // fire kernel event
      t1.fire(new KernelEvent(1029));
      // local marker
      t1.ds("TMP").de("FLG").setInteger(1);
      t1.ds("TMP").de("FLG").changeOriginalContent();
      // get the last control sheet
      DS_Control ctl = (DS_Control) ctl_sds.getDocument(ctl_sds.countDocuments());
      // set content
      ctl.ds("TPT").ds("DPA").de("NAM").tryToSetContent(true);
      ctl.ds("TPT").ds("DPA").de("CTY").tryToSetContent(true);
      ctl.ds("TPT").ds("BRD").de("NAM").tryToSetContent(true);
      ctl.ds("TPT").ds("BRD").de("CTY").tryToSetContent(true);
      ctl.ds("NBR").de("PCK").tryToSetContent(true);
      ctl.ds("SLS").de("NBR").tryToSetContent(true);
      ctl.ds("SLS").de("IDE").tryToSetContent(true);
      ctl.de("DAT").tryToSetContent(s_date);
      ctl.de("TIM").tryToSetContent(new java.util.Date());
      // commit original content
      ctl.ds("TPT").ds("DPA").de("NAM").changeOriginalContent();
      ctl.ds("TPT").ds("DPA").de("CTY").changeOriginalContent();
      ctl.ds("TPT").ds("BRD").de("NAM").changeOriginalContent();
      ctl.ds("TPT").ds("BRD").de("CTY").changeOriginalContent();
      ctl.ds("NBR").de("PCK").changeOriginalContent();
      ctl.ds("SLS").de("NBR").changeOriginalContent();
      ctl.ds("SLS").de("IDE").changeOriginalContent();
      ctl.de("DAT").changeOriginalContent();
      ctl.de("TIM").changeOriginalContent();
      // enable this part of the document (in which additional data can be entered through GUI)
      ctl.ds("TPT").ds("DPA").de("NAM").setEnabled(true);
      ctl.ds("TPT").ds("DPA").de("CTY").setEnabled(true);
      ctl.ds("TPT").ds("BRD").de("NAM").setEnabled(true);
      ctl.ds("TPT").ds("BRD").de("CTY").setEnabled(true);
      ctl.ds("NBR").de("PCK").setEnabled(true);
      ctl.ds("SLS").de("NBR").setEnabled(true);
      ctl.ds("SLS").de("IDE").setEnabled(true);
      ctl.de("FRE").setEnabled(true);
      ctl.de("DAT").setEnabled(true);
      ctl.de("TIM").setEnabled(true);
      ctl.de("LOC").setEnabled(true);
    }
  }
}
