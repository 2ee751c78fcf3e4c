/* Stand-in of the host framework (so.kernel.client): the columns a code lookup list shows, with their widths;
 * no lookup list reads them here, so none is kept. */
package so.kernel.client;

public class KLookupModel {
	public KLookupModel(String key, int length) { }

	public void addColumn(String column, int width) { }
}
