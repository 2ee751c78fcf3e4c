/* Stand-in of the host framework (so.swing): the coloured title stripe at the top of a page. */
package so.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KTitleStripe extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel label;

	public KTitleStripe(JLabel label) {
		super(new BorderLayout());
		this.label = label;
		setBackground(new Color(0, 51, 102));
		label.setForeground(Color.WHITE);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		add(label, BorderLayout.CENTER);
	}

	public KTitleStripe(String title) { this(new JLabel(title)); }

	public JLabel getLabel() { return label; }
}
