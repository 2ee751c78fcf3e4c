package un.nattrs.t1gen;

import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.Server;
import un.nattrs.Ui;

/** Drives the declaration screens (T1 generation, container unloading and lines) as a user does. */
public class Screens {

	/** A new server with the sample declarations, and a desktop with no window open. */
	public static void reset() throws Exception {
		Server.reset();
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) f.dispose();
				return null;
			}
		});
	}

	/** Opens the document class's only operation from the menu. */
	public static VisualBinder open(Class<? extends Document> c) throws Exception {
		final Binder b = ClientBinderInfo.getBinder(c.getName());
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() { return VisualBinderManager.start(b, b.operations.values().iterator().next(), null); }
		});
	}

	/** The open window of a document of the class, or null when none opens within two seconds. */
	public static VisualBinder window(Class<? extends Document> c) throws Exception {
		for (int i = 0; i < 20; i++) {
			for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) {
				if (f instanceof VisualBinder && f.isVisible() && c.isInstance(((VisualBinder) f).getBinder())) return (VisualBinder) f;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Types the flow and the registration dates, then presses Search. */
	public static void search(VisualBinder vb, String type, String from, String to) throws Exception {
		DataSet n = vb.getBinder().getNormal();
		Ui.type(vb, n.de("TYP"), type);
		Ui.type(vb, n.ds("REG").ds("DAT").de("BEG"), from);
		Ui.type(vb, n.ds("REG").ds("DAT").de("END"), to);
		click(vb.getEventButton(2428));
	}

	/** Clicks a button and waits for what it does; a dialog it opens stays showing. */
	public static void click(AbstractButton b) throws Exception {
		Ui.press(b);
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
	}

	/** Selects the rows of the table. */
	public static void select(final JTable t, final int... rows) throws Exception {
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				t.clearSelection();
				for (int r : rows) t.addRowSelectionInterval(r, r);
				return null;
			}
		});
	}

	/** The page button with that tool tip. */
	public static AbstractButton pageButton(VisualBinder vb, String tip) {
		for (AbstractButton b : Ui.all(vb, AbstractButton.class)) if (tip.equals(b.getToolTipText())) return b;
		throw new AssertionError("No button " + tip);
	}

	/** The message of the showing dialog, answered with its button. */
	public static String answer(String button) throws Exception {
		String m = Ui.all(Ui.dialog(), JOptionPane.class).get(0).getMessage().toString();
		Ui.answer(button);
		return m;
	}
}
