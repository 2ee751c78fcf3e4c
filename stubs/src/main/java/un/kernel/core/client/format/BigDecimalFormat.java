/* Stand-in of the host framework (un.kernel): a decimal format that parses into BigDecimal. */
package un.kernel.core.client.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BigDecimalFormat extends DecimalFormat {
	private static final long serialVersionUID = 1L;

	public BigDecimalFormat(String pattern) {
		super(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		setParseBigDecimal(true);
	}
}
