/*
 * Tests the comparison of a T1's two inspection images through its screen. Each test builds PNG
 * images in memory, stores a D_T1 holding them on the server and opens it by operation name, then
 * works on its VP_Img page. compare presses Compare, reads the ratio and counts the pure red
 * pixels in the result dialog's icons, then closes it with OK. The second test checks a zero ratio
 * for equal images, the progress message when one image is missing, and that Stop ends a long
 * comparison with no dialog left showing.
 */
package un.nattrs.t1.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.server.Server;
import so.swing.KImageViewer;
import un.nattrs.Ui;
import un.nattrs.t1.D_T1;

public class ImageComparisonTest {

	/** A white image, with a checker pattern in a square when marked: a textured difference. */
	private static byte[] png(int width, boolean marked) throws Exception {
		// The height is three quarters of the width with integer division: 120 gives 90 and 600
		// gives 450.
		BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				// The marked square is 40 by 40 pixels from x = width / 3 and y = 20, in 4-pixel
				// cells that are dark when x / 4 + y / 4 is even: at x = 44, y = 20 that sum is 11
				// + 5 = 16, so the pixel is black.
				boolean dark = marked && x >= width / 3 && x < width / 3 + 40 && y >= 20 && y < 60 && (x / 4 + y / 4) % 2 == 0;
				img.setRGB(x, y, dark ? 0 : 0xFFFFFF);
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the marked and unmarked images differ only in the dark cells.
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * Returns null when the binder has no operation with that name.
	 */
	private static VisualBinder openT1(final String operation, byte[] ni1, byte[] ni2) throws Exception {
		D_T1 t1 = new D_T1();
		t1.ds("IMG").de("NI1").tryToSetContent(ni1);
		t1.ds("IMG").de("NI2").tryToSetContent(ni2);
		final DataSet keys = new DataSet();
		// The window is opened on the stored instance through the instanceId key taken from the
		// document that the server returns from store.
		keys.add("instanceId").tryToSetContent(Server.get().store(t1, "Stored").document.getKeys().de("instanceId").getContent());
		final Binder b = ClientBinderInfo.getBinder(D_T1.class.getName());
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() {
				for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, keys);
				return null;
			}
		});
	}

	/** Attaches the image file through the viewer's file chooser, as a user does. */
	private static void attach(KImageViewer viewer, byte[] image) throws Exception {
		final File f = File.createTempFile("inspection", ".png");
		f.deleteOnExit();
		Files.write(f.toPath(), image);
		Ui.press(Ui.button(viewer, "Image..."));
		// The chooser is found in the dialog that the Image... button opens, and approving the
		// temporary file there attaches it to the viewer.
		final JFileChooser chooser = Ui.all(Ui.dialog(), JFileChooser.class).get(0);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				chooser.setSelectedFile(f);
				chooser.approveSelection();
				return null;
			}
		});
	}

	/** Presses Compare and waits for the result dialog: its ratio and the number of red outline pixels it shows. */
	private static double[] compare(VP_Img page) throws Exception {
		Ui.press(Ui.button(page, "Compare"));
		JDialog d = Ui.dialog();
		// The ratio starts at -1, so a dialog with no ratio label leaves a value that fails a
		// check for a ratio above zero.
		double ratio = -1, red = 0;
		for (JLabel l : Ui.all(d, JLabel.class)) {
			// 18 is the length of "Difference ratio: ", so only the number is parsed.
			if (l.getText() != null && l.getText().startsWith("Difference ratio: ")) ratio = Double.parseDouble(l.getText().substring(18));
			if (!(l.getIcon() instanceof ImageIcon)) continue;
			ImageIcon icon = (ImageIcon) l.getIcon();
			// The icon is drawn into an RGB buffer so that its pixels can be read whatever the
			// icon's image type is; opaque red then reads as 0xFFFF0000.
			BufferedImage shown = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
			shown.getGraphics().drawImage(icon.getImage(), 0, 0, null);
			for (int x = 0; x < shown.getWidth(); x++)
				for (int y = 0; y < shown.getHeight(); y++) if (shown.getRGB(x, y) == 0xFFFF0000) red++;
		}
		Ui.answer("OK");
		return new double[] { ratio, red };
	}

	@Test
	public void twoDifferentInspectionImagesAttachedToAT1AreOutlinedWithARatioAboveZero() throws Exception {
		// Opened for Modify with no images, so both are attached through the viewers: the plain
		// one first, the marked one second.
		VisualBinder vb = openT1("Modify", null, null);
		VP_Img page = Ui.all(vb, VP_Img.class).get(0);
		attach(Ui.all(page, KImageViewer.class).get(0), png(120, false));
		attach(Ui.all(page, KImageViewer.class).get(1), png(120, true));
		double[] result = compare(page);
		assertTrue(result[0] > 0);
		assertTrue(result[1] > 0);
	}

	@Test
	public void identicalImagesGiveZeroAMissingOneIsAskedForAndStopAbortsTheComparison() throws Exception {
		// Both images are marked the same way, so the expected ratio is exactly 0.
		VP_Img page = Ui.all(openT1("View", png(120, true), png(120, true)), VP_Img.class).get(0);
		assertEquals(0, compare(page)[0], 0);
		page = Ui.all(openT1("View", png(120, true), null), VP_Img.class).get(0);
		Ui.button(page, "Compare").doClick();
		assertEquals("Both images are needed", progress(page).getText());
		// Two 600 by 450 images make a longer comparison, so Stop can be pressed while it is still
		// running.
		page = Ui.all(openT1("View", png(600, false), png(600, true)), VP_Img.class).get(0);
		Ui.press(Ui.button(page, "Compare"));
		Ui.press(Ui.button(page, "Stop"));
		// Polls every 100 ms, at most 300 times, which is about 30 seconds.
		for (int i = 0; i < 300 && !"Comparison stopped".equals(progress(page).getText()); i++) Thread.sleep(100);
		assertEquals("Comparison stopped", progress(page).getText());
		for (Window w : Window.getWindows()) assertTrue(!(w instanceof JDialog) || !w.isShowing());
	}

	private static JLabel progress(VP_Img page) {
		// The label is found by its component name rather than by its text, which changes as the
		// comparison runs.
		for (JLabel l : Ui.all(page, JLabel.class)) if ("Progress of the comparison".equals(l.getName())) return l;
		throw new AssertionError();
	}
}
