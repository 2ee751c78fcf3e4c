/* Stand-in of the host framework (so.swing): a caption label of a page. */
package so.swing;

import javax.swing.JLabel;

public class KLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public KLabel(String text) { super(text); }
}
