/* Stand-in of the host framework (so.kernel): a number facet, used as a table column's cell format. */
package so.kernel.core.client.facets;

import java.text.NumberFormat;

import javax.swing.JTextField;

import so.kernel.core.Data;

public class VisualFacetDecimalNumberFormated extends VisualFacetJTextField {
	private final NumberFormat format;

	public VisualFacetDecimalNumberFormated(Data data, JTextField field, NumberFormat format) {
		super(data, field);
		this.format = format;
	}

	public String format(Object content) { return content instanceof Number ? format.format(content) : super.format(content); }
}
