/*
 * Copies the language code of the visual document's locale into the document's LNG field on every
 * event, then marks that value as the field's original content.
 */
package un.nattrs.t1gen.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;
import un.nattrs.t1gen.client.VD_T1Gen;

public class R_ChkLanguage  extends Rule implements C_T1Gen  {
	
	private VD_T1Gen vd;
	private D_T1Gen doc;
	
	public R_ChkLanguage(VD_T1Gen vd, D_T1Gen doc) {
		super();
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		doc.de("LNG")
			.tryToSetContent(vd.getLocale().getLanguage());
		doc.de("LNG").changeOriginalContent();
	}
	
}
