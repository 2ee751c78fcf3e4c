/* Stand-in of the host framework (so.kernel): the fields a finder searches on, each with its type; ds/de
 * walk the fields of the finders built so far. */
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public abstract class FinderInfo {
	private static final DataSet fields = new DataSet("finder");
	private static final Map<DataField, String> types = new HashMap<DataField, String>();

	/** A searchable field: its path and type. */
	public static class SearchFldInfo {
		private final String path;
		private final String type;

		SearchFldInfo(String path, String type) {
			this.path = path;
			this.type = type;
		}

		public FindItemStructure getFindItemStructure() { return new FindItemStructure(path, "", type, 3); }
	}

	/** Declares a searchable field, such as addField("IDE.AST.DAT", "so.kernel.core.types.Date"). */
	protected static synchronized void addField(String path, String type) {
		DataSet d = fields;
		String[] p = path.split("\\.");
		for (int i = 0; i < p.length - 1; i++) d = d.seg(p[i]);
		types.put(d.add(p[p.length - 1]), type);
	}

	public static DataSet ds(String name) { return fields.ds(name); }

	public SearchFldInfo getSearchFldInfo(DataField f) { return new SearchFldInfo(f.getPath().replace('/', '.'), types.get(f)); }
}
