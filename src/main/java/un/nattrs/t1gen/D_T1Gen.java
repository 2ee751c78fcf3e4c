package un.nattrs.t1gen;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Search form of the T1 generation: the criteria of the transit declarations, the declarations
 * found (SADS) and the ones fetched for their goods (SDL). It is never stored.
 */
public class D_T1Gen extends Document implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public D_T1Gen() {
		DataSet n = getNormal();
		n.add("LNG");
		DataSet cuo = n.seg("CUO");
		cuo.add("COD");
		cuo.add("NAM");
		// "Import" or "Export"
		n.add("TYP");
		DataSet dat = n.seg("REG").seg("DAT");
		dat.add("BEG");
		dat.add("END");
		DataSet dec = n.seg("DEC");
		dec.add("COD");
		dec.add("NAM");
		n.seg("CON").add("COD");
		n.seg("EXP").add("COD");
		n.add("STA");
		// Boolean: the fetched declarations are containerised
		n.add("CTN");
		// Boolean: list the unloaded container lines; offered only for a SAD of container status 2
		n.add("UNL").setEnabled(false);
		n.add(new KNumberedSubDataSet("SADS", DS_TransitDecl.class));
		// List of the fetched declarations (the SAD data sets of event 2430)
		n.add("SDL");
	}
}
