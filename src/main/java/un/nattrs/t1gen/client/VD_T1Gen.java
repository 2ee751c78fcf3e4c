/*
 * Visual document for T1 generation: sets a localized title and holds one form, VF_T1Gen, whose
 * first page the rules cast to VP_T1Gen.
 */
package un.nattrs.t1gen.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1gen.C_T1Gen;

public class VD_T1Gen extends KVisualDocument implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public VD_T1Gen() {

		setTitle(lng("T1 Generation from Transit SAD"));
	}

	@Override
	protected void initializeForms() {

		addForm(new VF_T1Gen());
	}

	/**
	 * Looks the text up as a key in the "un.nattrs" message bundle.
	 */
	private static String lng(String property) {

		return IntlObj.createMessage("un.nattrs", property);
	}
}
