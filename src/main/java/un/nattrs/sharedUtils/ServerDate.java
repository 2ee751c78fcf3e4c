package un.nattrs.sharedUtils;

import java.util.Calendar;
import java.util.Date;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/**
 * The server's date, at midnight, asked as ServerDateTime asks the server's time. Without an answer
 * from the server it takes the client's date.
 */
public class ServerDate extends Date
{
	public void initServerDate(Document doc, KernelEvent e)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ServerDateTime.serverTime(doc, getTime()));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		setTime(c.getTimeInMillis());
	}
}
