/* Stand-in of the host framework (so.kernel): a date facet, used as a table column's cell format. */
package so.kernel.core.client.facets;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTextField;

import so.kernel.core.Data;

public class VisualFacetJDate extends VisualFacetJTextField {
	private final DateFormat format;

	public VisualFacetJDate(Data data, JTextField field, DateFormat format) {
		super(data, field);
		this.format = format;
	}

	public String format(Object content) { return content instanceof Date ? format.format((Date) content) : super.format(content); }
}
