package un.nattrs.t1;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One item of a T1 (ITM), ranked by keys/RNK: marks, number and kind of packages, goods description
 * and containers, commodity code, gross and net weight, the link to the declaration or T1 item it
 * comes from (LNK), four attached documents (ATT) and what remains to be written off (REM).
 */
public class DS_Itm extends KNumberedSubDocument implements C_T1
{
	public DS_Itm()
	{
		DataSet n = getNormal();

		DataSet pck = n.seg("PCK");
		pck.add("MRK");
		pck.add("NBR");
		DataSet typ = pck.seg("TYP");
		typ.add("COD");
		typ.add("NAM");

		DataSet gds = n.seg("GDS");
		gds.add("DSC");
		DataSet ctn = gds.seg("CTN");
		ctn.add("CT1");
		ctn.add("CT2");

		DataSet hsc = n.seg("TAR").seg("HSC");
		hsc.add("NB1");
		hsc.add("TMP");

		DataSet wgt = n.seg("VIT").seg("WGT");
		wgt.add("GRS");
		wgt.add("NET");

		// TPT is the reference text of the source; RGD its registration series, number and date,
		// item number and instance id.
		DataSet lnk = n.seg("LNK");
		lnk.add("TPT");
		DataSet rgd = lnk.seg("RGD");
		rgd.add("SRD");
		rgd.add("NRD");
		rgd.add("DTR");
		rgd.add("ITM");
		rgd.add("INS");

		DataSet att = n.seg("ATT");
		for (int i = 1; i <= 4; i++)
		{
			DataSet at = att.seg("AT" + i);
			at.add("COD");
			at.add("REF");
			at.add("DAT");
		}

		// WRT is true once the item is wholly written off.
		DataSet rem = n.seg("REM");
		rem.add("WRT");
		rem.seg("PCK").add("NBR");
		rem.seg("WGT").add("NET");
	}
}
