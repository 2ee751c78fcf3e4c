/*
 * Visual document for T1 unload containers; it sets a localized title and adds VF_T1UnloadCtn as
 * its only form.
 */
package un.nattrs.t1unloadctn.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1gen.C_T1Gen;

public class VD_T1UnloadCtn extends KVisualDocument implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public VD_T1UnloadCtn(){
		super();

		// Title text comes from the un.nattrs message bundle.
		setTitle(lng("T1 Unload containers"));
	}

	protected void initializeForms() {
		addForm(new VF_T1UnloadCtn());
	}

	private static String lng(String key) {
	    return IntlObj.createMessage("un.nattrs", key);
	}
}
