/* Stand-in of the host framework (so.kernel.client): the named formats of fields (dates, numbers, code lookups). */
package so.kernel.client;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import so.swing.i18n.format.DateFormatProxy;

public class FormatDictionary {

	/** How a code table row is shown: the columns joined by a space, e.g. CUO_CODNAM is CUO_COD and CUO_NAM; or
	 * "COL [format] width; COL [format] * width", where the column marked * is the one the field takes. */
	public static class LookupFormat {
		public final String[] columns;
		/** The column the field takes, or null when none is marked. */
		public String taken;

		LookupFormat(String name) {
			if (name.indexOf(';') >= 0) {
				columns = name.split(";");
				for (int i = 0; i < columns.length; i++) {
					if (columns[i].contains("*")) taken = columns[i].trim().split(" ")[0];
					columns[i] = columns[i].trim().split(" ")[0];
				}
				return;
			}
			int u = name.indexOf('_');
			String prefix = name.substring(0, u + 1);
			String rest = name.substring(u + 1);
			columns = new String[rest.length() / 3];
			for (int i = 0; i < columns.length; i++) columns[i] = prefix + rest.substring(3 * i, 3 * i + 3);
		}
	}

	private static final FormatDictionary instance = new FormatDictionary();

	public static FormatDictionary getInstance() { return instance; }

	public DateFormatProxy getDateFormat(String name) { return new DateFormatProxy("Time".equals(name) ? "HH:mm" : "dd/MM/yyyy"); }

	public LookupFormat getLookupFormat(String name) { return new LookupFormat(name); }

	/** Weights and amounts keep decimals; counts, numbers and ranks have none; a name that is a decimal pattern
	 * (such as "#0") is that pattern. */
	public DecimalFormat getNumericFormat(String name) {
		boolean decimals = name.equals("WGT") || name.equals("NETMASS") || name.equals("NMU") || name.startsWith("AMT");
		String pattern = name.matches("[#0,.]+") ? name : decimals ? "#,##0.00#" : "#,##0";
		DecimalFormat f = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		f.setParseBigDecimal(true);
		return f;
	}
}
