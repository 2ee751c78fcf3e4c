/*
 * Registers the rules of the T1 generation document in two steps. initRules(D_T1Gen) adds
 * data-level rules: a connector on the customs office code that fills its name from UN_CUO_TAB,
 * mandatory checks on TYP and on the registration begin and end dates, R_ChkDate on both dates,
 * R_FillSADModel on event 2428 and R_EndOfTransaction on operation done. initRules(D_T1Gen,
 * VD_T1Gen) adds the rules that need the visual document: language setup on GUI init,
 * R_FillGoodsModel on event 2431 and R_GenerateT1 on the final action.
 */
package un.nattrs.t1gen.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.rules.KR_HTConnectorFactory;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;
import un.nattrs.t1gen.client.rules.R_ChkDate;
import un.nattrs.t1gen.client.rules.R_ChkLanguage;
import un.nattrs.t1gen.client.rules.R_EndOfTransaction;
import un.nattrs.t1gen.client.rules.R_FillGoodsModel;
import un.nattrs.t1gen.client.rules.R_FillSADModel;
import un.nattrs.t1gen.client.rules.R_GenerateT1;

public class DC_T1Gen extends ClientDocument implements C_T1Gen {

	void initRules(D_T1Gen doc) {

		// Built with table "UN_CUO_TAB", 0, key column "CUO_COD", and the CUO.NAM element filled
		// from column "CUO_NAM"; it is then attached to the DATA_VERIFY event of CUO.COD.
		Rule rule = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_CUO_TAB", 0, "CUO_COD",
				doc.ds("CUO").de("NAM"), "CUO_NAM");

		doc.ds("CUO").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);

		doc.de("TYP").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);

		doc.ds("REG").ds("DAT").de("BEG").addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);

		doc.ds("REG").ds("DAT").de("END").addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);

		// Each date element gets its own R_ChkDate instance alongside its mandatory rule on the
		// same DATA_VERIFY event.
		doc.ds("REG").ds("DAT").de("BEG").addRule(new R_ChkDate(), KernelEventConstants.DATA_VERIFY);

		doc.ds("REG").ds("DAT").de("END").addRule(new R_ChkDate(), KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_FillSADModel(), 2428);

		doc.addRule(new R_EndOfTransaction(doc), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_T1Gen doc, VD_T1Gen vd) {

		doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

		// Both visual rules take page 0 of form 0 and need it to be a VP_T1Gen, or the cast
		// throws.
		doc.addRule(new R_FillGoodsModel((VP_T1Gen) vd.getVisualFormAt(0).getVisualPageAt(0)),
				2431);

		doc.addRule(new R_GenerateT1((VP_T1Gen) vd.getVisualFormAt(0).getVisualPageAt(0)),
				KernelEventConstants.FINAL_ACTION_REQUESTED);
	}
}
