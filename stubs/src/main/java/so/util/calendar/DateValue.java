/* Stand-in of the host framework (so.util.calendar): a date content of a data field. */
package so.util.calendar;

public class DateValue extends java.util.Date {
	private static final long serialVersionUID = 1L;

	public DateValue() { }
	public DateValue(long time) { super(time); }
}
