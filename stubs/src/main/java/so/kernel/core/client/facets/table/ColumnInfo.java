/* Stand-in of the host framework (so.kernel): a table column: its name and the dotted path of its data. */
package so.kernel.core.client.facets.table;

public class ColumnInfo {
	public final String name;
	public final String path;

	public ColumnInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}
}
