/*
 * Prints a WYSIWYG image of the T1's on-screen pages. The rule hands a WYSIWYG_PrintableDocument
 * to its KR_PrintDocument base, and apply passes any Document event data to process. The inner
 * class builds one PrintablePage per visual page, scaling and centering the page component
 * according to the bit flags held in param; with PAGE_HARDCOPY set, only the selected page of the
 * selected form is printed. getNumberOfPages counts pages the same way preparePrintedDocument
 * produces them, and setMetrics may switch FIT on in param for all later pages.
 */
package un.nattrs.t1.client.rules;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;
import so.kernel.core.rules.KR_PrintDocument;
import so.swing.IconResourcer;

import un.nattrs.t1.C_T1;

public class R_PrintT1 extends KR_PrintDocument implements C_T1 {

	/**
	 * Bit flags combined with | into param and tested with &; each constant is a distinct power of
	 * two.
	 */
	public static final int NONE = 0;
	public static final int FIT = 1;
	public static final int RATIO = 2;
	public static final int CENTER_X = 4;
	public static final int CENTER_Y = 8;
	public static final int FRAME = 16;
        public static final int PAGE_HARDCOPY = 32;
        public static final int HEADER_AND_FOOTER = 64;
	/**
	 * Equals 111, which is every flag except FRAME: a hardcopy of the selected page with header
	 * and footer, fitted, at a fixed aspect ratio and centered.
	 */
	public static final int DEFAULT_PARAM = FIT | RATIO | CENTER_X | CENTER_Y | PAGE_HARDCOPY | HEADER_AND_FOOTER ;

	public R_PrintT1(VisualDocument vd, Document doc) {
		// Execution mode 1 is passed on unchanged to the base rule.
		this(vd, doc, DEFAULT_PARAM, 1);
	}

	public R_PrintT1(VisualDocument vd, Document doc, int param, int executionMode) {
		// The base receives no printable document here; the one built below is set straight after.
		super(null, executionMode);
		
		PrintableDocument printableDocument= new WYSIWYG_PrintableDocument(vd, doc, param);
		setPrintableDocument(printableDocument);
	}

	/*
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	public void apply(KernelEvent e) {
		if (e.getData() instanceof Document) {
			process((Document) e.getData());
		}
	}

	public String getIconName() {
		return "img/LogoPrintout.gif";
	}

	public String getReportTitleHardcopy (VisualDocument vd, VisualForm vf, VisualPage vp) {
		return "T1 - Transit Document";
        }

	public String getReportTitle(VisualDocument vd, VisualForm vf, VisualPage vp, int pageNo) {
			// For a document titled "T1" and a form "Goods" on its second of three tab pages this
			// gives "T1 - Goods 2/3"; the count is per form, not for the whole printout.
			return   vd.getTitle()+" - "+vf.getName()+" "+ pageNo+"/"+vf.countPagesAtTabbedPane();
	}

	private class WYSIWYG_PrintableDocument extends PrintableDocument {
		WYSIWYG_PrintableDocument(VisualDocument vd, Document doc, int param) {
			super();
			visualDocument = vd;
			this.doc = doc;
			this.param = param;
		}

		
		/**
		 * Every page gets the same logo and footer; currentPageNo runs across all forms, while
		 * titles use the page number within its form.
		 */
		public void preparePrintedDocument(Document doc, PageFormat pageFormat) {

			ImageIcon logo = null;

			String iconName = getIconName();

			if (iconName != null) {
				logo = IconResourcer.getIcon(iconName);
			}

			// Prepare the user footer
			DateFormat df = new SimpleDateFormat();
			String dateTime = df.format(new Date());
			// The footer joins the localized application name with the current date and time in
			// the default SimpleDateFormat pattern.
			String footer =DesktopMain.lng(DesktopMain.getString("ApplicationName"))+ " - " + "Date" + " " + dateTime;
			String reportTitle = null;

			VisualForm vf = null;
			VisualPage vp = null;
			int currentPageNo = 1;
			PrintablePage printablePage;
                        
			// Hardcopy mode prints only the page currently shown, titled by
			// getReportTitleHardcopy.
			if(PAGE_HARDCOPY == ((param&PAGE_HARDCOPY)))
                        {
                            vf  = visualDocument.getSelectedForm();
                            vp = vf.getSelectedPage();
                            reportTitle = getReportTitleHardcopy(visualDocument, vf, vp);
                           
                            // Without HEADER_AND_FOOTER the page keeps the logo but gets no title
                            // or footer.
                            if((param & HEADER_AND_FOOTER) > 0)
                                printablePage = new PrintablePage(pageFormat, reportTitle, logo, footer, currentPageNo);
                            else
                                printablePage = new PrintablePage(pageFormat, null, logo, null, currentPageNo);

                            Rectangle2D.Double pageRect = setMetrics(vp, printablePage, pageFormat);
                            printablePage.addComponent(pageRect.x, pageRect.y,
							       pageRect.width, pageRect.height, vp);

                            append(printablePage, pageFormat);
                               
                        }
                        else
                        {   
                            int currentFormNo;
                            // Walks forms and their pages in tab order, so the printed order
                            // follows the tabs.
                            for (currentFormNo=0; currentFormNo<visualDocument.countFormsAtTabbedPane(); currentFormNo++) {
                                    vf = visualDocument.getFormAtTabbedPane(currentFormNo);

                                    for (int currentVisualPageNo=0; currentVisualPageNo<vf.countPagesAtTabbedPane(); currentVisualPageNo++) {
                                            
                                            vp = vf.getPageAtTabbedPane(currentVisualPageNo);

                                            reportTitle = getReportTitle(visualDocument, vf, vp, currentVisualPageNo+1);

                                            if((param & HEADER_AND_FOOTER) > 0)
                                                    printablePage = new PrintablePage(pageFormat, reportTitle, logo, footer, currentPageNo);
                                            else
                                                    printablePage = new PrintablePage(pageFormat, null, logo, null, currentPageNo);



                                            Rectangle2D.Double pageRect = setMetrics(vp, printablePage, pageFormat);
                                            printablePage.addComponent(pageRect.x, pageRect.y,
											       pageRect.width, pageRect.height, vp);

                                            append(printablePage, pageFormat);

                                            currentPageNo++;
                                    }
                            }
                        }
		}

