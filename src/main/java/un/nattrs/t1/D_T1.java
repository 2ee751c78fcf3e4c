package un.nattrs.t1;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * T1 transit document: identification, registration and validation (IDE), forms and totals (PTY),
 * declarant (DEC), consignor and consignee (CMP), countries (GEN), transport (TPT, TRP), transit
 * (TRS), guarantee (FIN), two incidents or transhipments (IN1, IN2), scans and photographs (IMG),
 * and the numbered items (ITM), en route controls (CTL), acknowledgments (ACK) and T1s generated
 * from this one (HIS).
 */
public class D_T1 extends Document implements C_T1
{
	public D_T1()
	{
		DataSet n = getNormal();
		n.add("LNG");
		n.add("EXT");
		n.add("BOR");

		DataSet ide = n.seg("IDE");
		ide.add("BAR");
		ide.add("EXT");
		// NCF: non conform
		ide.add("NCF");
		ide.seg("TYP").add("TRS");
		DataSet cuo = ide.seg("CUO");
		DataSet dpa = cuo.seg("DPA");
		dpa.add("COD");
		dpa.add("NAM");
		dpa.add("DAT");
		DataSet des = cuo.seg("DES");
		des.add("COD");
		des.add("NAM");
		des.add("CTY");
		// REG: registration, AST: validation, RGD: the declaration the T1 comes from
		DataSet reg = ide.seg("REG");
		reg.add("SER");
		reg.add("NBR");
		reg.add("DAT");
		DataSet ast = ide.seg("AST");
		ast.add("SER");
		ast.add("NBR");
		ast.add("DAT");
		DataSet rgd = ide.seg("RGD");
		rgd.add("SRD");
		rgd.add("NRD");
		rgd.add("DTR");
		// ARR: arrival date, examination and remarks; TER: termination
		DataSet arr = ide.seg("ARR");
		arr.add("DAT");
		arr.add("EXM");
		arr.add("RMK");
		ide.seg("TER").add("DAT");

		DataSet pty = n.seg("PTY");
		pty.add("BRK");
		pty.add("IM8");
		// a new T1 holds one item on one form; R_Page_New and R_Page_Delete count them as items come and go
		DataSet frm = pty.seg("FRM");
		frm.add("NBR");
		frm.add("TOT").setInteger(1);
		DataSet nbr = pty.seg("NBR");
		nbr.add("LDL");
		nbr.add("ITM").setInteger(1);
		nbr.add("PCK");

		// FLG is "1" when the declarant is the user's own broker
		DataSet dec = n.seg("DEC");
		dec.add("COD");
		dec.add("NAM");
		dec.add("REP");
		dec.add("FLG");
		DataSet ref = dec.seg("REF");
		ref.add("YER");
		ref.add("NBR");

		DataSet cmp = n.seg("CMP");
		DataSet exp = cmp.seg("EXP");
		exp.add("COD");
		exp.add("NAM");
		DataSet con = cmp.seg("CON");
		con.add("COD");
		con.add("NAM");

		DataSet cty = n.seg("GEN").seg("CTY");
		DataSet ept = cty.seg("EPT");
		ept.add("COD");
		ept.add("NAM");
		DataSet cde = cty.seg("DES");
		cde.add("COD");
		cde.add("NAM");

		DataSet tpt = n.seg("TPT");
		tpt.add("CTF");
		DataSet mot = tpt.seg("MOT");
		DataSet mdp = mot.seg("DPA");
		mdp.add("NAM");
		mdp.add("CTY");
		DataSet brd = mot.seg("BRD");
		brd.add("NAM");
		brd.add("CTY");
		brd.add("COD");
		DataSet lop = tpt.seg("LOP");
		lop.add("COD");
		lop.add("NAM");
		lop.add("CTY");

		// INC: incident, CTL: control, COF: control office, RSP: principal, SGT: signature,
		// SLS: seals, LIM: time limit
		DataSet trs = n.seg("TRS");
		trs.add("INC");
		trs.add("CTL");
		trs.add("COF");
		DataSet rsp = trs.seg("RSP");
		rsp.add("COD");
		rsp.add("NAM");
		rsp.add("REP");
		DataSet sgt = trs.seg("SGT");
		sgt.add("PLC");
		sgt.add("DAT");
		DataSet sls = trs.seg("SLS");
		sls.add("NBR");
		sls.add("IDE");
		trs.seg("LIM").add("DAT");

		DataSet gar = n.seg("FIN").seg("GAR");
		gar.add("COD");
		gar.add("AMT");
		gar.add("CTY");

		// incidents and transhipments: place, country, new means of transport, new container, seals
		for (String name : new String[] {"IN1", "IN2"})
		{
			DataSet in = n.seg(name);
			in.add("PLC");
			in.add("CTY");
			DataSet inMot = in.seg("MOT");
			inMot.add("NAM");
			inMot.add("CTY");
			DataSet inCtf = in.seg("CTF");
			inCtf.add("FLG");
			inCtf.add("IDE");
			DataSet inSls = in.seg("SLS");
			inSls.add("NBR");
			inSls.add("IDE");
		}

		// scans of the attached documents, drivers' ids, seal photograph, non-intrusive inspection
		DataSet img = n.seg("IMG");
		for (String name : new String[] {"DC1", "DC2", "DC3", "DC4", "DR1", "DR2", "SIL", "NI1", "NI2"})
			img.add(name);

		// drivers, vehicle and trailer, itinerary
		DataSet trp = n.seg("TRP");
		for (String name : new String[] {"DR1", "DR2"})
		{
			DataSet dr = trp.seg(name);
			dr.add("FNA");
			dr.add("LNA");
			for (String paper : new String[] {"IDE", "DRL"})
			{
				DataSet d = dr.seg(paper);
				d.add("NBR");
				d.add("IMG");
				d.add("NAT");
				d.add("DAT");
			}
		}
		DataSet vhl = trp.seg("VHL");
		for (String name : new String[] {"VHL", "TOW"})
		{
			DataSet v = vhl.seg(name);
			v.add("IDE");
			v.add("NAT");
			DataSet vImg = v.seg("IMG");
			vImg.add("IDE");
			vImg.add("VHL");
		}
		DataSet ity = trp.seg("ITY");
		ity.add("COD");
		ity.add("DSC");

		// FLG is 1 once the control sheet of this transaction is prepared
		n.seg("TMP").add("FLG");
		// the declaration the T1 was generated from; kept and copied as a whole
		n.seg("SAD");

		n.add(new KNumberedSubDataSet("ITM", DS_Itm.class));
		n.add(new KNumberedSubDataSet("CTL", DS_Control.class));
		n.add(new KNumberedSubDataSet("ACK", DS_Ack.class));
		n.add(new KNumberedSubDataSet("HIS", DS_His.class));
	}

