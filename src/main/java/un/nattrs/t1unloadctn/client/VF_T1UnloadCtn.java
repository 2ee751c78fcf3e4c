/*
 * Form that holds VP_T1UnloadCtn as its only page, with a localized name.
 */
package un.nattrs.t1unloadctn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_T1UnloadCtn extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_T1UnloadCtn() {
		super();

		setName(lng("T1 Unload containers"));
	}

	protected void initializePages() {
		addPage(new VP_T1UnloadCtn());
	}

	/**
	 * Returning false means the tab pane is not forced visible for this one-page form.
	 */
	public boolean isTabbedPaneAlwaysVisible() {
	    return false;
	}

	private static String lng(String key) {
	    return IntlObj.createMessage("un.nattrs", key);
	}
}
