/* Stand-in of the host framework (so.kernel): a mail with the document attached, which the host puts in the outbox. */
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class SendMailEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	public static final int ID = 180;
	private String subject = "";
	private String content = "";
	private final List<Document> attachments = new ArrayList<Document>();
	private final List<String> to = new ArrayList<String>();

	public SendMailEvent(Document doc) { super(doc, ID); }

	public void addTo(String address) { to.add(address); }
	public List<String> getTo() { return to; }
	public void setSubject(String s) { subject = s; }
	public void setContent(String s) { content = s; }
	public void addAttachment(Document d) { attachments.add(d); }
	public void addAttachment(Document d, CommitedServerEvent e) { attachments.add(d); }
	public String getSubject() { return subject; }
	public String getContent() { return content; }
	public List<Document> getAttachments() { return attachments; }
}
