/* Stand-in of the host's server: the T1 in transit: middle event 3045 (read a stored T1), the items' remaining
 * packages and weight (REM) set when a T1 is registered, and written off, with a row of history (HIS) on the
 * original, when a T1 generated from it is registered; a T1 generated from declarations goes out of their items
 * (GDO) when registered; the client's working data (TMP) is not kept. */
package so.kernel.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.rules.DocumentRead_Item;

public class T1TransitService implements Server.Module {
	static final String T1 = "un.nattrs.t1.D_T1";
	/** "Generated T1 from T1" (R_StartReloading). */
	static final int GENERATED = 299;
	/** "Generated T1 from SAD" (R_GenerateT1). */
	static final int FROM_SAD = 346;

	public void install(Server server) {
		server.register(3045, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				Server.Stored st = s.find(T1, data.de("instanceId").getContent());
				DataSet result = new DataSet();
				if (st != null) result.tryToSetContent(new DocumentRead_Item((DataSet) st.document.clone()));
				return result;
			}
		});
		server.register(T1, new Server.OperationHandler() {
			public void apply(Server s, Document doc, AbstractOperation op, DataSet result) {
				// TMP is the client's working data of one transaction (R_Add_Control_Item's marker): not kept
				doc.ds("TMP").clear();
				if (!T1Service.REGISTER.contains(op.getID())) return;
				KNumberedSubDataSet itm = (KNumberedSubDataSet) doc.ds("ITM");
				int pck = 0;
				BigDecimal net = BigDecimal.ZERO;
				for (int i = 1; i <= itm.countDocuments(); i++) {
					DataSet it = itm.getDocument(i);
					DataSet rem = it.ds("REM");
					rem.ds("PCK").de("NBR").tryToSetContent(it.ds("PCK").de("NBR").getInt(0));
					rem.ds("WGT").de("NET").tryToSetContent(it.ds("VIT").ds("WGT").de("NET").getBigDecimal(0.0));
					rem.de("WRT").tryToSetContent(Boolean.FALSE);
					pck += it.ds("PCK").de("NBR").getInt(0);
					net = net.add(it.ds("VIT").ds("WGT").de("NET").getBigDecimal(0.0));
					if (op.getID() == GENERATED) writeOff(s, it);
					if (op.getID() == FROM_SAD) goOut(s, doc.ds("IDE"), it, i);
				}
				if (op.getID() != GENERATED || itm.countDocuments() == 0) return;
				// one row of history on the original T1 for each T1 generated from it
				Server.Stored orig = s.find(T1, itm.getDocument(1).ds("LNK").ds("RGD").de("INS").getContent());
				if (orig == null) return;
				KNumberedSubDataSet his = (KNumberedSubDataSet) orig.document.ds("HIS");
				DataSet h = his.at(his.countDocuments() + 1);
				DataSet ide = doc.ds("IDE");
				h.ds("DEC").de("COD").tryToSetContent(doc.ds("DEC").de("COD").getContent());
				h.ds("IDE").ds("CUO").ds("DPA").de("COD").tryToSetContent(ide.ds("CUO").ds("DPA").de("COD").getContent());
				h.ds("IDE").ds("REG").de("NBR").tryToSetContent(ide.ds("REG").de("NBR").getContent());
				h.ds("IDE").ds("REG").de("DAT").tryToSetContent(ide.ds("REG").de("DAT").getContent());
				h.ds("IDE").de("ITM").tryToSetContent(itm.countDocuments());
				h.ds("PCK").de("NBR").tryToSetContent(pck);
				h.ds("VIT").ds("WGT").de("NET").tryToSetContent(net);
			}
		});
	}

	/** Adds the generated item to the goods out (GDO) of the declaration item it links to: the T1's reference and the
	 * item's packages, net weight and container, from which the remaining quantities are reckoned. */
	@SuppressWarnings("unchecked")
	static void goOut(Server s, DataSet ide, DataSet it, int rank) {
		DataSet rgd = it.ds("LNK").ds("RGD");
		Server.Stored sad = s.find(DeclarationService.SAD, rgd.de("INS").getContent());
		if (sad == null) return;
		DataField gdo = ((KNumberedSubDataSet) sad.document.ds("ITM")).getDocument(rgd.de("ITM").getInt(0)).de("GDO");
		List<Object[]> out = new ArrayList<Object[]>();
		if (gdo.getContent() != null) out.addAll((List<Object[]>) gdo.getContent());
		out.add(new Object[] { ide.ds("CUO").ds("DPA").de("COD").getString("") + " T1 " + ide.ds("REG").de("SER").getString("") + " "
				+ ide.ds("REG").de("NBR").getString("") + "/" + rank, it.ds("PCK").de("NBR").getInt(0),
				it.ds("VIT").ds("WGT").de("NET").getDouble(0), it.ds("GDS").ds("CTN").de("CT1").getString("") });
		gdo.tryToSetContent(out);
	}

	/** Takes the generated item's packages and net weight off the remaining ones of the original item it links to;
	 * the original item is written off when no package remains. */
	static void writeOff(Server s, DataSet it) {
		DataSet rgd = it.ds("LNK").ds("RGD");
		Server.Stored orig = s.find(T1, rgd.de("INS").getContent());
		if (orig == null) return;
		DataSet rem = ((KNumberedSubDataSet) orig.document.ds("ITM")).getDocument(rgd.de("ITM").getInt(0)).ds("REM");
		int pck = rem.ds("PCK").de("NBR").getInt(0) - it.ds("PCK").de("NBR").getInt(0);
		rem.ds("PCK").de("NBR").tryToSetContent(pck);
		rem.ds("WGT").de("NET").tryToSetContent(rem.ds("WGT").de("NET").getBigDecimal(0.0).subtract(it.ds("VIT").ds("WGT").de("NET").getBigDecimal(0.0)));
		rem.de("WRT").tryToSetContent(pck <= 0);
	}
}
