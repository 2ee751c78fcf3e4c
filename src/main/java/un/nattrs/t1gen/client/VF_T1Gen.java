/*
 * Form for T1 generation that takes its name from a localized string and holds one VP_T1Gen page.
 */
package un.nattrs.t1gen.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_T1Gen extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_T1Gen() {

		setName(lng("T1 Generation from Transit SAD"));
	}

	@Override
	protected void initializePages() {

		addPage(new VP_T1Gen());
	}

	/**
	 * Always false; the form has only one page.
	 */
	@Override
	public boolean isTabbedPaneAlwaysVisible() {

		return false;
	}

	private static String lng(String property) {

		return IntlObj.createMessage("un.nattrs", property);
	}
}
