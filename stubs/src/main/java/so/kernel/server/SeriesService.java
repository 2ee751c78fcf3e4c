/* Stand-in of the host's server: the numbering series (serial/t1/reg, serial/t1/ast): middle event 2084 (does a series
 * with these YER and SIT/COD exist) and the next number of a series, per office and year. */
package so.kernel.server;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.rules.DocumentRead_Item;

public class SeriesService implements Server.Module {
	public static final String REG = "un.nattrs.serial.t1.reg.D_Reg";
	public static final String AST = "un.nattrs.serial.t1.ast.D_Ast";

	public void install(Server server) {
		server.register(2084, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				Server.Stored st = find(s, doc.getClass().getName(), data.ds("SIT").de("COD").getString(""), data.de("YER").getString(""));
				DataSet result = new DataSet();
				if (st != null) result.tryToSetContent(new DocumentRead_Item((DataSet) st.document.clone()));
				return result;
			}
		});
	}

	/** The stored series of the class for the office and year, or null. */
	static Server.Stored find(Server s, String seriesClass, String office, String year) {
		for (Server.Stored st : s.list(seriesClass)) {
			if (office.equals(st.document.ds("SIT").de("COD").getString("")) && year.equals(st.document.de("YER").getString(""))) return st;
		}
		return null;
	}

	/** Gives the next number of the office's series of that year: SER/CUR plus one (SER/INI for the first), stored as
	 * the current number; returns it with the serial character CHR. */
	static synchronized Object[] next(Server s, String seriesClass, String office, int year) {
		Server.Stored st = find(s, seriesClass, office, String.valueOf(year));
		if (st == null) throw new IllegalStateException("No numbering series for office " + office + " and year " + year);
		DataSet ser = st.document.ds("SER");
		int nbr = ser.de("CUR").getContent() != null ? ser.de("CUR").getInt(0) + 1 : ser.de("INI").getInt(1);
		ser.de("CUR").setInteger(nbr);
		return new Object[] { nbr, st.document.de("CHR").getContent() };
	}
}
