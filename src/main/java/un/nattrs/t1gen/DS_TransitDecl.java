package un.nattrs.t1gen;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One transit declaration found by the search: a row of the SAD table.
 */
public class DS_TransitDecl extends KNumberedSubDocument implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public DS_TransitDecl() {
		DataSet n = getNormal();
		// instanceId of the declaration on the server
		n.add("DID");
		n.seg("SAD").add("REF");
		DataSet ide = n.seg("IDE");
		ide.seg("CUO").add("COD");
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
		DataSet rcp = ide.seg("RCP");
		rcp.add("SER");
		rcp.add("NBR");
		n.seg("TAX").add("AMT");
		n.seg("GTY").add("AMT");
		n.seg("ITM").add("NBR");
		DataSet dec = n.seg("DEC");
		dec.add("COD");
		DataSet ref = dec.seg("REF");
		ref.add("NBR");
		ref.add("YER");
		n.seg("EXP").add("COD");
		n.seg("CON").add("COD");
		// Integer container status of the SAD: 2 when its containers are unloaded (lines stored)
		n.seg("CTN").add("STA");
	}
}
