/* Stand-in of the host framework (so.kernel): one printed page, its strings and components placed in
 * points (1/72 inch) or, after setCmUnit(), in centimetres, from the corner of its printable area. */
package so.kernel.core;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import so.kernel.client.VisualPage;

public class PrintablePage implements Printable {
	/** Heights in points of the title band and of the footer band, when the page has them. */
	private static final double HEADER = 42, FOOTER = 24;

	private final PageFormat pageFormat;
	private final String title, footer;
	private final ImageIcon logo;
	private final int pageNo;
	private double unit = 1;
	private final List<Object[]> items = new ArrayList<Object[]>();

	public PrintablePage(PageFormat pageFormat) {
		this(pageFormat, null, null, null, 0);
	}

	/** A page with a title band (title and logo, when either is given) and a footer band with the page number. */
	public PrintablePage(PageFormat pageFormat, String title, ImageIcon logo, String footer, int pageNo) {
		this.pageFormat = pageFormat;
		this.title = title;
		this.logo = logo;
		this.footer = footer;
		this.pageNo = pageNo;
	}

	/** Positions and sizes given afterwards, and those returned, are in centimetres. */
	public void setCmUnit() { unit = 72 / 2.54; }

	public void addString(double x, double y, String s, Font font) { items.add(new Object[] {x * unit, y * unit, s, font}); }

	/** Draws the page scaled into the rectangle. */
	public void addComponent(double x, double y, double w, double h, VisualPage page) {
		items.add(new Object[] {x * unit, y * unit, page, w * unit, h * unit});
	}

	private double top() { return title != null || logo != null ? HEADER : 0; }

	public double getPrintableWidth() { return pageFormat.getImageableWidth() / unit; }

	public double getPrintableHeight() {
		return (pageFormat.getImageableHeight() - top() - (footer != null ? FOOTER : 0)) / unit;
	}

	public int print(Graphics graphics, PageFormat pf, int index) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.translate(pf.getImageableX(), pf.getImageableY());
		g.setColor(java.awt.Color.BLACK);
		double w = pf.getImageableWidth(), h = pf.getImageableHeight();
		if (logo != null) g.drawImage(logo.getImage(), 0, 0, null);
		if (title != null) {
			g.setFont(new Font("SansSerif", Font.BOLD, 12));
			g.drawString(title, (float) (logo != null ? logo.getIconWidth() + 10 : 0), 24f);
		}
		if (footer != null) {
			g.setFont(new Font("SansSerif", Font.PLAIN, 8));
			g.drawString(footer, 0f, (float) (h - 8));
			String no = String.valueOf(pageNo);
			g.drawString(no, (float) (w - g.getFontMetrics().stringWidth(no)), (float) (h - 8));
		}
		g.translate(0, top());
		for (Object[] it : items) {
			float x = ((Double) it[0]).floatValue(), y = ((Double) it[1]).floatValue();
			if (it[2] instanceof String) {
				g.setFont((Font) it[3]);
				g.drawString((String) it[2], x, y);
			} else {
				Component c = (Component) it[2];
				Graphics2D cg = (Graphics2D) g.create();
				cg.translate(x, y);
				cg.scale((Double) it[3] / c.getWidth(), (Double) it[4] / c.getHeight());
				c.printAll(cg);
				cg.dispose();
			}
		}
		g.dispose();
		return PAGE_EXISTS;
	}
}
