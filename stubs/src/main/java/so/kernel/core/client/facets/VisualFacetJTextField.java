/* Stand-in of the host framework (so.kernel): a text facet, used as a table column's cell format. */
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextField implements VisualFacet {
	public VisualFacetJTextField(Data data, JTextField field) { }

	public String format(Object content) { return content == null ? "" : content.toString(); }
}
