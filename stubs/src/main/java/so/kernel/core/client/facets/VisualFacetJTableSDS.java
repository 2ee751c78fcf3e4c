/* Stand-in of the host framework (so.kernel): a table facet over a sub data set: one row per sub-document,
 * one column per data path (such as "IDE.CUO.COD" or "keys.RNK"); cells hold the contents as they are and
 * show them through the column's facet. */
package so.kernel.core.client.facets;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTableSDS implements VisualFacet {
	private final DataSet set;
	private final String[] headers;
	private final String[] paths;
	private final VisualFacet[] facets;
	private final boolean editable;
	private final AbstractTableModel model;

	public VisualFacetJTableSDS(DataField data, JTable table, String[] headers, String[] paths, VisualFacet[] facets,
			boolean editable, boolean sortable) {
		set = (DataSet) data.getContent();
		this.headers = headers;
		this.paths = paths;
		this.facets = facets;
		this.editable = editable;
		model = new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() { return rows().size(); }
			public int getColumnCount() { return VisualFacetJTableSDS.this.paths.length; }
			public String getColumnName(int c) { return VisualFacetJTableSDS.this.headers[c]; }
			public Object getValueAt(int r, int c) {
				Data d = cell(r, c);
				return d == null ? null : d.getContent();
			}
			public boolean isCellEditable(int r, int c) { return VisualFacetJTableSDS.this.editable; }
			public void setValueAt(Object v, int r, int c) {
				Data d = cell(r, c);
				if (d != null) d.tryToSetContent(v);
			}
		};
		final PropertyChangeListener refresh = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("Documents".equals(e.getPropertyName())) listen(this);
				model.fireTableDataChanged();
			}
		};
		listen(refresh);
		table.setModel(model);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
				int m = t.convertColumnIndexToModel(c);
				return super.getTableCellRendererComponent(t, m < VisualFacetJTableSDS.this.facets.length ? VisualFacetJTableSDS.this.facets[m].format(v) : v, s, f, r, c);
			}
		});
		table.setAutoCreateRowSorter(sortable);
	}

	/** Follows the set and every element of its rows, once each. */
	private void listen(final PropertyChangeListener l) {
		set.removePropertyChangeListener(l);
		set.addPropertyChangeListener(l);
		set.doDownwards(new DataSet.RunnableOnData() {
			public boolean check(Data d) { return d != set; }
			public void applyBeforeTree(Data d) {
				d.removePropertyChangeListener(l);
				d.addPropertyChangeListener(l);
			}
			public void applyAfterTree(Data d) { }
		});
	}

	private List<Data> rows() { return set.getChildren(); }

	private Data cell(int r, int c) {
		Data d = rows().get(r);
		for (String p : paths[c].split("\\.")) {
			if (!(d instanceof DataSet)) return null;
			d = ((DataSet) d).getData(p);
		}
		return d;
	}

	public String format(Object content) { return String.valueOf(content); }
}
