package un.nattrs.mangen;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Manifest generation: the search criteria of the Conform T1s, the T1s found (LT1) and the
 * selected row (SEL). Verification adds T1S and T1S_AST_NBR, the selected T1s.
 */
public class D_MANGEN extends Document implements C_MANGEN {

	private static final long serialVersionUID = 1L;

	public D_MANGEN() {
		DataSet n = getNormal();
		n.add("LNG");
		DataSet cuo = n.seg("IDE").seg("CUO");
		DataSet dpa = cuo.seg("DPA");
		dpa.add("COD");
		dpa.add("NAM");
		DataSet des = cuo.seg("DES");
		des.add("COD");
		des.add("NAM");
		DataSet cmp = n.seg("CMP");
		DataSet exp = cmp.seg("EXP");
		exp.add("COD");
		exp.add("NAM");
		DataSet con = cmp.seg("CON");
		con.add("COD");
		con.add("NAM");
		DataSet dec = n.seg("DEC");
		dec.add("COD");
		dec.add("NAM");
		// Dates: range of the validation date
		DataSet ast = n.seg("AST");
		ast.add("STA");
		ast.add("END");
		// Integer: the row last clicked in the T1 list
		n.add("SEL");
		// Map of the T1s found, sorted by key: {ResultItem, Map of children}
		n.add("LT1");
	}
}
