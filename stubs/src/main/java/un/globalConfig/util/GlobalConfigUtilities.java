/* Stand-in of the host framework (un.globalConfig): the global configuration (globalConfig.properties) and its number formats. */
package un.globalConfig.util;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Properties;

import so.kernel.client.FormatDictionary;

public class GlobalConfigUtilities {
	private static Properties config;

	public static synchronized String getProperty(String name) {
		if (config == null) {
			config = new Properties();
			InputStream in = GlobalConfigUtilities.class.getClassLoader().getResourceAsStream("globalConfig.properties");
			try {
				if (in != null) config.load(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return config.getProperty(name);
	}

	/** The value rounded to the decimals of the named number format. */
	public static BigDecimal getBigDecimal(BigDecimal value, String format) {
		if (value == null) return null;
		return value.setScale(FormatDictionary.getInstance().getNumericFormat(format).getMaximumFractionDigits(), RoundingMode.HALF_UP);
	}
}
