/* Stand-in of the host framework (so.kernel.client): the desktop window; its menu lists each document type
 * of the binder data with its operations, and choosing one starts it through VisualBinderManager. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.KTLHandler;

public class DesktopMain extends JFrame {
	private static final long serialVersionUID = 1L;
	private static DesktopMain instance;
	private final JDesktopPane desktop = new JDesktopPane();

	private DesktopMain() {
		super(getString("ApplicationName"));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().add(desktop, BorderLayout.CENTER);
		JMenuBar bar = new JMenuBar();
		bar.setLayout(new java.awt.GridLayout(0, 5));
		for (final Binder b : ClientBinderInfo.getBinders().values()) {
			if (!b.isAvailable()) continue;
			JMenu m = new JMenu(b.title);
			for (final AbstractOperation op : b.operations.values()) {
				if ("find".equals(op.getKind())) continue;
				JMenuItem i = new JMenuItem(op.getHumanName());
				i.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						VisualBinderManager.startUserTransactionVisualBinder(ClientBinderInfo.createBinderShortcut(b.shortcut), op);
					}
				});
				m.add(i);
			}
			if (m.getItemCount() > 0) bar.add(m);
		}
		setJMenuBar(bar);
		setSize(new Dimension(1200, 850));
	}

	public static synchronized DesktopMain sharedInstance() {
		if (instance == null) instance = new DesktopMain();
		return instance;
	}

	public JDesktopPane getDesktop() { return desktop; }

	public static String getString(String key) { return "ApplicationName".equals(key) ? "Transit T1" : key; }

	/** Connects the handler to the result stream of a search (the wild card is its loopback port). */
	public static void registerWildCard(Object wildCard, KTLHandler handler) throws java.io.IOException {
		handler.start(new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), (Integer) wildCard));
	}

	public static String lng(String key) { return IntlObj.createMessage("un.nattrs", key); }

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				VisualBinderManager.install();
				sharedInstance().setVisible(true);
			}
		});
	}
}
