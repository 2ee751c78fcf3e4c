/*
 * When the GUI document initializes, writes the language code of the visual document's locale into
 * the data document's LNG element and then makes that value the element's original content.
 */
package un.nattrs.t1ctnlines.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1ctnlines.D_T1CtnLines;
import un.nattrs.t1ctnlines.client.VD_T1CtnLines;
import un.nattrs.t1gen.C_T1Gen;

public class R_ChkLanguage extends Rule implements C_T1Gen {

	private VD_T1CtnLines vd;

	private D_T1CtnLines doc;

	public R_ChkLanguage(VD_T1CtnLines vd, D_T1CtnLines doc) {

		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		
		doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
		// Runs after the set, so the language just written becomes the original content rather
		// than a pending change.
		doc.de("LNG").changeOriginalContent();
	}
}
