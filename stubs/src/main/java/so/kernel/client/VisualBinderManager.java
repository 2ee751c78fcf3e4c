/* Stand-in of the host framework (so.kernel.client): starts a user transaction on a document class: creates
 * the document, runs its client rules, loads it when the operation works on a stored one, shows it in a
 * VisualBinder, and carries out the final action with the server stand-in. */
package so.kernel.client;

import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.events.client.GUIFormGainFocusEvent;
import so.kernel.server.Server;

public class VisualBinderManager {

	/** Makes the client the documents' host: closing, starting operations, mail, errors and event states. */
	public static void install() {
		if (KDocument.host != null) return;
		KDocument.host = new KDocument.Host() {
			public void handle(KDocument doc, KernelEvent e) {
				if (e instanceof DoCloseEvent) {
					VisualBinder vb = binderOf(doc);
					if (vb != null) vb.dispose();
				} else if (e instanceof StartOperationEvent) {
					StartOperationEvent s = (StartOperationEvent) e;
					Binder b = ClientBinderInfo.getBinder(s.getClassName());
					if (b == null) return;
					for (AbstractOperation op : b.operations.values()) {
						if (op.getName().equals(s.getOperationName())) start(b, op, s.getKeys());
					}
				} else if (e instanceof SendMailEvent) {
					so.kernel.server.Outbox.send((SendMailEvent) e);
				}
			}
			public void errorsChanged(KDocument doc) {
				VisualBinder vb = binderOf(doc);
				if (vb != null) vb.updateErrors();
			}
			public void operationEventChanged(KDocument doc, int id) {
				VisualBinder vb = binderOf(doc);
				if (vb != null) vb.updateEvents();
			}
		};
	}

	/** The open window of the document, or null. */
	public static VisualBinder binderOf(KDocument doc) {
		for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) {
			if (f instanceof VisualBinder && ((VisualBinder) f).getBinder() == doc) return (VisualBinder) f;
		}
		return null;
	}

	public static VisualBinder startUserTransactionVisualBinder(BinderShortcut shortcut, AbstractOperation op) {
		return start(ClientBinderInfo.getBinder(shortcut.getId()), op, null);
	}

	/** Starts the operation; for one on a stored document, keys names it, or the finder asks for it. */
	public static VisualBinder start(Binder b, AbstractOperation op, DataSet keys) {
		install();
		try {
			Document doc = (Document) Class.forName(b.documentClass).newInstance();
			doc.setStartedOperation(op);
			doc.setTransaction(op);
			Object dc = Class.forName(b.clientClass).newInstance();
			initRules(dc, doc);
			String kind = op.getKind();
			if (!"new".equals(kind) && !"form".equals(kind) && !"criteria".equals(kind)) {
				Object id = keys != null && keys.de("instanceId") != null ? keys.de("instanceId").getContent() : find(b, op);
				Server.Stored s = Server.get().find(b.documentClass, id);
				if (s == null) return null;
				doc.copyFrom(s.document);
				// a field the operation fills only once is closed where the stored document holds it
				for (String f : b.once(op.getID())) if (doc.de(f).getContent() != null) doc.de(f).setEnabled(false);
			}
			// after loading: the DOCUMENT_INIT rules check the stored document (R_ChkUsrAccessRights reads its offices);
			// one that consumes the event stops the operation
			KernelEvent init = new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT);
			doc.fire(init);
			if (init.isConsumed()) return null;
			VisualDocument vd = (VisualDocument) Class.forName(b.visualClass).newInstance();
			vd.attach(doc);
			// the visual document's own set-up once built (VD_T1 selects the form an operation opens on)
			initRules(vd);
			initRules(dc, doc, vd);
			doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_DOCUMENT_INIT));
			// the form shown as the window opens gains the focus
			doc.fire(new GUIFormGainFocusEvent(doc, vd.getSelectedForm()));
			// a document opened to be viewed is read only
			if ("view".equals(kind)) doc.setEnabled(false);
			VisualBinder vb = new VisualBinder(b, doc, vd, op);
			DesktopMain.sharedInstance().getDesktop().add(vb);
			java.awt.Dimension room = DesktopMain.sharedInstance().getDesktop().getSize();
			if (room.width > 0) vb.setSize(Math.min(vb.getWidth(), room.width), Math.min(vb.getHeight(), room.height));
			vb.setVisible(true);
			vb.setSelected(true);
			return vb;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot start " + op + " on " + b.documentClass, e);
		}
	}

	/** Calls the client class's initRules with these arguments, public or not. */
	private static void initRules(Object dc, Object... args) throws Exception {
		for (Method m : dc.getClass().getDeclaredMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals("initRules") || p.length != args.length) continue;
			boolean fits = true;
			for (int i = 0; i < p.length; i++) fits &= p[i].isInstance(args[i]);
			if (!fits) continue;
			m.setAccessible(true);
			m.invoke(dc, args);
			return;
		}
	}

	/** The finder: the user picks one of the stored documents of the class. */
	private static Object find(Binder b, AbstractOperation op) {
		List<Server.Stored> l = Server.get().list(b.documentClass);
		if (l.isEmpty()) {
			JOptionPane.showMessageDialog(DesktopMain.sharedInstance(), IntlObj.createMessage("un.nattrs", "No document found"));
			return null;
		}
		String[] items = new String[l.size()];
		for (int i = 0; i < items.length; i++) {
			Document d = l.get(i).document;
			items[i] = d.getKeys().de("instanceId").getContentString() + "  " + l.get(i).status;
		}
		Object c = JOptionPane.showInputDialog(DesktopMain.sharedInstance(), b.title, op.getHumanName(),
				JOptionPane.QUESTION_MESSAGE, null, items, items[0]);
		return c == null ? null : c.toString().split("  ")[0];
	}

	/** The final action: FINAL_ACTION_REQUESTED rules, DOCUMENT_VERIFY, the server's transaction, then OPERATION_DONE. */
	static void finalAction(VisualBinder vb) {
		Document doc = vb.getBinder();
		AbstractOperation op = vb.getOperation();
		// the finder's selection: the document's keys and the finder's data, not the loaded document
		Document selected = new Document() {
			private static final long serialVersionUID = 1L;
		};
		selected.getKeys().copyFrom(doc.getKeys());
		for (String f : ClientBinderInfo.getBinder(doc.getClass().getName()).finder) selected.add((Data) doc.getData(f).clone());
		PrepareDocumentToSendEvent p = new PrepareDocumentToSendEvent(doc, op, selected);
		doc.fire(p);
		if (p.isConsumed()) return;
		if (!doc.documentVerify()) {
			doc.setErrorWindowVisible(true);
			return;
		}
		TransactionEvent te = Server.get().apply(doc, op);
		if (te.getException() != null) {
			JOptionPane.showMessageDialog(DesktopMain.sharedInstance(), te.getException().getMessage(),
					IntlObj.createMessage("un.nattrs", "ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (te.getResult() != null && te.getResult().ds("keys") != null) doc.getKeys().copyFrom(te.getResult().ds("keys"));
		OperationDoneEvent done = new OperationDoneEvent(doc, op, te);
		if (doc.hasRules(KernelEventConstants.OPERATION_DONE)) {
			doc.fire(done);
		} else {
			KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
					op.getHumanName() + " " + IntlObj.createMessage("un.nattrs", "is done."), 1);
			dlg.setVisible(true);
			vb.dispose();
		}
	}
}
