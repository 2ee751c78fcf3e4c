/* Stand-in of the host's server: the T1 reports (middle events 3124 to 3127), written as a PDF into the outbox. */
package so.kernel.server;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

public class ReportMail {
	private static final String T1 = "un.nattrs.t1.D_T1";
	private static final String[] TITLES = { "List of T1: departed", "List of T1: arrived", "List of T1: late arrival", "List of T1: not arrived" };

	/** The report of the middle event id: the stored T1s registered between the criteria's dates, at the offices given. */
	static Server.MiddleEventHandler of(final int id) {
		return new Server.MiddleEventHandler() {
			public DataSet answer(Server server, KDocument doc, DataSet data) throws Exception {
				DataSet c = data.ds("CRITERIA");
				List<String[]> rows = new ArrayList<String[]>();
				for (Server.Stored s : server.list(T1)) {
					DataSet ide = s.document.ds("IDE");
					Date reg = (Date) ide.ds("REG").de("DAT").getContent();
					Date arr = (Date) ide.ds("ARR").de("DAT").getContent();
					Date lim = (Date) s.document.ds("TRS").ds("LIM").de("DAT").getContent();
					if (reg == null || !within(reg, c.ds("REG"))) continue;
					if (!matches(ide.ds("CUO").ds("DPA").de("COD"), c.ds("CUO").ds("DEP").de("COD"))
							|| !matches(ide.ds("CUO").ds("DES").de("COD"), c.ds("CUO").ds("ARR").de("COD"))) continue;
					boolean keep = id == 3124 || (id == 3127 ? arr == null : arr != null && (id == 3125 || lim != null && arr.after(lim)));
					if (keep) rows.add(new String[] { s.document.ds("DEC").ds("REF").de("NBR").getString(""),
							ide.ds("REG").de("SER").getString("") + " " + ide.ds("REG").de("NBR").getString(""), format(reg),
							ide.ds("CUO").ds("DPA").de("COD").getString(""), ide.ds("CUO").ds("DES").de("COD").getString(""),
							format(lim), format(arr), s.status });
				}
				byte[] pdf = pdf(TITLES[id - 3124], rows);
				DataSet result = new DataSet();
				result.add("FILE").tryToSetContent(Outbox.write("report-" + id + ".pdf", pdf).getPath());
				result.add("ROWS").tryToSetContent(rows.size());
				return result;
			}
		};
	}

	private static boolean within(Date d, DataSet reg) {
		Date sta = (Date) reg.de("STA").getContent(), end = (Date) reg.de("END").getContent();
		return (sta == null || !d.before(sta)) && (end == null || d.before(new Date(end.getTime() + 86400000L)));
	}

	private static boolean matches(DataField value, DataField criterion) {
		return criterion.getContent() == null || criterion.getContentString().equals(value.getContentString());
	}

	private static String format(Date d) { return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(d); }

	private static byte[] pdf(String title, List<String[]> rows) throws Exception {
		String[] head = { "Reference", "Registration", "Date", "Departure", "Destination", "Time limit", "Arrival", "Status" };
		float[] x = { 30, 130, 220, 290, 360, 430, 500, 570 };
		PDDocument pdf = new PDDocument();
		PDPage page = null;
		PDPageContentStream out = null;
		float y = 0;
		for (int i = -1; i < rows.size(); i++) {
			if (page == null || y < 40) {
				if (out != null) out.close();
				page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
				pdf.addPage(page);
				out = new PDPageContentStream(pdf, page);
				y = page.getMediaBox().getHeight() - 40;
				text(out, PDType1Font.HELVETICA_BOLD, 14, 30, y, title + " (" + rows.size() + ")");
				y -= 24;
				for (int c = 0; c < head.length; c++) text(out, PDType1Font.HELVETICA_BOLD, 9, x[c], y, head[c]);
				y -= 14;
			}
			if (i < 0) continue;
			for (int c = 0; c < head.length; c++) text(out, PDType1Font.HELVETICA, 9, x[c], y, rows.get(i)[c]);
			y -= 12;
		}
		out.close();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		pdf.save(b);
		pdf.close();
		return b.toByteArray();
	}

	private static void text(PDPageContentStream out, PDType1Font font, float size, float x, float y, String s) throws Exception {
		out.beginText();
		out.setFont(font, size);
		out.newLineAtOffset(x, y);
		out.showText(s);
		out.endText();
	}
}
