/* Stand-in of the host framework (so.kernel): a table column, which the table controllers take and no table
 * reads here. */
package so.kernel.core.client.facets.table;

public class ColumnInfo {
}
