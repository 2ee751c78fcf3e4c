/* Stand-in of the host framework (so.kernel.core.rules): puts an empty field in error as mandatory; also checked at document verify. */
package so.kernel.core.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_DataMandatory extends Rule {
	private static final long serialVersionUID = 1L;
	private static final KR_DataMandatory instance = new KR_DataMandatory();

	public static KR_DataMandatory sharedInstance() { return instance; }

	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		if (f != null && f.getString("").trim().length() == 0) setError(f, f.getHumanName() + " " + IntlObj.createMessage("un.nattrs", "is mandatory"));
	}
}
