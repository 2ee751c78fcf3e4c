/* Stand-in of another program's document (un.asyman.Gen): a manifest: its reference (MID), office, date and T1s. */
package un.asyman.Gen;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

public class D_Gen extends Document {
	private static final long serialVersionUID = 1L;

	public D_Gen() {
		DataSet n = getNormal();
		n.add("MID");
		n.add("CUO");
		n.add("DAT");
		// the T1s, one a line
		n.add("T1S");
	}
}
