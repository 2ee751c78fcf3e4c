/* Stand-in of the host framework (so.i18n): a message of a bundle with its argument put in place of {0} (or its arguments, given as an Object[]). */
package so.i18n;

import java.text.MessageFormat;

public class IntlFormat {
	public static String createMessage(String bundle, String key, Object arg) {
		return MessageFormat.format(IntlObj.createMessage(bundle, key), arg instanceof Object[] ? (Object[]) arg : new Object[] { arg });
	}
}