		public int getNumberOfPages(Document document, PageFormat pageFormat) {
			
                        // Must match preparePrintedDocument: one page in hardcopy mode, otherwise
                        // the sum of every form's tab pages; for example, forms of 2 and 3 pages
                        // give 5.
                        if(PAGE_HARDCOPY == ((param&PAGE_HARDCOPY))) return 1;

                        int np = 0;
			VisualForm vf = null;
			for (int i = 0; i < visualDocument.countFormsAtTabbedPane(); i++) {
				vf = visualDocument.getFormAtTabbedPane(i);
				np += vf.countPagesAtTabbedPane();
			}
			
			return np;
		}

		public String getJobName(Document doc) {
			return visualDocument.getTitle();
		}

		private String getPageStr(int pageNo) {
			return "Page - " + 
				pageNo +
				" -";
		}

		/**
		 * Returns where on the printable area the page component is drawn, and at what size.
		 */
		private java.awt.geom.Rectangle2D.Double setMetrics(
				JComponent vp, PrintablePage printablePage, PageFormat pageFormat) {
			double xMargin = 0.;
			double yMargin = 0.;
			double xRatio = 0.;
			double yRatio = 0.;

			// These are the scale factors that would make the component exactly fill the printable
			// width and height.
			xRatio =
				printablePage.getPrintableWidth() / vp.getBounds().getWidth();

			yRatio =
				printablePage.getPrintableHeight()
				/ vp.getBounds().getHeight();

			if (RATIO == (param & RATIO)) {
				// Keeping the ratio uses the smaller factor for both axes; a 1000x700 page on a
				// 500x700 area gives 0.5 and 1, and both become 0.5.
				xRatio = yRatio = Math.min(xRatio, yRatio);
			}

			// A component larger than the area along either axis forces FIT; since param is the
			// field, FIT stays set for every later page of this printout.
			if ((xRatio < 1 || yRatio < 1) && FIT != (param & FIT)) {
				param += FIT;
			}

			// Without FIT the page prints at its own size and is never enlarged.
			if (FIT != (param & FIT)) {
				xRatio = 1;
				yRatio = 1;
			}

			// Centering splits the leftover space evenly; in the example above, the x margin is
			// (500 - 1000*0.5)/2 = 0 and the y margin is (700 - 700*0.5)/2 = 175.
			if (CENTER_X == (param & CENTER_X)) {
				xMargin = (printablePage.getPrintableWidth()
						- vp.getBounds().getWidth() * xRatio)
				/ 2;
			}

			if (CENTER_Y == (param & CENTER_Y)) {
				yMargin = (printablePage.getPrintableHeight()
						- vp.getBounds().getHeight() * yRatio)
				/ 2;
			}

			return new Rectangle2D.Double(
					xMargin,
					yMargin,
					vp.getBounds().getWidth() * xRatio,
					vp.getBounds().getHeight() * yRatio);
		}

		private VisualDocument visualDocument = null;
		private Document doc = null;
		private int param = NONE;
	}

}
