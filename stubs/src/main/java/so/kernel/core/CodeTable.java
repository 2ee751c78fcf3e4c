/* Stand-in of the host framework (so.kernel): a code table (UN_CUO_TAB...) read from tables/NAME.csv,
 * its first line naming the columns; looked up on one key column. */
package so.kernel.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeTable {
	private static final Map<String, List<String[]>> tables = new HashMap<String, List<String[]>>();
	private final String name;
	private final int keyColumn;
	private final List<String[]> rows;

	private CodeTable(String name, int keyColumn, List<String[]> all) {
		this.name = name;
		this.keyColumn = keyColumn;
		rows = new ArrayList<String[]>(all.subList(1, all.size()));
		Collections.sort(rows, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) { return cell(a).compareTo(cell(b)); }
		});
	}

	private String cell(String[] row) { return keyColumn < row.length ? row[keyColumn] : ""; }

	public static synchronized CodeTable get(String name, int keyColumn) {
		List<String[]> all = tables.get(name);
		if (all == null) {
			all = new ArrayList<String[]>();
			InputStream in = CodeTable.class.getClassLoader().getResourceAsStream("tables/" + name + ".csv");
			if (in == null) throw new IllegalArgumentException("No code table " + name);
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				for (String l; (l = r.readLine()) != null;) if (l.trim().length() > 0) all.add(l.split(";", -1));
				r.close();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(name, e);
			}
			tables.put(name, all);
		}
		return new CodeTable(name, keyColumn, all);
	}

	/** The rows whose named column holds one of the values. */
	public CodeTable restrict(String columnName, java.util.Collection<String> values) {
		CodeTable t = new CodeTable(name, keyColumn, tables.get(name));
		int c = column(columnName);
		java.util.Iterator<String[]> i = t.rows.iterator();
		while (i.hasNext()) if (!values.contains(i.next()[c])) i.remove();
		return t;
	}

	public String getName() { return name; }
	public int getKeyColumn() { return keyColumn; }
	public List<String> getColumns() { return Arrays.asList(tables.get(name).get(0)); }
	public int column(String columnName) { return getColumns().indexOf(columnName); }
	public List<String[]> getRows() { return Collections.unmodifiableList(rows); }

	/** The row whose key column holds value, or null. */
	public String[] find(Object value) {
		if (value == null) return null;
		for (String[] r : rows) if (cell(r).equals(value.toString().trim())) return r;
		return null;
	}

	/** The named column of the row whose key column holds value, or null. */
	public String lookup(Object value, String columnName) {
		String[] r = find(value);
		int c = column(columnName);
		return r == null || c < 0 ? null : r[c];
	}
}
