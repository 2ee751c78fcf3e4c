/*
 * Registers the client rules of the declaration numbering document on a D_Reg. initRules(doc)
 * attaches document-wide rules to kernel events, and initRules(doc, vd) links the office code and
 * name fields. Each rule runs only when its event fires on the document or field it was added to.
 */
package un.nattrs.serial.t1.reg.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.kernel.core.rules.KR_HTConnectorFactory;
import un.nattrs.serial.t1.reg.C_Reg;
import un.nattrs.serial.t1.reg.D_Reg;
import un.nattrs.serial.t1.reg.client.rules.R_ChkKeys;
import un.nattrs.serial.t1.reg.client.rules.R_RegDeleteConfirmation;

/**
 * Client rules of the declaration numbering document.
 */
public class DC_Reg extends ClientDocument implements C_Reg
	{
	void initRules(D_Reg doc)
		{
		Rule rl;
		rl = new R_ChkKeys(doc);
		doc.addRule(rl, KernelEventConstants.DOCUMENT_VERIFY);

		rl = new R_RegDeleteConfirmation();
		doc.addRule(rl, KernelEventConstants.FINAL_ACTION_REQUESTED);

		rl = new KR_EndOfTransaction(1);
		doc.addRule(rl, KernelEventConstants.OPERATION_DONE);
		}

	void initRules(D_Reg doc, VD_Reg vd)
		{
		// The office code fills the name (model 0 of UN_CUO_TAB) and the name fills the code
		// (model 3), the models VP_Reg binds.
		String srcFacet = "UN_CUO_TAB";
		Rule dstRule = KR_HTConnectorFactory.getHTConnectorRule(doc, srcFacet, 0, "CUO_COD", doc.ds("SIT").de("NAM"), "CUO_NAM");
		// The rule is attached to the field it reads, so the name is refreshed each time the code
		// is verified.
		doc.ds("SIT").de("COD").addRule(dstRule, KernelEventConstants.DATA_VERIFY);
		dstRule = KR_HTConnectorFactory.getHTConnectorRule(doc, srcFacet, 3, "CUO_NAM", doc.ds("SIT").de("COD"), "CUO_COD");
		// The mirror rule on the name field updates the code when the name is verified.
		doc.ds("SIT").de("NAM").addRule(dstRule, KernelEventConstants.DATA_VERIFY);
		}
	}
