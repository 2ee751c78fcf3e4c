/* Stand-in of the host framework (so.kernel.client): the columns a code lookup list shows, with their widths. */
package so.kernel.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KLookupModel {
	private final String key;
	private final int length;
	private final Map<String, Integer> columns = new LinkedHashMap<String, Integer>();

	public KLookupModel(String key, int length) {
		this.key = key;
		this.length = length;
	}

	public void addColumn(String column, int width) { columns.put(column, width); }
	public String getKey() { return key; }
	public int getLength() { return length; }
	public Map<String, Integer> getColumns() { return columns; }
}
