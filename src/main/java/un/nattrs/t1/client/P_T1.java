/*
 * Lays out a customs-style printed form from a Document's nested data sets by placing trimmed
 * strings at fixed coordinates on A4 PrintablePages. preparePrintedDocument builds a first page
 * holding the general data and item 1, then appends one continuation page for every further group
 * of up to three items. It uses calculateTotNbrFrm for the "form N of M" numbers,
 * formatNumericString and formatDate for values, and limitLengthOfString to keep each text line
 * within a column. getNumberOfPages counts the same pages by a separate formula, so a change to
 * the page loop must be matched there. getJobName builds a print-job label from four document
 * fields.
 */
package un.nattrs.t1.client;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;

import un.kernel.client.FormatDictionary;
import un.nattrs.sharedUtils.ServerDate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;

public class P_T1 extends PrintableDocument implements C_T1 {
	/**
	 * Fills this <code>PrintableDocument</code> with <code>PrintablePage</code>s for the given
	 * document: a first page holding the general data and the first item, followed by one
	 * continuation page for every further group of up to three items.
	 */
	public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
		int lineNo = 0;
		// Every multi-line text field is cut to 35 characters per printed line by
		// limitLengthOfString, so long lines are truncated rather than wrapped.
		int maxLengthOfLine = 35;
		// Every position is baseColumn + offset across and baseLine + interLine * lineNo down. For
		// example, lineNo 3 gives a y of 0.3 + 0.42 * 3 = 1.56, and an offset of 4.5 gives an x of
		// 2.1 + 4.5 = 6.6.
		double baseColumn = 2.1;
		double baseLine = 0.3;
		double interLine = 0.42;

		Font verySmallFont = new Font("Arial", Font.PLAIN, 9);
		// These three formats are used only for the gross mass, the net mass and the guarantee
		// amount, each through formatNumericString, which right-aligns the result.
		DecimalFormat grsMassFmt = FormatDictionary.getInstance().getNumericFormat("WGT");
		DecimalFormat netMassFmt = FormatDictionary.getInstance().getNumericFormat("NETMASS");
		DecimalFormat nmuFmt = FormatDictionary.getInstance().getNumericFormat("NMU");

		// 72 points per inch
		int INCH = 72;

