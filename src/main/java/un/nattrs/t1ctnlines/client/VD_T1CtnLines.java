/*
 * Visual document for container lines: sets a localized title and holds one form, VF_T1CtnLines,
 * whose page the rules cast to VP_T1CtnLines.
 */
package un.nattrs.t1ctnlines.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1gen.C_T1Gen;

public class VD_T1CtnLines extends KVisualDocument implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public VD_T1CtnLines() {

		setTitle(lng("T1 Container lines"));
	}

	@Override
	protected void initializeForms() {

		addForm(new VF_T1CtnLines());
	}

	/**
	 * Looks the text up as a key in the "un.nattrs" message bundle.
	 */
	private static String lng(String property) {

		return IntlObj.createMessage("un.nattrs", property);
	}
}
