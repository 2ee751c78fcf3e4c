/* Stand-in of another program's data set (un.broker.asysad): a container line of a declaration. */
package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

public class DS_CtnLine extends KNumberedSubDocument {
	private static final long serialVersionUID = 1L;

	public DS_CtnLine() {
		DataSet n = getNormal();
		n.add("IDT");
		n.seg("GDS").add("DSC");
		DataSet pck = n.seg("PCK");
		pck.add("COD");
		pck.add("NBR");
		n.add("GRS");
	}
}