		// Set the page size as if it were A4...
		double A4_WIDTH = 8.27 * INCH;
		// 8.27 by 11.69 inches gives 595.44 by 841.68 points.
		double A4_HEIGHT = 11.69 * INCH;
		Paper paper = new Paper();
		paper.setSize(A4_WIDTH, A4_HEIGHT);
		// The imageable area covers the whole sheet with zero margins, so string coordinates are
		// measured from the sheet's corner rather than from a printer margin.
		paper.setImageableArea(0.0, 0.0, A4_WIDTH, A4_HEIGHT);
		// This modifies the caller's PageFormat. The same object is then handed to every
		// PrintablePage and to every append call, so all pages share this paper size.
		pageFormat.setPaper(paper);

		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);
		// setCmUnit is called before any addString, so all the offsets below are read in that
		// unit. Each continuation page repeats the call.
		PrintablePage page = new PrintablePage(pageFormat);
		page.setCmUnit();
		// Row 0 holds only the exporter code, at x = 6.6 and y = 0.3.
		page.addString(baseColumn + 4.5, baseLine + interLine * (lineNo),
				doc.ds("CMP").ds("EXP").de("COD").getString("").trim(), verySmallFont);
		lineNo++;
		// The name is split on newlines, and StringTokenizer skips empty tokens, so blank lines
		// collapse. Rows 1 to 5 each print the next remaining line, so at most five lines appear,
		// and any further lines are dropped.
		StringTokenizer st_exp =
				new StringTokenizer(doc.ds("CMP").ds("EXP").de("NAM").getString("").trim(), "\n");
		if (st_exp.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_exp.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 10.7, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("TYP").de("TRS").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 12.5, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim(), verySmallFont);
		lineNo++;
		if (st_exp.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_exp.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 12.5, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("CUO").ds("DPA").de("NAM").getString("").trim(), verySmallFont);
		lineNo++;
		if (st_exp.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_exp.nextToken(), maxLengthOfLine), verySmallFont);
		}
		// The first page is always form 1. The total printed next to it comes from the same
		// formula used for the continuation pages' numbering.
		page.addString(baseColumn + 9.3, baseLine + interLine * (lineNo), "1", verySmallFont);
		page.addString(baseColumn + 10.0, baseLine + interLine * (lineNo),
				calculateTotNbrFrm(doc), verySmallFont);

		page.addString(baseColumn + 10.8, baseLine + interLine * (lineNo),
				doc.ds("PTY").ds("NBR").de("LDL").getString("").trim(), verySmallFont);
		lineNo++;

		if (st_exp.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_exp.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_exp.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_exp.nextToken(), maxLengthOfLine), verySmallFont);
		}
		// This row shares row 5 with the fifth exporter-name line, which sits in the left column.
		page.addString(baseColumn + 9.3, baseLine + interLine * (lineNo),
				doc.ds("PTY").ds("NBR").de("ITM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 10.8, baseLine + interLine * (lineNo),
				doc.ds("PTY").ds("NBR").de("PCK").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 12.8, baseLine + interLine * (lineNo),
				doc.ds("DEC").ds("REF").de("YER").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 14.0, baseLine + interLine * (lineNo),
				doc.ds("DEC").ds("REF").de("NBR").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 4.5, baseLine + interLine * (lineNo),
				doc.ds("CMP").ds("CON").de("COD").getString("").trim(), verySmallFont);
		lineNo++;
		// The consignee name gets five rows (7 to 11) in the same way as the exporter name. The
		// code above it on row 6 is printed regardless of how many name lines exist.
		StringTokenizer st_con =
				new StringTokenizer(doc.ds("CMP").ds("CON").de("NAM").getString("").trim(), "\n");
		if (st_con.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_con.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_con.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_con.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_con.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_con.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_con.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_con.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_con.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_con.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		page.addString(baseColumn + 4.5, baseLine + interLine * (lineNo),
				doc.ds("DEC").de("COD").getString("").trim(), verySmallFont);
		lineNo++;
		// The declarant name gets at most three lines (rows 13 to 15). Destination and dispatch
		// country names share rows with its first and third lines.
		StringTokenizer st_dec =
				new StringTokenizer(doc.ds("DEC").de("NAM").getString("").trim(), "\n");
		if (st_dec.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_dec.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 9.3, baseLine + interLine * (lineNo),
				doc.ds("GEN").ds("CTY").ds("EPT").de("NAM").getString("").trim(), verySmallFont);
		lineNo++;
		if (st_dec.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_dec.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_dec.hasMoreTokens()) {
			page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
					st_dec.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 13.9, baseLine + interLine * (lineNo),
				doc.ds("GEN").ds("CTY").ds("DES").de("NAM").getString("").trim(), verySmallFont);
		// Two increments leave an empty row between blocks. The same pattern recurs wherever
		// lineNo is advanced twice or more without printing.
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("MOT").ds("DPA").de("NAM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 7.3, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("MOT").ds("DPA").de("CTY").getString("").trim(), verySmallFont);
		// CTF flag printed as 1 or 0
		if (doc.ds("TPT").de("CTF").getBoolean(false))
			page.addString(baseColumn + 8.2, baseLine + interLine * (lineNo), "1", verySmallFont);
		else
			page.addString(baseColumn + 8.2, baseLine + interLine * (lineNo), "0", verySmallFont);
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("MOT").ds("BRD").de("NAM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.3, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("MOT").ds("BRD").de("CTY").getString("").trim(), verySmallFont);
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("MOT").ds("BRD").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 4.7, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("LOP").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 6.0, baseLine + interLine * (lineNo),
				doc.ds("TPT").ds("LOP").de("NAM").getString("").trim(), verySmallFont);
		lineNo++;
		lineNo++;
		// Together with the increment below, the first item starts on row 25, at y = 0.3 + 0.42 *
		// 25 = 10.8.
		lineNo++;

		// Item
		lineNo++;
		// Items are read by number starting at 1, so the first page always takes item 1 regardless
		// of how many items follow.
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
		DS_Itm itm = (DS_Itm) itm_sds.at(1);
		// Package marks are limited to two printed lines. Extra lines are dropped, and each kept
		// line is truncated to 35 characters.
		StringTokenizer st_pckMrk =
				new StringTokenizer(itm.ds("PCK").de("MRK").getString("").trim(), "\n");
		if (st_pckMrk.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_pckMrk.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 10.3, baseLine + interLine * (lineNo),
				itm.de("RNK").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 11.6, baseLine + interLine * (lineNo),
				itm.ds("TAR").ds("HSC").de("NB1").getString("").trim(), verySmallFont);
		lineNo++;
		if (st_pckMrk.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_pckMrk.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("PCK").de("NBR").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 2.7, baseLine + interLine * (lineNo),
				itm.ds("PCK").ds("TYP").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 4.2, baseLine + interLine * (lineNo),
				itm.ds("PCK").ds("TYP").de("NAM").getString("").trim(), verySmallFont);
		// formatNumericString parses the stored text as a double and right-aligns it to 15
		// characters. An empty field passes through as an empty string.
		page.addString(baseColumn + 13.7, baseLine + interLine * (lineNo),
				formatNumericString(itm.ds("VIT").ds("WGT").de("GRS").getString("").trim(),
						grsMassFmt), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("GDS").ds("CTN").de("CT1").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 5.7, baseLine + interLine * (lineNo),
				itm.ds("GDS").ds("CTN").de("CT2").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 13.7, baseLine + interLine * (lineNo),
				formatNumericString(itm.ds("VIT").ds("WGT").de("NET").getString("").trim(),
						netMassFmt), verySmallFont);
		lineNo++;

		// The goods description is limited to three printed lines. The transport link value is
		// placed beside the second line.
		StringTokenizer st_gdsDsc =
				new StringTokenizer(itm.ds("GDS").de("DSC").getString("").trim(), "\n");
		if (st_gdsDsc.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_gdsDsc.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_gdsDsc.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_gdsDsc.nextToken(), maxLengthOfLine), verySmallFont);
		}
		page.addString(baseColumn + 11.6, baseLine + interLine * (lineNo),
				itm.ds("LNK").de("TPT").getString("").trim(), verySmallFont);
		lineNo++;
		if (st_gdsDsc.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_gdsDsc.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		lineNo++;
		// Four attached-document rows (AT1 to AT4) follow the same layout: code, reference and a
		// date formatted as dd/MM/yyyy. A missing date prints as an empty string.
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT1").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT1").de("REF").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
				formatDate((Date) itm.ds("ATT").ds("AT1").de("DAT").getContent()), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT2").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT2").de("REF").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
				formatDate((Date) itm.ds("ATT").ds("AT2").de("DAT").getContent()), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT3").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT3").de("REF").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
				formatDate((Date) itm.ds("ATT").ds("AT3").de("DAT").getContent()), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT4").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
				itm.ds("ATT").ds("AT4").de("REF").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
				formatDate((Date) itm.ds("ATT").ds("AT4").de("DAT").getContent()), verySmallFont);
		lineNo++;
		// DS_IN1.....
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				doc.ds("IN1").de("PLC").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.5, baseLine + interLine * (lineNo),
				doc.ds("IN1").de("CTY").getString("").trim(), verySmallFont);
		// IN2 mirrors IN1 in the right half of the form, with offsets from about 10 to 17.7
		// instead of 1.4 to 8.5.
		page.addString(baseColumn + 10.6, baseLine + interLine * (lineNo),
				doc.ds("IN2").de("PLC").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 17.7, baseLine + interLine * (lineNo),
				doc.ds("IN2").de("CTY").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 5.3, baseLine + interLine * (lineNo),
				doc.ds("IN1").ds("MOT").de("NAM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.5, baseLine + interLine * (lineNo),
				doc.ds("IN1").ds("MOT").de("CTY").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 14.5, baseLine + interLine * (lineNo),
				doc.ds("IN2").ds("MOT").de("NAM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 17.7, baseLine + interLine * (lineNo),
				doc.ds("IN2").ds("MOT").de("CTY").getString("").trim(), verySmallFont);
		lineNo++;
		// CTF flags printed as 1 or 0
		if (doc.ds("IN1").ds("CTF").de("FLG").getBoolean(false))
			page
			.addString(baseColumn + 0.95, baseLine + interLine * (lineNo), "1",
					verySmallFont);
		else
			page
			.addString(baseColumn + 0.95, baseLine + interLine * (lineNo), "0",
					verySmallFont);
		page.addString(baseColumn + 4.7, baseLine + interLine * (lineNo),
				doc.ds("IN1").ds("CTF").de("IDE").getString("").trim(), verySmallFont);
		// The same 1-or-0 rule as for IN1, written with braces, placed in the right half.
		if (doc.ds("IN2").ds("CTF").de("FLG").getBoolean(false)) {
			page
			.addString(baseColumn + 10.15, baseLine + interLine * (lineNo), "1",
					verySmallFont);
		} else {
			page
			.addString(baseColumn + 10.15, baseLine + interLine * (lineNo), "0",
					verySmallFont);
		}
		page.addString(baseColumn + 13.9, baseLine + interLine * (lineNo),
				doc.ds("IN2").ds("CTF").de("IDE").getString("").trim(), verySmallFont);
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 2.5, baseLine + interLine * (lineNo),
				doc.ds("IN1").ds("SLS").de("NBR").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 5.95, baseLine + interLine * (lineNo),
				doc.ds("IN1").ds("SLS").de("IDE").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 11.7, baseLine + interLine * (lineNo),
				doc.ds("IN2").ds("SLS").de("NBR").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 15.15, baseLine + interLine * (lineNo),
				doc.ds("IN2").ds("SLS").de("IDE").getString("").trim(), verySmallFont);

		// Six increments skip six empty rows before the block that holds the code and name of
		// TRS.RSP.
		lineNo++;
		lineNo++;
		lineNo++;
		lineNo++;
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 5.0, baseLine + interLine * (lineNo),
				doc.ds("TRS").ds("RSP").de("COD").getString("").trim(), verySmallFont);
		lineNo++;
		// The TRS.RSP name gets three lines at most, with the same tokenizing and truncation rules
		// as the other names.
		StringTokenizer st_prpNam =
				new StringTokenizer(doc.ds("TRS").ds("RSP").de("NAM").getString("").trim(), "\n");
		if (st_prpNam.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_prpNam.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_prpNam.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_prpNam.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		if (st_prpNam.hasMoreTokens()) {
			page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo), limitLengthOfString(
					st_prpNam.nextToken(), maxLengthOfLine), verySmallFont);
		}
		lineNo++;
		page.addString(baseColumn + 2.2, baseLine + interLine * (lineNo),
				doc.ds("TRS").ds("RSP").de("REP").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 2.2, baseLine + interLine * (lineNo),
				doc.ds("TRS").ds("SGT").de("PLC").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 8.5, baseLine + interLine * (lineNo),
				formatDate((Date) doc.ds("TRS").ds("SGT").de("DAT").getContent()), verySmallFont);
		lineNo++;
		lineNo++;
		lineNo++;
		page.addString(baseColumn + 1.0, baseLine + interLine * (lineNo),
				doc.ds("FIN").ds("GAR").de("COD").getString("").trim(), verySmallFont);
		// The guarantee amount uses the NMU format and the same 15-character right alignment as
		// the masses.
		page.addString(baseColumn + 8.25, baseLine + interLine * (lineNo),
				formatNumericString(doc.ds("FIN").ds("GAR").de("AMT").getString("").trim(), nmuFmt),
				verySmallFont);
		lineNo++;
		page.addString(baseColumn + 1.0, baseLine + interLine * (lineNo),
				doc.ds("FIN").ds("GAR").de("CTY").getString("").trim(), verySmallFont);
		// These three values sit at the right of the row that carries the guarantee country, all
		// at the same y.
		page.addString(baseColumn + 12.5, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("CUO").ds("DES").de("COD").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 13.7, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("CUO").ds("DES").de("NAM").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 17.7, baseLine + interLine * (lineNo),
				doc.ds("IDE").ds("CUO").ds("DES").de("CTY").getString("").trim(), verySmallFont);
		lineNo++;
		lineNo++; 
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				doc.ds("TRS").de("CTL").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				doc.ds("TRS").ds("SLS").de("NBR").getString("").trim(), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				doc.ds("TRS").ds("SLS").de("IDE").getString("").trim(), verySmallFont);
		page.addString(baseColumn + 11.8, baseLine + interLine * (lineNo),
				doc.ds("DEC").de("REP").getString("").trim(), verySmallFont);
		lineNo++;
		// A null date prints as an empty string rather than failing.
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				formatDate((Date) doc.ds("TRS").ds("LIM").de("DAT").getContent()), verySmallFont);
		lineNo++;
		page.addString(baseColumn + 1.4, baseLine + interLine * (lineNo),
				doc.ds("TRS").de("COF").getString("").trim(), verySmallFont);
		lineNo++;
		// append page to document
		append(page, pageFormat);

		// Continuation pages: items 2, 3, 4 on the second page, 5, 6, 7 on the third, and so on
		for (int i = 2; i <= itm_sds.countDocuments(); i = i + 3) {
			// Each pass of the loop builds and appends one page, so the loop runs once per group
			// of items 2-4, 5-7, and so on. It runs zero times when there is only one item.
			page = new PrintablePage(pageFormat);
			page.setCmUnit();
			// Resetting these keeps every continuation page on the same origin and row pitch as
			// the first page. A change to the first page's values must be repeated here.
			lineNo = 0;
			baseColumn = 2.1;
			baseLine = 0.3;
			interLine = 0.42;
			page.addString(baseColumn + 4.5, baseLine + interLine * (lineNo),
					doc.ds("CMP").ds("EXP").de("COD").getString("").trim(), verySmallFont);
			lineNo++;
			// A fresh tokenizer is needed because the previous one was already consumed.
			// Continuation pages show only the first three exporter-name lines, against five on
			// the first page.
			st_exp = new StringTokenizer(doc.ds("CMP").ds("EXP").de("NAM").getString("").trim(),
					"\n");
			if (st_exp.hasMoreTokens()) {
				page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo),
						limitLengthOfString(st_exp.nextToken(), maxLengthOfLine), verySmallFont);
			}
			page.addString(baseColumn + 10.7, baseLine + interLine * (lineNo),
					doc.ds("IDE").ds("TYP").de("TRS").getString("").trim(), verySmallFont);
			page.addString(baseColumn + 12.5, baseLine + interLine * (lineNo),
					doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim(), verySmallFont);
			lineNo++;
			if (st_exp.hasMoreTokens())
				page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo),
						limitLengthOfString(st_exp.nextToken(), maxLengthOfLine), verySmallFont);
			page.addString(baseColumn + 12.5, baseLine + interLine * (lineNo),
					doc.ds("IDE").ds("CUO").ds("DPA").de("NAM").getString("").trim(), verySmallFont);
			lineNo++;
			if (st_exp.hasMoreTokens()) {
				page.addString(baseColumn + 0.5, baseLine + interLine * (lineNo), limitLengthOfString(
						st_exp.nextToken(), maxLengthOfLine), verySmallFont);
			}
			// Maps the loop index to the form number: i = 2 gives 3/3 + 1 = 2, i = 5 gives 6/3 + 1
			// = 3, and i = 8 gives 9/3 + 1 = 4.
			int formNbr = (((i + 1) / 3) + 1);
			page.addString(baseColumn + 9.3, baseLine + interLine * (lineNo), new Integer(formNbr)
					.toString(), verySmallFont);
			page.addString(baseColumn + 10.0, baseLine + interLine * (lineNo),
					calculateTotNbrFrm(doc), verySmallFont);
			lineNo++;
			// up to three items per continuation page
			for (int j = 0; j <= 2; j++) {
				// Items are addressed from 1 to countDocuments(). A slot past the last item is set
				// to null, so its fields are not printed, but lineNo still moves down one row.
				if ((i + j) <= itm_sds.countDocuments())
					itm = (DS_Itm) itm_sds.at(i + j);
				else
					itm = null;
				// Each filled slot takes 14 rows, this one included, and the header ends on row 4.
				// Slots therefore start on rows 5, 19 and 33, that is at y = 2.4, 8.28 and 14.16.
				lineNo++;
				if (itm != null) {
					// Tokenizers are rebuilt per item so that one item's leftover lines never
					// print under the next item.
					st_pckMrk =
							new StringTokenizer(itm.ds("PCK").de("MRK").getString("").trim(), "\n");
					if (st_pckMrk.hasMoreTokens()) {
						page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
								limitLengthOfString(st_pckMrk.nextToken(), maxLengthOfLine),
								verySmallFont);
					}
					page.addString(baseColumn + 10.3, baseLine + interLine * (lineNo),
							itm.de("RNK").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 11.6, baseLine + interLine * (lineNo),
							itm.ds("TAR").ds("HSC").de("NB1").getString("").trim(), verySmallFont);
					lineNo++;
					if (st_pckMrk.hasMoreTokens()) {
						page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
								limitLengthOfString(st_pckMrk.nextToken(), maxLengthOfLine),
								verySmallFont);
					}
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("PCK").de("NBR").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 2.7, baseLine + interLine * (lineNo),
							itm.ds("PCK").ds("TYP").de("COD").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 4.2, baseLine + interLine * (lineNo),
							itm.ds("PCK").ds("TYP").de("NAM").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 13.7, baseLine + interLine * (lineNo),
							formatNumericString(itm.ds("VIT").ds("WGT").de("GRS").getString("").trim(),
									grsMassFmt), verySmallFont);
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("GDS").ds("CTN").de("CT1").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 5.7, baseLine + interLine * (lineNo),
							itm.ds("GDS").ds("CTN").de("CT2").getString("").trim(), verySmallFont);
					lineNo++;
					page.addString(baseColumn + 13.7, baseLine + interLine * (lineNo),
							formatNumericString(itm.ds("VIT").ds("WGT").de("NET").getString("").trim(),
									netMassFmt), verySmallFont);
					lineNo++;
					st_gdsDsc =
							new StringTokenizer(itm.ds("GDS").de("DSC").getString("").trim(), "\n");
					if (st_gdsDsc.hasMoreTokens()) {
						page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
								limitLengthOfString(st_gdsDsc.nextToken(), maxLengthOfLine),
								verySmallFont);
					}
					lineNo++;
					if (st_gdsDsc.hasMoreTokens()) {
						page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
								limitLengthOfString(st_gdsDsc.nextToken(), maxLengthOfLine),
								verySmallFont);
					}
					page.addString(baseColumn + 11.6, baseLine + interLine * (lineNo),
							itm.ds("LNK").de("TPT").getString("").trim(), verySmallFont);
					lineNo++;
					if (st_gdsDsc.hasMoreTokens()) {
						page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
								limitLengthOfString(st_gdsDsc.nextToken(), maxLengthOfLine),
								verySmallFont);
					}
					lineNo++;
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT1").de("COD").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT1").de("REF").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
							formatDate((Date) itm.ds("ATT").ds("AT1").de("DAT").getContent()),
							verySmallFont);
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT2").de("COD").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT2").de("REF").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
							formatDate((Date) itm.ds("ATT").ds("AT2").de("DAT").getContent()),
							verySmallFont);
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT3").de("COD").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT3").de("REF").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
							formatDate((Date) itm.ds("ATT").ds("AT3").de("DAT").getContent()),
							verySmallFont);
					lineNo++;
					page.addString(baseColumn + 0.2, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT4").de("COD").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 1.5, baseLine + interLine * (lineNo),
							itm.ds("ATT").ds("AT4").de("REF").getString("").trim(), verySmallFont);
					page.addString(baseColumn + 8.7, baseLine + interLine * (lineNo),
							formatDate((Date) itm.ds("ATT").ds("AT4").de("DAT").getContent()),
							verySmallFont);
					lineNo++;
				}
			}
			// append page to document
			append(page, pageFormat);
		}
	}

	protected static String calculateTotNbrFrm(Document doc) {
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
		// Integer division gives one form for 0 or 1 items, two forms for 2 to 4 items, three for
		// 5 to 7, and four for 8 to 10. For example, 5 items gives (5 + 1) / 3 + 1 = 3. This
		// matches the pages produced by the loop in preparePrintedDocument.
		int nbrForms = ((itm_sds.countDocuments() + 1) / 3) + 1;
		return new Integer(nbrForms).toString();
	}

	/**
	 * Return the formatted date, or the empty string if there is none
	 */
	public static String formatDate(Date d) {
		// A new SimpleDateFormat is built on every call. Instances of that class are not safe to
		// share across threads, so each call uses its own.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		if (d != null) {
			return formatter.format(d);
		} else
			return "";
	}

	/**
	 * Uses a 24-hour clock, so a quarter past two in the afternoon prints as 14:15. Null gives an
	 * empty string.
	 */
	public static String formatTime(Date d) {
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		if (d != null) {
			return formatter.format(d);
		} else
			return "";
	}

	/**
	 * Integer division truncates toward zero, so the test also works for negatives. For 7, 7 / 2 =
	 * 3 and 2 * 3 = 6, which differs from 7, so the result is true. For -3, -3 / 2 = -1 and 2 * -1
	 * = -2, which differs from -3, so the result is also true.
	 */
	public static boolean odd(int i) {
		return (i != (2 * (i / 2)));
	}

	/**
	 * The methods <code>preparePrintedDocument(Document doc, PageFormat pageFormat)</code> and
	 * <code>getNumberOfPages(Document document, PageFormat pageFormat)</code> share calculation of
	 * number of pages. Be sure the implementation is in sync....
	 */
	public int getNumberOfPages(Document document, PageFormat pageFormat) {
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) document.ds("ITM");
		int nbrItems = itm_sds.countDocuments();
		// The general formula below would also give 1 for a single item, since ceil(0) + 1 = 1.
		// For 2 to 4 items it gives 2, and for 5 it gives ceil(4 / 3.0) + 1 = 3, matching the loop
		// in preparePrintedDocument. For 0 items it gives 1.
		if (nbrItems == 1)
			return 1;
		else
			return (int) Math.ceil((nbrItems - 1) / 3.0) + 1;
	}

	/**
	 * Format a string that contains a number with the given format, right-aligned in a field of
	 * 15 characters. An empty string is returned unchanged.
	 */
	public String formatNumericString(String inputStr, DecimalFormat df) {
		String outputStr = null;
		if ("".equals(inputStr))
			return inputStr;
		// Text that does not parse as a number throws NumberFormatException from the Double
		// constructor, and a null input fails here as well, because only the empty string is
		// returned early.
		double d = (new Double(inputStr)).doubleValue();
		outputStr = df.format(d);
		// pad on the left up to 15 characters
		int n = outputStr.length();
		if (n < 15) {
			// The blank prefix is cut to exactly the missing width. A 9-character result gets 15 -
			// 9 = 6 leading spaces, while a result of 15 or more characters is returned unpadded.
			outputStr = "               ".substring(n) + outputStr; // 15 white spaces
		}
		return outputStr;
	}

	/**
	 * Format a string that contains a number with the given format, without padding. An empty
	 * string is returned unchanged.
	 */
	public String formatNumericString2(String inputStr, DecimalFormat df) {
		if ("".equals(inputStr))
			return inputStr;
		// The parsing rules are the same as in formatNumericString: non-numeric text throws, and
		// only the empty string is passed through.
		double d = (new Double(inputStr)).doubleValue();
		return df.format(d);

	}

	public String getJobName(Document doc) {
		// The label is "T1 " followed by four fields separated by ", ": office code, the RSP code,
		// year and number. Each field is trimmed on its own, and an empty field leaves adjacent
		// separators in place.
		return "T1 "
						+ (doc.ds("IDE").ds("CUO").ds("DPA").de("COD").getString("").trim())
						+ ", "
						+ doc.ds("TRS").ds("RSP").de("COD").getString("").trim()
						+ ", "
						+ (doc.ds("DEC").ds("REF").de("YER").getString("").trim())
						+ ", "
						+ (doc.ds("DEC").ds("REF").de("NBR").getString(""))
						.trim();
	}

	public static String limitLengthOfString(String s, int maxLengthOfLine) {
		// Trimming comes first, so surrounding spaces never count toward the limit. A 40-character
		// line keeps its first 35 characters, and a shorter one is returned whole.
		String sTrimmed = s.trim();
		if (sTrimmed.length() > maxLengthOfLine)
			sTrimmed = sTrimmed.substring(0, maxLengthOfLine);
		return sTrimmed;
	}
}
