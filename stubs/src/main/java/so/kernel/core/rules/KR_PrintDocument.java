/* Stand-in of the host framework (so.kernel): the rule that prints a document's PrintableDocument with
 * java.awt.print, or, where no print service exists or the setting nattrs.printer.dir is given, writes
 * each page as a PNG file into that folder (the printer stand-in; default: java.io.tmpdir/nattrs-printer). */
package so.kernel.core.rules;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintableDocument;
import so.kernel.core.Rule;

public class KR_PrintDocument extends Rule {
	private static final long serialVersionUID = 1L;
	/** Resolution of the PNG pages, in dots per inch. */
	private static final int DPI = 150;

	private PrintableDocument printable;
	/** 1: the print dialog is shown before a printer prints. */
	private final int executionMode;

	public KR_PrintDocument(PrintableDocument printable, int executionMode) {
		this.printable = printable;
		this.executionMode = executionMode;
	}

	public void setPrintableDocument(PrintableDocument printable) { this.printable = printable; }

	public void apply(KernelEvent e) {
		if (e.getData() instanceof Document) process((Document) e.getData());
	}

	public void process(Document doc) {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.defaultPage();
		printable.prepare(doc, pf);
		String dir = System.getProperty("nattrs.printer.dir");
		try {
			if (dir == null && job.getPrintService() != null) {
				job.setJobName(printable.getJobName(doc));
				job.setPageable(printable);
				if (executionMode != 1 || job.printDialog()) job.print();
			} else {
				toPng(new File(dir != null ? dir : System.getProperty("java.io.tmpdir") + "/nattrs-printer"));
			}
		} catch (PrinterException | IOException ex) {
			throw new IllegalStateException("Printing failed: " + ex.getMessage(), ex);
		}
	}

	/** Writes page i as <time>-<i>.png, 1-based. */
	private void toPng(File dir) throws PrinterException, IOException {
		dir.mkdirs();
		long stamp = System.currentTimeMillis();
		double scale = DPI / 72.0;
		for (int i = 0; i < printable.getNumberOfPages(); i++) {
			PageFormat pf = printable.getPageFormat(i);
			BufferedImage img = new BufferedImage((int) Math.ceil(pf.getWidth() * scale),
					(int) Math.ceil(pf.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.scale(scale, scale);
			printable.getPrintable(i).print(g, pf, i);
			g.dispose();
			ImageIO.write(img, "png", new File(dir, stamp + "-" + (i + 1) + ".png"));
		}
	}
}
