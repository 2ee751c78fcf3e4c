package un.nattrs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;

/** Drives the screens as a user does: on the event thread, pressing buttons and answering dialogs. */
public class Ui {

	static {
		// loaded before a window shows: loading MouseEvent while a window takes its first mouse crossing deadlocks in the JDK
		new MouseEvent(new JPanel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
	}

	public static <T> T onEdt(final Callable<T> c) throws Exception {
		final AtomicReference<T> r = new AtomicReference<T>();
		final AtomicReference<Exception> x = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					r.set(c.call());
				} catch (Exception e) {
					x.set(e);
				}
			}
		});
		if (x.get() != null) throw x.get();
		return r.get();
	}

	/** Presses the button later, as a modal dialog it opens would block. */
	public static void press(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { b.doClick(); }
		});
	}

	/** Waits for a showing modal dialog. */
	public static JDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog");
	}

	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) l.add(type.cast(k));
			if (k instanceof Container) l.addAll(all((Container) k, type));
		}
		return l;
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) if (text.equals(b.getText())) return b;
		throw new AssertionError("No button " + text);
	}

	/** Answers the showing dialog: ticks the named boxes, then presses the button. */
	public static void answer(String button, String... ticks) throws Exception {
		final JDialog d = dialog();
		for (String t : ticks) button(d, t).setSelected(true);
		press(button(d, button));
		for (int i = 0; i < 50 && d.isShowing(); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { }
		});
	}

	/** Types the text into the field cell bound to the data field, as a user does. */
	public static void type(Container c, final DataField d, final String text) throws Exception {
		for (final ElfField f : all(c, ElfField.class)) {
			if (f.getDataField() == d) {
				onEdt(new Callable<Void>() {
					public Void call() {
						f.setText(text);
						return null;
					}
				});
				return;
			}
		}
		throw new AssertionError("No field for " + d.getPath());
	}
}
