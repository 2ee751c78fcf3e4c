/*
 * Form for container lines that takes its name from a localized string and holds one VP_T1CtnLines
 * page.
 */
package un.nattrs.t1ctnlines.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_T1CtnLines extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_T1CtnLines() {

		setName(lng("T1 Container lines"));
	}

	@Override
	protected void initializePages() {

		addPage(new VP_T1CtnLines());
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
