/* Stand-in of the host framework (so.kernel): one search condition on a data path: the operation
 * (1 at most, 3 equal, 5 same day, 6 between) and its values. */
package so.kernel.core;

import java.util.Calendar;
import java.util.Date;

public class FindItemStructure implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private int operation;
	private Object first;
	private Object second;

	public FindItemStructure(String name, String alias, String type, int operation) {
		this.name = name;
		this.operation = operation;
	}

	public FindItemStructure(String name, String alias, String type, String format, int operation) {
		this(name, alias, type, operation);
	}

	/** The data path, such as IDE.CUO.DES.COD. */
	public String getNickName() { return name; }
	public void setOperation(int op) { operation = op; }
	public void setFirstValue(Object v) { first = v; }
	public void setSecondValue(Object v) { second = v; }

	/** True when the content meets the condition; dates compare by day. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean matches(Object content) {
		if (content == null) return first == null && operation == 3;
		Comparable c = key(content);
		switch (operation) {
		case 1:
			return c.compareTo(key(first)) <= 0;
		case 3:
		case 5:
			return first != null && c.compareTo(key(first)) == 0;
		case 6:
			return c.compareTo(key(first)) >= 0 && c.compareTo(key(second)) <= 0;
		default:
			throw new IllegalArgumentException("Search operation " + operation);
		}
	}

	private static Comparable<?> key(Object v) {
		if (v instanceof Date) {
			Calendar c = Calendar.getInstance();
			c.setTime((Date) v);
			return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
		}
		return v == null ? "" : v.toString();
	}
}
