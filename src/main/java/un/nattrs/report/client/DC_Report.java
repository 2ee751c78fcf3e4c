/*
 * Registers client-side rules on a report document. One overload binds four R_Report rules to
 * numeric event codes. The other adds a language rule for GUI start-up and lookup rules that fill
 * the departure and arrival office names from the codes typed in the criteria.
 */
package un.nattrs.report.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.kernel.core.rules.KR_HTConnectorFactory;
import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;
import un.nattrs.report.client.rules.R_ChkLanguage;
import un.nattrs.report.client.rules.R_Report;

public class DC_Report extends ClientDocument implements C_Report {

    public void initRules(D_Report doc) {
        // Each R_Report is given one number as its middle event and is bound to the paired number.
        // The one-argument constructor leaves finalOperation at 0.
        doc.addRule(new R_Report(3124),3224);
        doc.addRule(new R_Report(3125),3225);
        doc.addRule(new R_Report(3126),3226);
        doc.addRule(new R_Report(3127),3227);
    }

void initRules(D_Report doc, VD_Report vd) {
	doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

	String mly = "";
	String srcFacet = "UN_CUO_TAB" + mly;
	Rule dstRule = null;
	// Links the departure COD element to UN_CUO_TAB (index 0, keyed by CUO_COD) so that verifying
	// a code writes CUO_NAM into the sibling NAM element. The arrival pair below follows the same
	// pattern.
	dstRule = KR_HTConnectorFactory.getHTConnectorRule(doc, srcFacet, 0, "CUO_COD",
			doc.ds("CRITERIA").ds("CUO").ds("DEP").de("NAM"), "CUO_NAM");
	doc.ds("CRITERIA").ds("CUO").ds("DEP").de("COD").addRule(dstRule, KernelEventConstants.DATA_VERIFY);

	dstRule = KR_HTConnectorFactory.getHTConnectorRule(doc, srcFacet, 0, "CUO_COD",
			doc.ds("CRITERIA").ds("CUO").ds("ARR").de("NAM"), "CUO_NAM");
	doc.ds("CRITERIA").ds("CUO").ds("ARR").de("COD").addRule(dstRule, KernelEventConstants.DATA_VERIFY);
}


}
