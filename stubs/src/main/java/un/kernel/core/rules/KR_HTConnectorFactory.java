/* Stand-in of the host framework (un.kernel): connector rules that fill a field from a code table row. */
package un.kernel.core.rules;

import so.kernel.core.CodeTable;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_HTConnectorFactory {

	/** A rule for the source field's DATA_VERIFY: finds the row of the table whose srcLabel column (keyed
	 * as column keyColumn) holds the source's content, and writes its dstLabel column into dst, or null. */
	public static Rule getHTConnectorRule(final Document doc, final String table, final int keyColumn, final String srcLabel,
			final DataField dst, final String dstLabel) {
		return new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				DataField src = e.getDataField();
				if (src == null) return;
				dst.tryToSetContent(CodeTable.get(table, keyColumn).lookup(src.getContent(), dstLabel));
			}
		};
	}
}
