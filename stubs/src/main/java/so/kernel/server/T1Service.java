/* Stand-in of the host's server: the T1's registration and validation numbers (from the numbering series) and the
 * server date (middle event 3050). */
package so.kernel.server;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;

public class T1Service implements Server.Module {
	/** The operations that register a T1, and those that validate it (VR_Done, R_DirectOperationDone). */
	static final List<Integer> REGISTER = Arrays.asList(260, 268, 286, 299, 346);
	static final List<Integer> VALIDATE = Arrays.asList(274, 277, 278, 280, 282, 284, 285);

	public void install(Server server) {
		server.register(3050, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				DataSet result = new DataSet();
				result.add("Server date").tryToSetContent(new Date());
				return result;
			}
		});
		server.register("un.nattrs.t1.D_T1", new Server.OperationHandler() {
			public void apply(Server s, Document doc, AbstractOperation op, DataSet result) {
				boolean reg = REGISTER.contains(op.getID());
				if (!reg && !VALIDATE.contains(op.getID())) return;
				DataSet ide = doc.ds("IDE");
				String office = ide.ds("CUO").ds(reg ? "DPA" : "DES").de("COD").getString("");
				Date now = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(now);
				Object[] n = SeriesService.next(s, reg ? SeriesService.REG : SeriesService.AST, office, c.get(Calendar.YEAR));
				DataSet to = ide.ds(reg ? "REG" : "AST");
				to.de("NBR").tryToSetContent(n[0]);
				to.de("SER").tryToSetContent(n[1]);
				to.de("DAT").tryToSetContent(now);
				if (!reg) ide.de("NCF").tryToSetContent(Boolean.FALSE);
				if (op.getID() == 280 || op.getID() == 284 || op.getID() == 285) ide.ds("TER").de("DAT").tryToSetContent(now);
				String kind = reg ? "registered" : "validated";
				result.add("T1 result " + kind + " serial number").tryToSetContent(n[0]);
				result.add("T1 result " + kind + " serial character").tryToSetContent(n[1]);
				if (reg) {
					// the T1's identification: office, year, serial character and number
					String bar = office + c.get(Calendar.YEAR) + (n[1] == null ? "" : n[1]) + String.format("%07d", n[0]);
					ide.de("BAR").tryToSetContent(bar);
					result.add("BAR").tryToSetContent(bar);
				}
			}
		});
	}
}
