/* Stand-in of the host framework (so.kernel): a table column: its header and the path of its data. */
package so.kernel.core.client.facets.table;

public class ColumnInfo {
	public final String header;
	public final String path;

	public ColumnInfo(String header, String path) {
		this.header = header;
		this.path = path;
	}
}
