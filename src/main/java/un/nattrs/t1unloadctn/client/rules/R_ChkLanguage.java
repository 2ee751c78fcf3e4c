/*
 * Whenever applied, writes the language code of vd's locale into the LNG element of doc and then
 * calls changeOriginalContent on that element.
 */
package un.nattrs.t1unloadctn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1unloadctn.D_T1UnloadCtn;
import un.nattrs.t1unloadctn.client.VD_T1UnloadCtn;

public class R_ChkLanguage extends Rule implements C_T1Gen{
	private VD_T1UnloadCtn vd;
	private D_T1UnloadCtn doc;
	
	public R_ChkLanguage(VD_T1UnloadCtn vd, D_T1UnloadCtn doc){
		this.vd = vd;
		this.doc = doc;
		
	}
	
	public void apply(KernelEvent e) {
		doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
		doc.de("LNG").changeOriginalContent();
	}

}
