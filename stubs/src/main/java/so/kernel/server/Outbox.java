/* Stand-in of the mail service: a mail is written as files into the outbox folder (setting nattrs.outbox.dir). */
package so.kernel.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.kernel.core.Document;
import so.kernel.core.events.SendMailEvent;

public class Outbox {
	private static int count;

	public static File dir() {
		File d = new File(System.getProperty("nattrs.outbox.dir", new File(System.getProperty("java.io.tmpdir"), "nattrs-outbox").getPath()));
		d.mkdirs();
		return d;
	}

	/** Writes one file of the mail into the outbox; its name starts with the date, time and a count. */
	public static synchronized File write(String name, byte[] content) throws IOException {
		File f = new File(dir(), new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "-" + (++count) + "-" + name);
		OutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		return f;
	}

	/** A mail of the client: its addresses, subject and body, then each attached document's data. */
	public static File send(SendMailEvent e) {
		StringBuilder b = new StringBuilder();
		b.append("To: ").append(String.join(", ", e.getTo())).append("\nSubject: ").append(e.getSubject()).append("\n\n").append(e.getContent()).append('\n');
		for (Document d : e.getAttachments()) b.append("\nAttachment ").append(d.getClass().getSimpleName()).append(":\n").append(d).append('\n');
		try {
			return write("mail.txt", b.toString().getBytes("UTF-8"));
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}
}
