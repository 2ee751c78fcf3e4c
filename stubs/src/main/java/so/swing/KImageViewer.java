/* Stand-in of the host framework (so.swing): shows the image held in a data field (the image file's bytes) and, when enabled, lets the user pick an image file for it. */
package so.swing;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import so.kernel.core.Data;

public class KImageViewer extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JButton pick = new JButton("Image...");
	private Data data;
	private BufferedImage image;

	/** The image, scaled down to fit and centred. */
	private final JComponent view = new JComponent() {
		private static final long serialVersionUID = 1L;

		protected void paintComponent(Graphics g) {
			if (image == null) return;
			double s = Math.min(1, Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight()));
			int w = (int) (image.getWidth() * s), h = (int) (image.getHeight() * s);
			g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		}
	};

	public KImageViewer() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		add(view, BorderLayout.CENTER);
		add(pick, BorderLayout.SOUTH);
		pick.setEnabled(false);
		pick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { pickFile(); }
		});
	}

	/** Shows the field's content, a byte[] of an image file (PNG, JPEG, GIF, BMP), following its changes and its enabled state. */
	public void bind(final Data field) {
		data = field;
		field.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("Content".equals(e.getPropertyName())) showContent(field.getContent());
				else if ("Enabled".equals(e.getPropertyName())) setEnabled(field.isEnabled());
			}
		});
		showContent(field.getContent());
		setEnabled(field.isEnabled() && isEnabled());
	}

	private void showContent(Object content) {
		try {
			image = content instanceof byte[] ? ImageIO.read(new ByteArrayInputStream((byte[]) content)) : null;
		} catch (IOException e) {
			image = null;
		}
		view.repaint();
	}

	/** Puts the bytes of the image file the user picks into the field. */
	private void pickFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		try {
			data.tryToSetContent(Files.readAllBytes(chooser.getSelectedFile().toPath()));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Image", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		pick.setEnabled(b && data != null);
	}
}
