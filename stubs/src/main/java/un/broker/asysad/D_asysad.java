/* Stand-in of another program's document (un.broker.asysad): a transit declaration (SAD), with the parts
 * that the T1 generation modules read, served by so.kernel.server.DeclarationService and viewed read-only. */
package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

public class D_asysad extends Document {
	private static final long serialVersionUID = 1L;

	/** An item: packages, tariff, goods, weights, its tax lines and its goods out (GDO, a list of Object[]). */
	public static class DS_Itm extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public DS_Itm() {
			DataSet n = getNormal();
			DataSet pck = n.seg("PCK");
			pck.add("NBR");
			fields(pck.seg("MRK"), "MK1", "MK2");
			fields(pck.seg("TYP"), "COD", "NAM");
			DataSet tar = n.seg("TAR");
			tar.add("PRI");
			fields(tar.seg("HSC"), "NB1", "NB2", "NB3", "NB4", "NB5");
			n.seg("GDS").add("DSC");
			DataSet vit = n.seg("VIT");
			vit.add("STV");
			fields(vit.seg("WGT"), "NET", "GRS");
			n.seg("TAX").add(new KNumberedSubDataSet("LIN", DS_Tax.class));
			n.add("GDO").tryToSetContent(new java.util.ArrayList<Object[]>());
		}
	}

	/** A tax line: its mode of payment (MOP) and amount. */
	public static class DS_Tax extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public DS_Tax() { fields(getNormal(), "MOP", "AMT"); }
	}

	/** A container: its number, the item it holds, type, full or empty, gross mass, goods and packages. */
	public static class DS_Ctn extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public DS_Ctn() {
			DataSet n = getNormal();
			fields(n, "IDT", "TYP", "FUL", "WTC", "GDS");
			n.seg("ITM").add("NBR");
			fields(n.seg("PKG"), "TYP", "NBR", "WGT");
		}
	}

	public D_asysad() {
		DataSet n = getNormal();
		DataSet ide = n.seg("IDE");
		fields(ide.seg("CUO"), "COD", "NAM");
		fields(ide.seg("TYP"), "SAD", "PRC");
		fields(ide.seg("REG"), "SER", "NBR", "DAT");
		fields(ide.seg("AST"), "SER", "NBR", "DAT");
		fields(ide.seg("RCP"), "SER", "NBR");
		ide.seg("PST").add("NBR");
		fields(n.seg("AST"), "RYR", "AYR");
		DataSet cmp = n.seg("CMP");
		fields(cmp.seg("EXP"), "COD", "NAM");
		fields(cmp.seg("CON"), "COD", "NAM");
		DataSet dec = n.seg("DEC");
		fields(dec, "COD", "NAM");
		fields(dec.seg("REF"), "YER", "NBR");
		DataSet fin = n.seg("FIN");
		fin.seg("AMT").add("DTY");
		fin.seg("GTY").add("AMT");
		DataSet pty = n.seg("PTY");
		pty.add("FLW");
		fields(pty.seg("NBR"), "ITM", "PCK");
		DataSet tpt = n.seg("TPT");
		tpt.add("CTF");
		fields(tpt.seg("LOP"), "COD", "NAM", "CTY");
		DataSet cty = n.seg("GEN").seg("CTY");
		fields(cty.seg("EPT"), "COD", "NAM");
		fields(cty.seg("DES"), "COD", "NAM");
		n.seg("VGS").seg("INV").seg("AMT").add("FCX");
		n.seg("GTX").add(new KNumberedSubDataSet("GLT", DS_Tax.class));
		n.add(new KNumberedSubDataSet("ITM", DS_Itm.class));
		n.add(new KNumberedSubDataSet("CTN", DS_Ctn.class));
		n.add(new KNumberedSubDataSet("CTNLINE", DS_CtnLine.class));
	}

	private static void fields(DataSet s, String... names) {
		for (String name : names) s.add(name);
	}
}
