/*
 * Registers the rules of a manifest-generation document. The one-argument overload adds only an
 * end-of-transaction rule for OPERATION_DONE. The two-argument overload adds a language check at
 * GUI init and office-name lookups for departure and destination. It also adds one shared
 * table-filling rule that listens to five code fields and event 2330, and a rule tied to the
 * view's first page that runs on DOCUMENT_VERIFY.
 */
package un.nattrs.mangen.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.kernel.core.rules.KR_HTConnectorFactory;
import un.nattrs.mangen.D_MANGEN;
import un.nattrs.mangen.client.rules.R_ChkLanguage;
import un.nattrs.mangen.client.rules.R_EndOfTransaction;
import un.nattrs.mangen.client.rules.R_FillTable_T1;
import un.nattrs.mangen.client.rules.R_LoadSelectedT1;

/**
 * Manifest generation document controller.
 */
public class DC_MANGEN extends ClientDocument {

  void initRules(D_MANGEN doc) {
  	doc.addRule(new R_EndOfTransaction(doc),KernelEventConstants.OPERATION_DONE);
  }

  void initRules(D_MANGEN doc, VD_MANGEN vd) {
    doc.addRule(new R_ChkLanguage(vd,doc),KernelEventConstants.GUI_DOCUMENT_INIT);
    String t2_suffix = "";
    String cuo_tab = "UN_CUO_TAB" + t2_suffix;  //$NON-NLS-1$

    // The connector targets the NAM element but is attached to the sibling COD element, so it runs
    // whenever the departure code is verified.
    Rule departureNameRule = KR_HTConnectorFactory.getHTConnectorRule(doc, cuo_tab, 0, "CUO_COD", doc.ds("IDE").ds("CUO").ds("DPA").de("NAM"), "CUO_NAM");  //$NON-NLS-1$//$NON-NLS-2$
    doc.ds("IDE").ds("CUO").ds("DPA").de("COD").addRule(departureNameRule, KernelEventConstants.DATA_VERIFY);

  	Rule destinationNameRule = KR_HTConnectorFactory.getHTConnectorRule(doc, cuo_tab, 0, "CUO_COD", doc.ds("IDE").ds("CUO").ds("DES").de("NAM"), "CUO_NAM");  //$NON-NLS-1$ //$NON-NLS-2$
  	doc.ds("IDE").ds("CUO").ds("DES").de("COD").addRule(destinationNameRule, KernelEventConstants.DATA_VERIFY);
   
    // One shared instance receives changes from all five code fields and event 2330.
    R_FillTable_T1 fillTable = new R_FillTable_T1();
    doc.ds("IDE").ds("CUO").ds("DPA").de("COD").addPropertyChangeListener(fillTable);
    doc.ds("IDE").ds("CUO").ds("DES").de("COD").addPropertyChangeListener(fillTable);
    doc.ds("CMP").ds("EXP").de("COD").addPropertyChangeListener(fillTable);
    doc.ds("CMP").ds("CON").de("COD").addPropertyChangeListener(fillTable);
    doc.ds("DEC").de("COD").addPropertyChangeListener(fillTable);
    
    // VP_MANGEN.refresh fires event 2330, which reaches this rule.
    doc.addRule(fillTable,2330);
    
    // The cast depends on VD_MANGEN adding VF_MANGEN as its first form, and VF_MANGEN adding
    // VP_MANGEN as its first page.
    VP_MANGEN vp = (VP_MANGEN)vd.getVisualFormAt(0).getVisualPageAt(0);
   	doc.addRule(new R_LoadSelectedT1(doc,vp),KernelEventConstants.DOCUMENT_VERIFY);

  }
}
