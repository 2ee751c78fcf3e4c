package un.nattrs.sharedUtils;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/**
 * The server's date and time, asked with middle event 3050, whose answer holds a java.util.Date in
 * its field "Server date". Without an answer from the server it keeps the client's time.
 */
public class ServerDateTime extends Date
{
	static final int SERVER_DATE_EVENT = 3050;

	public void initServerDateTime(Document doc, KernelEvent e)
	{
		setTime(serverTime(doc, getTime()));
	}

	/** The server's time in milliseconds, or def when the server gives none. */
	static long serverTime(Document doc, long def)
	{
		DataSet result = doc.applyMiddleEvent(SERVER_DATE_EVENT, new DataSet()).getResult();
		return result == null ? def : ((Date) result.de("Server date").getContent()).getTime();
	}
}
