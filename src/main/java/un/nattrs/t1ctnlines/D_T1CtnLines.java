package un.nattrs.t1ctnlines;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * The lines of one container of a declaration: the declaration's identity (IDE), the container
 * (IDT, its gross mass WTC), the line being edited (PKG, GDS) and the lines entered (LINES).
 */
public class D_T1CtnLines extends Document {

	private static final long serialVersionUID = 1L;

	/**
	 * One line of the container.
	 */
	public static class DS_Line extends KNumberedSubDocument {

		private static final long serialVersionUID = 1L;

		public DS_Line() {
			DataSet n = getNormal();
			DataSet pkg = n.seg("PKG");
			pkg.add("COD");
			pkg.add("NBR");
			n.seg("GDS").add("DSC");
			// Number: gross mass of the line
			n.add("GRS");
			DataSet rem = n.seg("REM");
			rem.add("PKA");
			rem.add("WGA");
		}
	}

	public D_T1CtnLines() {
		DataSet n = getNormal();
		n.add("LNG");
		DataSet ide = n.seg("IDE");
		DataSet cuo = ide.seg("CUO");
		cuo.add("COD");
		cuo.add("NAM");
		DataSet typ = ide.seg("TYP");
		typ.add("SAD");
		typ.add("PRC");
		DataSet reg = ide.seg("REG");
		reg.add("SER");
		reg.add("NBR");
		reg.add("DAT");
		DataSet ast = ide.seg("AST");
		ast.add("SER");
		ast.add("NBR");
		ast.add("DAT");
		ast.add("RYR");
		ast.add("AYR");
		ide.seg("PST").add("NBR");
		n.add("IDT");
		// Double: gross mass of the container, 0 for no limit
		n.add("WTC");
		DataSet pkg = n.seg("PKG");
		pkg.add("TYP");
		pkg.add("NBR");
		pkg.add("GRS");
		n.add("GDS");
		n.add(new KNumberedSubDataSet("LINES", DS_Line.class));
	}
}
