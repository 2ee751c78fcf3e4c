/* Stand-in of the host framework (so.swing): modal message and confirmation dialogs, answering as JOptionPane's do. */
package so.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class KOptionPane {
	private KOptionPane() { }

	public static void showMessageDialog(Component parent, Object message) {
		JOptionPane.showMessageDialog(parent, message);
	}

	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	/** Returns the chosen option (JOptionPane.YES_OPTION, OK_OPTION, NO_OPTION, CANCEL_OPTION) or CLOSED_OPTION. */
	public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType, icon);
	}
}
