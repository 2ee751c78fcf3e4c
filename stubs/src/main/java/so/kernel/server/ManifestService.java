/* Stand-in of the host's server: the manifest generation's part: the
 * manifest (un.asyman.Gen.D_Gen) that the D_MANGEN operation stores from the selected Conform T1s. */
package so.kernel.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import un.asyman.Gen.D_Gen;

public class ManifestService implements Server.Module {
	private static final String T1 = "un.nattrs.t1.D_T1";

	public void install(Server server) {
		server.register("un.nattrs.mangen.D_MANGEN", new Server.OperationHandler() {
			public void apply(Server s, Document doc, AbstractOperation op, DataSet result) { generate(s, doc, result); }
		});
	}

	/** Stores the manifest of the selected T1s (T1S, their instance ids), each still a stored Conform T1, and answers
	 * its reference (MID) and keys; otherwise answers ERR and stores nothing. */
	static void generate(Server s, Document doc, DataSet result) {
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		StringBuilder t1s = new StringBuilder();
		for (Object id : (List<?>) doc.de("T1S").getContent()) {
			Server.Stored t = s.find(T1, id);
			if (t == null || !"Conform".equals(t.status)) {
				result.seg("ERR").add("MSG").tryToSetContent("T1 " + id + " is not a Conform T1");
				return;
			}
			DataSet ide = t.document.ds("IDE");
			Object date = ide.ds("AST").de("DAT").getContent();
			t1s.append(ide.ds("CUO").ds("DPA").de("COD").getString("")).append(' ').append(ide.ds("AST").de("NBR").getString(""))
					.append(' ').append(date instanceof Date ? day.format((Date) date) : "").append('\n');
		}
		String office = doc.ds("IDE").ds("CUO").ds("DES").de("COD").getString("");
		String prefix = office + "/" + Calendar.getInstance().get(Calendar.YEAR) + "/";
		int n = 1;
		for (Server.Stored m : s.list(D_Gen.class.getName())) if (m.document.de("MID").getString("").startsWith(prefix)) n++;
		D_Gen gen = new D_Gen();
		gen.de("MID").tryToSetContent(prefix + n);
		gen.de("CUO").tryToSetContent(office);
		gen.de("DAT").tryToSetContent(new Date());
		gen.de("T1S").tryToSetContent(t1s.toString());
		s.store(gen, "Stored");
		result.add("MID").tryToSetContent(prefix + n);
		result.add((DataSet) gen.getKeys().clone());
	}
}
