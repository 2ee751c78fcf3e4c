/* Stand-in of the host's server: middle event 2154, the T1 it receives rendered as PDF (PDF1 for the office
 * of departure, PDF2 the copy for the office of destination), its form background drawn only when BCK_GRD1. */
package so.kernel.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;

public class T1Pdf {
	private static final float H = PDRectangle.A4.getHeight(), LEFT = 40, WIDTH = 515, BOTTOM = 60;
	/** The item table's columns: left edge and title. */
	private static final float[] COL = {40, 75, 330, 380, 475, 555};
	private static final String[] COL_TITLE = {"31 Item", "Marks and description of goods", "Packages", "Kind",
			"35 Gross kg"};

	private final DataSet n;
	private final boolean background;
	private PDDocument pdf;
	private PDPageContentStream cs;

	private T1Pdf(DataSet normal) {
		n = normal;
		background = normal.de("BCK_GRD1").getBoolean(false);
	}

	/** Answers 2154: data holds the T1's normal data (with BCK_GRD1) and keys; the answer holds PDF1 and PDF2. */
	public static DataSet answer(Server server, KDocument doc, DataSet data) throws IOException {
		T1Pdf r = new T1Pdf(data.ds("normal"));
		DataSet result = new DataSet();
		result.add("PDF1").tryToSetContent(r.render("Copy 1 - Office of departure"));
		result.add("PDF2").tryToSetContent(r.render("Copy 2 - Office of destination"));
		return result;
	}

	private byte[] render(String copy) throws IOException {
		pdf = new PDDocument();
		cs = null;
		try {
			page(copy);
			box("Reference", LEFT, 70, 255, 50, "Declaration " + s(n, "IDE/TYP/TRS"),
					"Registration " + s(n, "IDE/REG/SER") + " " + s(n, "IDE/REG/NBR") + "  " + s(n, "IDE/REG/DAT"),
					"Declarant's reference " + s(n, "DEC/REF/YER") + " " + s(n, "DEC/REF/NBR"));
			box("3 Forms / 5 Items / 6 Packages", 300, 70, 255, 50, s(n, "PTY/FRM/TOT") + " / " + s(n, "PTY/NBR/ITM")
					+ " / " + s(n, "PTY/NBR/PCK"));
			box("2 Exporter", LEFT, 125, 255, 70, lines(s(n, "CMP/EXP/COD") + "\n" + s(n, "CMP/EXP/NAM"), 4));
			box("8 Consignee", 300, 125, 255, 70, lines(s(n, "CMP/CON/COD") + "\n" + s(n, "CMP/CON/NAM"), 4));
			box("C Office of departure", LEFT, 200, 255, 40, s(n, "IDE/CUO/DPA/COD") + " " + s(n, "IDE/CUO/DPA/NAM"));
			box("53 Office of destination", 300, 200, 255, 40, s(n, "IDE/CUO/DES/COD") + " " + s(n, "IDE/CUO/DES/NAM")
					+ " " + s(n, "IDE/CUO/DES/CTY"));
			box("14 Declarant", LEFT, 245, 255, 60, lines(s(n, "DEC/COD") + "\n" + s(n, "DEC/NAM"), 3));
			box("15 Country of dispatch / 17 Country of destination", 300, 245, 255, 60, s(n, "GEN/CTY/EPT/NAM"),
					s(n, "GEN/CTY/DES/NAM"));
			float y = tableHead(320);
			KNumberedSubDataSet itm = (KNumberedSubDataSet) n.ds("ITM");
			BigDecimal gross = BigDecimal.ZERO;
			for (int i = 1; i <= itm.countDocuments(); i++) {
				DataSet it = itm.getDocument(i);
				String[] dsc = lines(s(it, "PCK/MRK") + "\n" + s(it, "GDS/DSC"), 4);
				float h = 12 * Math.max(1, dsc.length) + 4;
				if (y + h > H - BOTTOM) {
					page(copy);
					y = tableHead(70);
				}
				String[] cells = {String.valueOf(i), null, s(it, "PCK/NBR"),
						s(it, "PCK/TYP/COD") + " " + s(it, "PCK/TYP/NAM"), s(it, "VIT/WGT/GRS")};
				for (int c = 0; c < cells.length; c++) {
					if (c == 1) for (int l = 0; l < dsc.length; l++) text(COL[1] + 3, y + 11 + 12 * l, 8, dsc[l]);
					else text(COL[c] + 3, y + 11, 8, cells[c]);
				}
				if (background) rect(LEFT, y, WIDTH, h);
				y += h;
				if (cells[4].length() > 0) gross = gross.add(new BigDecimal(cells[4]));
			}
			text(COL[3] + 3, y + 12, 8, "Total");
			text(COL[4] + 3, y + 12, 8, gross.toPlainString());
			cs.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			pdf.save(out);
			return out.toByteArray();
		} finally {
			pdf.close();
		}
	}

	/** Starts a new page: the title and the copy's name. */
	private void page(String copy) throws IOException {
		if (cs != null) cs.close();
		PDPage p = new PDPage(PDRectangle.A4);
		pdf.addPage(p);
		cs = new PDPageContentStream(pdf, p);
		if (background) text(LEFT, 45, 14, "T1 Transit declaration");
		text(360, 45, 9, copy);
	}

	private float tableHead(float y) throws IOException {
		if (!background) return y + 16;
		rect(LEFT, y, WIDTH, 16);
		for (int c = 0; c < COL_TITLE.length; c++) {
			text(COL[c] + 3, y + 11, 7, COL_TITLE[c]);
			if (c > 0) line(COL[c], y, COL[c], H - BOTTOM);
		}
		return y + 16;
	}

	/** A box at (x, y) from the top left: its frame and title on the background, its lines of values. */
	private void box(String title, float x, float y, float w, float h, String... values) throws IOException {
		if (background) {
			rect(x, y, w, h);
			text(x + 3, y + 8, 6, title);
		}
		for (int i = 0; i < values.length; i++) text(x + 6, y + 19 + 11 * i, 9, values[i]);
	}

	private void rect(float x, float y, float w, float h) throws IOException {
		cs.addRect(x, H - y - h, w, h);
		cs.stroke();
	}

	private void line(float x1, float y1, float x2, float y2) throws IOException {
		cs.moveTo(x1, H - y1);
		cs.lineTo(x2, H - y2);
		cs.stroke();
	}

	private void text(float x, float y, float size, String s) throws IOException {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			try {
				PDType1Font.HELVETICA.encode(String.valueOf(c));
				b.append(c);
			} catch (IllegalArgumentException e) {
				b.append('?');
			}
		}
		cs.beginText();
		cs.setFont(PDType1Font.HELVETICA, size);
		cs.newLineAtOffset(x, H - y);
		cs.showText(b.toString());
		cs.endText();
	}

	/** The non-empty lines of s, at most max, each cut to 50 characters. */
	private static String[] lines(String s, int max) {
		List<String> l = new ArrayList<String>();
		for (String t : s.split("\n")) {
			t = t.trim();
			if (t.length() > 0 && l.size() < max) l.add(t.length() > 50 ? t.substring(0, 50) : t);
		}
		return l.toArray(new String[0]);
	}

	/** The content at the path of names under root, as text; empty where absent. */
	private static String s(DataSet root, String path) {
		Data d = root;
		for (String p : path.split("/")) d = d instanceof DataSet ? ((DataSet) d).getData(p) : null;
		Object v = d == null ? null : d.getContent();
		return v == null ? "" : v instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format(v) : v.toString().trim();
	}
}
