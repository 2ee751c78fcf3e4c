/*
 * Tests the printing, PDF and XML exchange buttons of a T1, with the desktop shown. Each test
 * stores a T1 with four items, opens an operation on it and presses an event button. It then
 * checks what lands where a system property or the temporary directory points: a printer folder of
 * page images, PDF files, or an XML file that a New T1 then imports. The After method disposes
 * every frame and dialog and hides the desktop.
 */
package un.nattrs.t1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.kernel.server.T1Pdf;
import un.nattrs.Ui;
import un.nattrs.sharedUtils.ServerDateTime;

public class T1PrintTest {

	@Before
	public void show() throws Exception {
		// shown, so that the pages are laid out as on the desktop
		Ui.onEdt(() -> {
			DesktopMain.sharedInstance().setVisible(true);
			return null;
		});
	}

	@After
	public void close() throws Exception {
		Ui.onEdt(() -> {
			for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) f.dispose();
			// Dialogs are disposed as well, so one left showing cannot be found by a later test's
			// dialog wait.
			for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
			DesktopMain.sharedInstance().setVisible(false);
			return null;
		});
	}

	/** A stored T1 with four items. */
	private static D_T1 stored(String exporter) {
		// Item i gets marks "MARKS i", 10·i packages, "Goods i", container "CTNi" and a gross
		// weight of 12.5. The fixed date lets the import test compare it exactly.
		D_T1 t = new D_T1();
		t.ds("CMP").ds("EXP").de("COD").tryToSetContent(exporter);
		t.ds("CMP").ds("EXP").de("NAM").tryToSetContent("Exporter Ltd\nDubai");
		t.ds("IDE").ds("CUO").ds("DPA").de("COD").tryToSetContent("AE001");
		t.ds("TRS").ds("SGT").de("DAT").tryToSetContent(new Date(1700000000000L));
		for (int i = 1; i <= 4; i++) {
			DataSet it = item(t, i);
			it.ds("PCK").de("MRK").tryToSetContent("MARKS " + i);
			it.ds("PCK").de("NBR").tryToSetContent(10 * i);
			it.ds("GDS").de("DSC").tryToSetContent("Goods " + i);
			it.ds("GDS").ds("CTN").de("CT1").tryToSetContent("CTN" + i);
			it.ds("VIT").ds("WGT").de("GRS").tryToSetContent(new BigDecimal("12.5"));
		}
		// The same object is returned, so a caller may change it and store it again.
		Server.get().store(t, "Registered");
		return t;
	}

	private static DataSet item(D_T1 t, int i) { return ((KNumberedSubDataSet) t.ds("ITM")).at(i); }

	/** Starts the operation, on the stored T1 when given. */
	private static VisualBinder open(String operation, D_T1 t) throws Exception {
		Binder b = ClientBinderInfo.getBinder(D_T1.class.getName());
		return Ui.onEdt(() -> {
			// A null T1 passes no keys, as New needs.
			for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, t == null ? null : t.getKeys());
			return null;
		});
	}

	private static void pressAndWait(VisualBinder vb, int event) throws Exception {
		Ui.press(vb.getEventButton(event));
		// The empty task returns only after the queued click has run on the event thread.
		Ui.onEdt(() -> null);
	}

	/** A new empty printer folder. */
	private static File printer() throws Exception {
		// createTempFile followed by delete gives a unique folder path that does not yet exist.
		File d = File.createTempFile("printer", "");
		d.delete();
		System.setProperty("nattrs.printer.dir", d.getPath());
		return d;
	}

	private static List<BufferedImage> pages(File dir) throws Exception {
		List<BufferedImage> l = new ArrayList<BufferedImage>();
		String[] names = dir.list();
		// Names are sorted, so pages come back in the order their file names sort.
		Arrays.sort(names);
		for (String n : names) l.add(ImageIO.read(new File(dir, n)));
		return l;
	}

	/** True where a string is printed at (x, y) centimetres on the A4 page: ink in the centimetre after x, above y. */
	private static boolean ink(BufferedImage page, double x, double y) {
		// Pixels per centimetre, from an A4 width of 8.27 inches times 2.54 cm; for example, a
		// 1654-pixel-wide page gives about 78.7.
		double cm = page.getWidth() / (8.27 * 2.54);
		for (int i = (int) (x * cm); i < (x + 1) * cm; i++)
			for (int j = (int) ((y - 0.3) * cm); j < y * cm; j++) if ((page.getRGB(i, j) & 0xff) < 128) return true;
		return false;
	}

	/** A new XML file name for import and export. */
	private static File xml() throws Exception {
		File f = File.createTempFile("t1-export", ".xml");
		f.delete();
		System.setProperty("nattrs.xml.file", f.getPath());
		return f;
	}

	@Test
	public void printGivesAFirstPageAndAContinuationPageWithTheFieldsInCentimetres() throws Exception {
		File dir = printer();
		pressAndWait(open("View", stored("EXP01")), 2150);
		List<BufferedImage> pages = pages(dir);
		assertEquals(2, pages.size());
		// the exporter's code, row 0 of the first page; the marks of items 2 and 4, rows 5 and 33 of the second
		assertTrue(ink(pages.get(0), 2.1 + 4.5, 0.3));
		// Rows lie 0.42 cm apart from 0.3 cm: row 5 sits at 0.3 + 2.1 = 2.4 cm and row 33 at 0.3 +
		// 13.86 = 14.16 cm.
		assertTrue(ink(pages.get(1), 2.1 + 0.2, 0.3 + 0.42 * 5));
		assertTrue(ink(pages.get(1), 2.1 + 0.2, 0.3 + 0.42 * 33));
	}

	@Test
	public void hardcopyPrintsTheSelectedPageOnOneSheet() throws Exception {
		File dir = printer();
		// Event 2151 must leave exactly one page image in the folder.
		pressAndWait(open("View", stored("EXP02")), 2151);
		List<BufferedImage> pages = pages(dir);
		assertEquals(1, pages.size());
		// the page drawn under the title: its grey covers a good part of the sheet
		BufferedImage p = pages.get(0);
		int drawn = 0;
		// Counts every pixel that is not pure white.
		for (int i = 0; i < p.getWidth(); i++)
			for (int j = 0; j < p.getHeight(); j++) if ((p.getRGB(i, j) & 0xffffff) != 0xffffff) drawn++;
		assertTrue(drawn > p.getWidth() * p.getHeight() / 4);
	}

	/** The texts of the PDFs written since the time that hold the marker, once there are count of them. */
	private static List<String> pdfs(String marker, long since, int count) throws Exception {
		List<String> l = new ArrayList<String>();
		// Polls up to 600 times at 100 ms, about a minute, clearing the list on each pass. A file
		// that cannot be read yet is simply read again on the next pass. Only PDF*.pdf files
		// modified since the given time are opened.
		for (int i = 0; i < 600 && l.size() < count; i++) {
			Thread.sleep(100);
			l.clear();
			for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("PDF") && n.endsWith(".pdf"))) {
				if (f.lastModified() < since) continue;
				try (PDDocument p = PDDocument.load(f)) {
					String text = new PDFTextStripper().getText(p);
					if (text.contains(marker)) l.add(text);
				} catch (java.io.IOException e) {
					// still being written
				}
			}
		}
		return l;
	}

	@Test
	public void pdfOnBlankPaperHasTheFormAndOnPrePrintedPaperOnlyTheData() throws Exception {
		// nanoTime makes the marker unique, so PDFs left in the shared temporary directory by
		// other runs do not count.
		String marker = "EXP" + System.nanoTime();
		VisualBinder vb = open("View", stored(marker));
		long since = System.currentTimeMillis() - 2000;
		Ui.press(vb.getEventButton(2152));
		Ui.answer("OK");
		List<String> blank = pdfs(marker, since, 2);
		assertEquals(2, blank.size());
		assertTrue(blank.get(0).contains("T1 Transit declaration") && blank.get(0).contains("MARKS 4"));
		assertTrue(String.join("", blank).contains("Copy 2 - Office of destination"));

		// The one-second pause puts since after the blank-paper PDFs, so only the pre-printed ones
		// are read next.
		Thread.sleep(1000);
		since = System.currentTimeMillis() - 500;
		Ui.press(vb.getEventButton(2152));
		Ui.answer("OK", "Print on pre-printed paper");
		List<String> prePrinted = pdfs(marker, since, 2);
		assertEquals(2, prePrinted.size());
		assertFalse(prePrinted.get(0).contains("T1 Transit declaration"));
		assertTrue(prePrinted.get(0).contains("MARKS 4"));

		// a server answering with the first copy alone: it is written and the wait ends
		Server.get().register(2154, (s, d, data) -> {
			DataSet first = new DataSet();
			first.add("PDF1").tryToSetContent(T1Pdf.answer(s, d, data).de("PDF1").getContent());
			return first;
		});
		try {
			Thread.sleep(1000);
			since = System.currentTimeMillis() - 500;
			Ui.press(vb.getEventButton(2152));
			Ui.answer("OK");
			assertEquals(1, pdfs(marker, since, 1).size());
			boolean waiting = true;
			for (int i = 0; i < 100 && waiting; i++) {
				Thread.sleep(100);
				waiting = false;
				for (Window w : Window.getWindows()) waiting |= w.isShowing() && w instanceof JDialog && "Please wait".equals(((JDialog) w).getTitle());
			}
			assertFalse(waiting);
		} finally {
			Server.get().register(2154, T1Pdf::answer);
		}
	}

	@Test
	public void exportedT1ImportedIntoANewT1CarriesItsDeclaredData() throws Exception {
		File f = xml();
		D_T1 t = stored("EXP04");
		// The registration number is set and the T1 stored again before event 1044 exports it to
		// the XML file.
		t.ds("IDE").ds("REG").de("NBR").tryToSetContent(55);
		Server.get().store(t, "Registered");
		pressAndWait(open("View", t), 1044);
		assertTrue(f.exists());

		VisualBinder nb = open("New", null);
		// Event 1034 on a New T1 imports the file the export wrote.
		pressAndWait(nb, 1034);
		D_T1 n = (D_T1) nb.getBinder();
		assertEquals("Exporter Ltd\nDubai", n.ds("CMP").ds("EXP").de("NAM").getContent());
		assertEquals(new Date(1700000000000L), n.ds("TRS").ds("SGT").de("DAT").getContent());
		assertEquals(4, ((KNumberedSubDataSet) n.ds("ITM")).countDocuments());
		assertEquals("Goods 3", item(n, 3).ds("GDS").de("DSC").getContent());
		assertEquals(4, nb.getVisualDocument().getSelectedForm().getVisualPageCount());
		// R_FromDeclarationFields after the import counts the items
		assertEquals(4, n.ds("PTY").ds("NBR").de("ITM").getInt(0));
		// outside the spec
		assertNull(n.ds("IDE").ds("REG").de("NBR").getContent());
		// an item's rank disables its containers in New; importManually copies them all the same
		assertEquals("CTN2", item(n, 2).ds("GDS").ds("CTN").de("CT1").getContent());
		assertFalse(item(n, 2).ds("GDS").ds("CTN").de("CT1").isEnabled());
	}

	@Test
	public void aWholeDocumentExportBringsItsServerDatesButNotItsKeys() throws Exception {
		// Event 1046 exports the whole document, and event 1035 on New imports it. The
		// registration date and number come through, but not the instanceId key.
		xml();
		D_T1 t = stored("EXP05");
		ServerDateTime registered = new ServerDateTime();
		t.ds("IDE").ds("REG").de("DAT").tryToSetContent(registered);
		t.ds("IDE").ds("REG").de("NBR").tryToSetContent(55);
		Server.get().store(t, "Registered");
		pressAndWait(open("View", t), 1046);

		VisualBinder nb = open("New", null);
		pressAndWait(nb, 1035);
		D_T1 n = (D_T1) nb.getBinder();
		assertEquals(registered, n.ds("IDE").ds("REG").de("DAT").getContent());
		assertEquals(55, n.ds("IDE").ds("REG").de("NBR").getContent());
		assertNull(n.getKeys().de("instanceId").getContent());
	}

	@Test
	public void theVerifiedExportWritesNothingForADocumentThatFailsItsChecks() throws Exception {
		File f = xml();
		VisualBinder vb = open("Incident", stored("EXP06"));
		// an incident already recorded
		vb.getBinder().ds("TRS").de("INC").setEnabled(false);
		// Event 1045, answered OK, leaves no file; event 1044 on the same window then writes one.
		Ui.press(vb.getEventButton(1045));
		Ui.answer("OK");
		assertFalse(f.exists());
		pressAndWait(vb, 1044);
		assertTrue(f.exists());
	}
}
