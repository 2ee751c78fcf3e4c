/* Stand-in of the host framework (un.kernel.util): date helpers. */
package un.kernel.util;

import java.util.Date;
import java.util.TimeZone;

public class AWUtil {
	/** The same wall-clock date and time read as UTC: shifted by the local zone's offset. */
	public static Date getUTCDate(Date d) {
		return d == null ? null : new Date(d.getTime() + TimeZone.getDefault().getOffset(d.getTime()));
	}
}
