/*
 * Single-page form named by the localized "Remaining Qty & Wgt" label, holding one VP_RemWriteOff
 * page; isTabbedPaneAlwaysVisible returns false.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.nattrs.t1.C_T1;

public class VF_RemWriteOff extends VisualForm implements C_T1 {

	public VF_RemWriteOff() {
		super();
		setName(lng("Remaining Qty & Wgt"));
	}

	protected void initializePages() {
		addPage(new VP_RemWriteOff());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
}
