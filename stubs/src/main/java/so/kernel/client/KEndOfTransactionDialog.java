/* Stand-in of the host framework (so.kernel.client): the end-of-transaction dialog: a message, optional
 * selection components, and buttons chosen by the bits of its type (1 OK/Close, 2 View, 4 New, 8 Cancel,
 * 16 Print, 32 Continue); getOption() is the bit of the button pressed, 0 when the window was closed. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import so.i18n.IntlObj;

public class KEndOfTransactionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final String[] BUTTONS = { "OK", "View", "New", "Cancel", "Print", "Continue" };
	private final JPanel selections = new JPanel();
	private int option;

	public KEndOfTransactionDialog(Frame owner, String message, int type) {
		this(owner, message, type, null);
	}

	/** A dialog whose type gives no button is a wait message that closes when disposed. */
	public KEndOfTransactionDialog(Frame owner, String message, int type, Component extra) {
		super(owner, IntlObj.createMessage("un.nattrs", "Information"), true);
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setOpaque(false);
		JPanel center = new JPanel(new BorderLayout(8, 8));
		center.add(text, BorderLayout.NORTH);
		selections.setLayout(new BoxLayout(selections, BoxLayout.Y_AXIS));
		center.add(selections, BorderLayout.CENTER);
		if (extra != null) center.add(extra, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout());
		for (int i = 0; i < BUTTONS.length; i++) {
			final int bit = 1 << i;
			if ((type & bit) == 0) continue;
			JButton b = new JButton(IntlObj.createMessage("un.nattrs", BUTTONS[i]));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					option = bit;
					dispose();
				}
			});
			buttons.add(b);
		}
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		((JPanel) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/** The default buttons of an end of transaction: close, view, new. */
	public KEndOfTransactionDialog(Frame owner, String message, Component extra) {
		this(owner, message, 7, extra);
	}

	public void addSelectionComponent(Component c) { selections.add(c); }

	public int getOption() { return option; }

	@SuppressWarnings("deprecation")
	public void show() {
		pack();
		setLocationRelativeTo(getOwner());
		super.show();
	}
}
