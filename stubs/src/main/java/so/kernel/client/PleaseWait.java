/* Stand-in of the host framework (so.kernel.client): the busy cursor around long work, and the kernel's messages. */
package so.kernel.client;

import java.awt.Cursor;

import so.i18n.IntlObj;

public class PleaseWait {
	private static int depth;

	public static synchronized void enterSection() {
		if (depth++ == 0) DesktopMain.sharedInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static synchronized void leaveSection() {
		if (depth > 0 && --depth == 0) DesktopMain.sharedInstance().setCursor(Cursor.getDefaultCursor());
	}

	public static String lng(String key) { return IntlObj.createMessage("so.kernel", key); }
}
