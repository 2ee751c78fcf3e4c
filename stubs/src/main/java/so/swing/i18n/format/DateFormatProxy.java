/* Stand-in of the host framework (so.swing): a date format under a format name of the dictionary. */
package so.swing.i18n.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatProxy {
	private final SimpleDateFormat format;

	public DateFormatProxy(String pattern) {
		format = new SimpleDateFormat(pattern);
		format.setLenient(false);
	}

	public DateFormat getDateFormat() { return format; }
	public String format(Date d) { return d == null ? "" : format.format(d); }
}
