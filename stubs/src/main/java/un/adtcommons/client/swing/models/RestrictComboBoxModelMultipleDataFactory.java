/* Stand-in of the host framework (un.adtcommons): a code table restricted to the codes that a data element holds. */
package un.adtcommons.client.swing.models;

import java.util.ArrayList;
import java.util.List;

import so.kernel.client.FormatDictionary.LookupFormat;
import so.kernel.core.CodeTable;
import so.kernel.core.Data;

public class RestrictComboBoxModelMultipleDataFactory {

	/** The rows of the table whose column holds one of the codes (a String[] or a comma-separated String) in data. */
	public static CodeTable getComponent(Data data, CodeTable table, LookupFormat format, String column) {
		Object v = data.getContent();
		String[] codes = v instanceof String[] ? (String[]) v : v == null ? new String[0] : v.toString().split(",");
		List<String> l = new ArrayList<String>();
		for (String c : codes) l.add(c.trim());
		return table.restrict(column, l);
	}
}
