/* Stand-in of the host framework (so.kernel): a field of a document's data tree, holding one value. */
package so.kernel.core;

import java.math.BigDecimal;

public class DataField extends Data {
	private static final long serialVersionUID = 1L;

	public DataField(String name) { super(name); }

	/** A free-standing field named name that holds the given data set, as the table facets take it. */
	public DataField(String name, DataSet content) {
		super(name);
		this.content = content;
	}

	private boolean dateType;

	/** Declares the field a date: a date set into it is kept as a DateValue. */
	public void setDateType() { dateType = true; }

	public boolean tryToSetContent(Object value) {
		if (dateType && value instanceof java.util.Date && !(value instanceof so.util.calendar.DateValue)) {
			value = new so.util.calendar.DateValue(((java.util.Date) value).getTime());
		}
		return super.tryToSetContent(value);
	}

	public void tryToSetContentNull() { tryToSetContent(null); }
	public void setString(String s) { tryToSetContent(s); }
	public void setInteger(int i) { tryToSetContent(Integer.valueOf(i)); }

	private Object original;

	/** Makes the content the baseline that counts as unchanged. */
	public void changeOriginalContent() { original = content; }
	public boolean isModified() { return content == null ? original != null : !content.equals(original); }

	public void copyFrom(DataField src) { tryToSetContent(src == null ? null : src.getContent()); }

	public String getContentString() { return content == null ? null : content.toString(); }

	public String getString() { return getString(null); }
	public int getInt() { return getInt(0); }

	public String getString(String def) {
		return content == null || content.toString().length() == 0 ? def : content.toString();
	}

	public Number getContentNumber() {
		if (content == null) return null;
		if (content instanceof Number) return (Number) content;
		if (content instanceof Boolean) return ((Boolean) content) ? 1 : 0;
		String s = content.toString().trim();
		if (s.length() == 0) return null;
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Integer getContentInteger() {
		Number n = getContentNumber();
		return n == null ? null : Integer.valueOf(n.intValue());
	}

	public Double getContentDouble() {
		Number n = getContentNumber();
		return n == null ? null : Double.valueOf(n.doubleValue());
	}

	public int getInt(int def) {
		Number n = getContentNumber();
		return n == null ? def : n.intValue();
	}

	public double getDouble(double def) {
		Number n = getContentNumber();
		return n == null ? def : n.doubleValue();
	}

	public double getDouble() { return getDouble(0); }

	public BigDecimal getBigDecimal() {
		Number n = getContentNumber();
		return n == null ? null : n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
	}

	public BigDecimal getBigDecimal(double def) {
		BigDecimal b = getBigDecimal();
		return b == null ? BigDecimal.valueOf(def) : b;
	}

	public boolean getBoolean(boolean def) {
		if (content == null) return def;
		if (content instanceof Boolean) return (Boolean) content;
		if (content instanceof Number) return ((Number) content).intValue() != 0;
		String s = content.toString().trim();
		if (s.length() == 0) return def;
		return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
	}
}
