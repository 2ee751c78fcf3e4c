/* Stand-in of another program's visual document (un.broker.asysad): the declaration read-only, one row per field
 * with its path (as in declarations.properties) and its content. */
package un.broker.asysad;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Data;
import so.kernel.core.DataSet;

public class VD_asysad extends VisualDocument {
	private static final long serialVersionUID = 1L;

	public VD_asysad() { setTitle("Transit declaration (SAD)"); }

	protected void initializeForms() {
		addForm(new VisualForm("SAD") {
			private static final long serialVersionUID = 1L;

			public boolean isTabbedPaneAlwaysVisible() { return false; }

			protected void initializePages() {
				addPage(new VisualPage() {
					private static final long serialVersionUID = 1L;

					public void initFacets() {
						DefaultTableModel m = new DefaultTableModel(new Object[] { "Field", "Content" }, 0) {
							private static final long serialVersionUID = 1L;

							public boolean isCellEditable(int r, int c) { return false; }
						};
						rows(getDocument().getNormal(), "", m);
						JTable t = new JTable(m);
						t.getColumnModel().getColumn(0).setMinWidth(220);
						t.getColumnModel().getColumn(1).setMinWidth(380);
						setLayout(new BorderLayout());
						add(t.getTableHeader(), BorderLayout.NORTH);
						add(t, BorderLayout.CENTER);
					}
				});
			}
		});
	}

	private static void rows(DataSet set, String path, DefaultTableModel m) {
		for (Data d : set.getChildren()) {
			if (d instanceof DataSet) rows((DataSet) d, path + d.getName() + ".", m);
			else if (d.getContent() != null) m.addRow(new Object[] { path + d.getName(), text(d.getContent()) });
		}
	}

	private static String text(Object v) {
		if (v instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) v);
		if (!(v instanceof List)) return v.toString();
		StringBuilder b = new StringBuilder();
		for (Object e : (List<?>) v) {
			b.append(b.length() == 0 ? "" : " | ");
			for (Object x : (Object[]) e) b.append(x).append(';');
		}
		return b.toString();
	}
}
