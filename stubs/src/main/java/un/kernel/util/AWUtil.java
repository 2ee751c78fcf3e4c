/* Stand-in of the host framework (un.kernel.util): date helpers. */
package un.kernel.util;

import java.util.Date;
import java.util.TimeZone;

import so.util.calendar.DateValue;

public class AWUtil {
	/** A date whose wall-clock date and time are read in UTC, as getUTCDate gives it: the date facets show it so. */
	public static class UTCDate extends DateValue {
		private static final long serialVersionUID = 1L;

		UTCDate(long time) { super(time); }
	}

	/** The same wall-clock date and time read as UTC: shifted by the local zone's offset; a date already read as
	 * UTC stays as it is. */
	public static Date getUTCDate(Date d) {
		return d == null || d instanceof UTCDate ? d : new UTCDate(d.getTime() + TimeZone.getDefault().getOffset(d.getTime()));
	}
}
