/* Stand-in of the host framework (so.kernel.client): the desktop window of one document in one operation:
 * its visual document, its operation events as buttons, the final-action button and the error line. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class VisualBinder extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	private final Document document;
	private final VisualDocument visualDocument;
	private final AbstractOperation operation;
	private final Map<Integer, JButton> eventButtons = new LinkedHashMap<Integer, JButton>();
	private final JButton finalAction;
	private final JLabel errors = new JLabel(" ");

	VisualBinder(Binder binder, final Document doc, VisualDocument vd, final AbstractOperation op) {
		super(vd.getTitle().length() > 0 ? vd.getTitle() + " - " + op.getHumanName() : binder.title + " - " + op.getHumanName(), true, true, true, true);
		document = doc;
		visualDocument = vd;
		operation = op;
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		finalAction = new JButton(op.getHumanName());
		finalAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				commitEditing();
				VisualBinderManager.finalAction(VisualBinder.this);
			}
		});
		// first, as a long row of events may not fit in the window
		if (!"view".equals(op.getKind()) && !"criteria".equals(op.getKind())) {
			bar.add(finalAction);
			bar.addSeparator();
		}
		for (final Map.Entry<Integer, String> e : binder.events.entrySet()) {
			java.util.List<String> only = binder.eventOperations.get(e.getKey());
			if (only != null && !only.contains(String.valueOf(op.getID()))) continue;
			JButton b = new JButton(e.getValue());
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent a) {
					commitEditing();
					doc.fire(new KernelEvent(doc, e.getKey()));
				}
			});
			eventButtons.put(e.getKey(), b);
			bar.add(b);
		}
		errors.setForeground(Color.RED);
		// the events scroll sideways where they are wider than the document, which gives the window its width
		getContentPane().add(new JScrollPane(bar, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() { return new Dimension(0, super.getPreferredSize().height); }
		}, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(vd), BorderLayout.CENTER);
		getContentPane().add(errors, BorderLayout.SOUTH);
		updateEvents();
		pack();
	}

	/** The document the binder edits. */
	public Document getBinder() { return document; }
	public VisualDocument getVisualDocument() { return visualDocument; }
	public AbstractOperation getOperation() { return operation; }
	public JButton getFinalActionButton() { return finalAction; }
	public JButton getEventButton(int id) { return eventButtons.get(id); }
	public String getErrorText() { return errors.getText().trim(); }

	/** Puts what the user is typing into its field, as a button press comes before the field loses the focus. */
	void commitEditing() {
		for (Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); c != null; c = c.getParent()) {
			if (c instanceof ElfField) {
				((ElfField) c).commit();
				return;
			}
		}
	}

	void updateEvents() {
		for (Map.Entry<Integer, JButton> e : eventButtons.entrySet()) {
			e.getValue().setEnabled(document.isEnabledOperationEvent(e.getKey()));
			e.getValue().setVisible(document.isVisibleOperationEvent(e.getKey()));
		}
	}

	void updateErrors() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<Data, String> e : document.getErrors().entrySet()) {
			b.append(b.length() == 0 ? "" : "; ").append(e.getKey().getPath().replaceFirst("^normal/", "")).append(": ").append(e.getValue());
		}
		errors.setText(b.length() == 0 ? " " : b.toString());
	}
}
