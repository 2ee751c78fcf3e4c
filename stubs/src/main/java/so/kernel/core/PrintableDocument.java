/* Stand-in of the host framework (so.kernel): the printed form of a document, its pages appended by
 * preparePrintedDocument, printed as a java.awt.print.Pageable. */
package so.kernel.core;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

public abstract class PrintableDocument implements Pageable {
	private final List<PrintablePage> pages = new ArrayList<PrintablePage>();
	private final List<PageFormat> formats = new ArrayList<PageFormat>();
	private Document document;
	private PageFormat pageFormat;

	/** Appends the pages of the document, each with append. */
	public abstract void preparePrintedDocument(Document doc, PageFormat pageFormat);

	/** The number of pages that preparePrintedDocument appends: as many as it did, unless a subclass says. */
	public int getNumberOfPages(Document doc, PageFormat pageFormat) { return pages.size(); }

	public String getJobName(Document doc) { return doc.getClass().getSimpleName(); }

	public void append(PrintablePage page, PageFormat pageFormat) {
		pages.add(page);
		formats.add(pageFormat);
	}

	/** Lays the document out anew on the page format. */
	public void prepare(Document doc, PageFormat pf) {
		pages.clear();
		formats.clear();
		document = doc;
		pageFormat = pf;
		preparePrintedDocument(doc, pf);
	}

	public int getNumberOfPages() { return Math.min(getNumberOfPages(document, pageFormat), pages.size()); }
	public PageFormat getPageFormat(int i) { return formats.get(i); }
	public Printable getPrintable(int i) { return pages.get(i); }
}
