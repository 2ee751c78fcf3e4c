/* Stand-in of the host framework (so.swing): a page button that is its own action listener; callers override actionPerformed. */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class KButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	/** kind names the action ("Search", "New") and is the button's text; tip is its tool tip. It takes its preferred size, so callers only place it. */
	public KButton(String kind, String tip) {
		super(kind);
		setToolTipText(tip);
		setSize(getPreferredSize());
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) { }
}
