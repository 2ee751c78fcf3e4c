/*
 * Checks the BEG and END dates of the changed field's parent dataset, but only when that field is
 * enabled. Nothing is reported if either date is empty. A begin after the end flags both fields,
 * and an end later than the current time flags END.
 */
package un.nattrs.t1unloadctn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;

public class R_ChkDate extends Rule implements C_T1Gen {

	protected void apply(KernelEvent e) {

		DataField d = e.getDataField();

		if (!d.isEnabled())
			return;

		DataSet dat = d.getParent();

		java.util.Date begin = (java.util.Date) dat.de("BEG").getContent();
		java.util.Date end = (java.util.Date) dat.de("END").getContent();
		java.util.Date now = new java.util.Date();

		if (begin == null || end == null)
			return;

		if (begin.after(end)) {
			setError(getList(new MessageDestination[] { dat.de("BEG"),
					dat.de("END") }),
					lng("Begin date should be before end date"),
					e);
		}

		// Both checks run independently, so one event can set both errors; equal dates pass
		// because after is strict.
		if (end.after(now)) {
			setError(dat.de("END"),
					lng("End date cannot be in the future"),
					e);
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}

}
