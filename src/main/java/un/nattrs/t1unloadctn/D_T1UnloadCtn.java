package un.nattrs.t1unloadctn;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Search form of the container unloading: the criteria of the transit declarations, the
 * declarations found (SADS) and the ones fetched for their goods (SDL). It is never stored.
 */
public class D_T1UnloadCtn extends Document {

	private static final long serialVersionUID = 1L;

	public D_T1UnloadCtn() {
		DataSet n = getNormal();
		n.add("LNG");
		n.seg("CUO").add("COD");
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
		n.add(new KNumberedSubDataSet("SADS", DS_TransitDecl.class));
		// List of the fetched declarations (the SAD data sets of event 2430)
		n.add("SDL");
	}
}
