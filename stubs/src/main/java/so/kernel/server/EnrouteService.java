/* Stand-in of the host's server: the en route control (DL_T1), a view of the stored T1s: read from their fields at
 * DL_T1's own paths, and its control sheets (and what else it changes) written back into the T1. */
package so.kernel.server;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import un.nattrs.enroutecontrol.DL_T1;

public class EnrouteService implements Server.Module {
	public static final String T1 = "un.nattrs.t1.D_T1";

	public void install(Server server) {
		server.registerView(DL_T1.class.getName(), new Server.View() {
			public String source() { return T1; }

			public Document read(Document t1) {
				DL_T1 view = new DL_T1();
				view.getKeys().de("instanceId").tryToSetContent(t1.getKeys().de("instanceId").getContent());
				copy(view.getNormal(), t1.getNormal(), true);
				return view;
			}

			public void write(Document view, Document t1) { copy(view.getNormal(), t1.getNormal(), false); }
		});
	}

	/** Copies each field of the view found at the same path in the T1, into the view or back into the T1; numbered
	 * sub-documents go by rank, all of the T1's into the view and all of the view's back. */
	static void copy(DataSet view, DataSet t1, boolean toView) {
		for (Data v : view.getChildren()) {
			Data t = t1.getData(v.getName());
			if (v instanceof KNumberedSubDataSet && t instanceof KNumberedSubDataSet) {
				KNumberedSubDataSet vs = (KNumberedSubDataSet) v, ts = (KNumberedSubDataSet) t;
				int n = (toView ? ts : vs).countDocuments();
				for (int i = 1; i <= n; i++) copy(vs.at(i), ts.at(i), toView);
			} else if (v instanceof DataSet && t instanceof DataSet) {
				copy((DataSet) v, (DataSet) t, toView);
			} else if (v instanceof DataField && t instanceof DataField) {
				if (toView) ((DataField) v).copyFrom((DataField) t);
				else ((DataField) t).copyFrom((DataField) v);
			}
		}
	}
}
