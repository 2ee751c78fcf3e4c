/*
 * Rule that writes the visual document's locale language into the LNG element and then calls
 * changeOriginalContent on it. DC_Report registers it for GUI_DOCUMENT_INIT.
 */
package un.nattrs.report.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;
import un.nattrs.report.client.VD_Report;

public class R_ChkLanguage extends Rule implements C_Report {
	private VD_Report vd;
	private D_Report doc;
    public R_ChkLanguage(VD_Report vd, D_Report doc) {
      this.vd = vd;
      this.doc = doc;
    }

	public void apply(KernelEvent evt) {
		doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
		doc.de("LNG").changeOriginalContent();
	}

}