	/**
	 * One acknowledgment (ACK): voyage, departure date, waybill and office, the write-off (type,
	 * reference, model, total packages and taxes) and its items.
	 */
	public static class DS_Ack extends KNumberedSubDocument implements C_T1
	{
		public DS_Ack()
		{
			DataSet n = getNormal();
			DataSet ide = n.seg("IDE");
			ide.add("VOY");
			ide.add("DAT");
			ide.add("REF");
			ide.seg("CUO").add("COD");
			DataSet his = n.seg("HIS");
			his.add("TYP");
			his.add("PRV");
			his.add("PRC");
			DataSet tot = his.seg("TOT");
			tot.add("NBR");
			tot.add("MNT");
			n.add(new KNumberedSubDataSet("ITM", DS_AckItm.class));
		}
	}

	/**
	 * One item of an acknowledgment: number, description, commodity code, weight, value, taxes and
	 * the kind and number of packages.
	 */
	public static class DS_AckItm extends KNumberedSubDocument implements C_T1
	{
		public DS_AckItm()
		{
			DataSet n = getNormal();
			n.add("NUM");
			DataSet gds = n.seg("GDS");
			gds.add("DSC");
			gds.add("HSC");
			gds.add("WGT");
			gds.add("VAL");
			gds.add("TAX");
			DataSet sta = gds.seg("STA");
			sta.add("COD");
			sta.add("NBR");
		}
	}

	/**
	 * One item of a T1 generated from this one (HIS): its declarant, departure office, registration
	 * number and date, item number, commodity code, kind and number of packages and net weight.
	 */
	public static class DS_His extends KNumberedSubDocument implements C_T1
	{
		public DS_His()
		{
			DataSet n = getNormal();
			n.seg("DEC").add("COD");
			DataSet ide = n.seg("IDE");
			ide.seg("CUO").seg("DPA").add("COD");
			DataSet reg = ide.seg("REG");
			reg.add("NBR");
			reg.add("DAT");
			ide.add("ITM");
			n.seg("TAR").seg("HSC").add("NB1");
			DataSet pck = n.seg("PCK");
			pck.seg("TYP").add("COD");
			pck.add("NBR");
			n.seg("VIT").seg("WGT").add("NET");
		}
	}
}
