/*
 * Registers the rules of the T1 unload containers document in two groups: rules needing only the
 * data document, and rules bound to the first page of the visual document. Search and goods
 * loading are tied to custom event numbers 2428 and 2431, which the page's buttons fire. The
 * second group casts page 0 of form 0 to VP_T1UnloadCtn, so it can only run once that page exists.
 */
package un.nattrs.t1unloadctn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;

import un.nattrs.t1unloadctn.D_T1UnloadCtn;
import un.nattrs.t1unloadctn.client.rules.R_ChkDate;
import un.nattrs.t1unloadctn.client.rules.R_ChkLanguage;
import un.nattrs.t1unloadctn.client.rules.R_EndOfTransaction;
import un.nattrs.t1unloadctn.client.rules.R_FillGoodsModel_CM;
import un.nattrs.t1unloadctn.client.rules.R_FillSADModel_CM;
import un.nattrs.t1unloadctn.client.rules.R_GenerateLines;
import un.nattrs.t1unloadctn.client.rules.R_GetDec;

public class DC_T1UnloadCtn extends ClientDocument {


	void initRules(D_T1UnloadCtn doc) {
		// Type and both registration date bounds must be filled when the document verifies. Each
		// date also gets its own R_ChkDate instance.
		doc.de("TYP").addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);
		doc.ds("REG").ds("DAT").de("BEG").addRule(
				KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);
		doc.ds("REG").ds("DAT").de("END").addRule(
				KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);
		doc.ds("REG").ds("DAT").de("BEG").addRule(
				new R_ChkDate(), KernelEventConstants.DATA_VERIFY);
		doc.ds("REG").ds("DAT").de("END").addRule(
				new R_ChkDate(), KernelEventConstants.DATA_VERIFY);
		// search SADs
		doc.addRule(new R_FillSADModel_CM(),2428);
		
		// R_EndOfTransaction receives the document itself, and R_GetDec runs when the document
		// initialises.
		doc.addRule(new R_EndOfTransaction(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_GetDec(), KernelEventConstants.DOCUMENT_INIT);
	}
	

	void initRules(D_T1UnloadCtn doc, VD_T1UnloadCtn vdoc){
		doc.addRule(new R_ChkLanguage(vdoc, doc), KernelEventConstants.GUI_DOCUMENT_INIT);
		
		// load goods
		doc.addRule(new R_FillGoodsModel_CM((VP_T1UnloadCtn)vdoc.getVisualFormAt(0).getVisualPageAt(0)),2431);
		// R_GenerateLines acts on the same page when a final action is requested.
		doc.addRule(new R_GenerateLines((VP_T1UnloadCtn)vdoc.getVisualFormAt(0).getVisualPageAt(0)), KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

}
