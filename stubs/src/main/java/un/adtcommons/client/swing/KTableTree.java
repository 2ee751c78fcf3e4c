/* Stand-in of the host framework (un.adtcommons.client.swing): a table whose first column shows the tree of a table tree model; each visible tree row is a table row. */
package un.adtcommons.client.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import so.swing.tabletree.TableTreeModel;

public class KTableTree extends KTable {
	private static final long serialVersionUID = 1L;
	private final TableTreeModel treeModel;
	private final Rows rows = new Rows();
	private final TreeColumn tree;

	/** The tree column has the column class TableTreeModel.class, under which its renderer and editor are the defaults. */
	public KTableTree(Font font, int rowHeight, boolean autoResize, TableTreeModel model) {
		super(font, rowHeight, autoResize);
		treeModel = model;
		// Listening before the tree does, so the tree has taken in a change before the table reads it.
		model.addTreeModelListener(rows);
		tree = new TreeColumn(model);
		tree.setRowHeight(getRowHeight());
		tree.setFont(font);
		tree.setShowsRootHandles(true);
		setModel(rows);
		setDefaultRenderer(TableTreeModel.class, tree);
		setDefaultEditor(TableTreeModel.class, new TreeColumnEditor());
	}

	public JTree getTree() { return tree; }

	private Object nodeAt(int row) { return tree.getPathForRow(row).getLastPathComponent(); }

	/** The visible tree rows as table rows. */
	private class Rows extends AbstractTableModel implements TreeModelListener {
		private static final long serialVersionUID = 1L;

		public int getRowCount() { return tree == null ? 0 : tree.getRowCount(); }
		public int getColumnCount() { return treeModel.getColumnCount(); }
		public String getColumnName(int column) { return treeModel.getColumnName(column); }
		public Class<?> getColumnClass(int column) { return column == 0 ? TableTreeModel.class : treeModel.getColumnClass(column); }
		public Object getValueAt(int row, int column) { return treeModel.getValueAt(nodeAt(row), column); }
		public boolean isCellEditable(int row, int column) { return treeModel.isCellEditable(nodeAt(row), column); }
		public void setValueAt(Object value, int row, int column) { treeModel.setValueAt(value, nodeAt(row), column); }

		public void treeNodesChanged(TreeModelEvent e) { fireTableRowsUpdated(0, getRowCount() - 1); }
		public void treeNodesInserted(TreeModelEvent e) { changed(); }
		public void treeNodesRemoved(TreeModelEvent e) { changed(); }
		public void treeStructureChanged(TreeModelEvent e) { changed(); }

		/** A hidden root is kept expanded (the tree leaves it collapsed while it has no children), so its children are the rows. */
		private void changed() {
			if (!tree.isRootVisible()) tree.expandPath(new TreePath(treeModel.getRoot()));
			fireTableDataChanged();
		}
	}

	/** The tree, drawn in the first column's cell of each row: the cell shows the tree's row of the same index. */
	private class TreeColumn extends JTree implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int visibleRow;

		TreeColumn(TableTreeModel model) { super(model); }

		public void setBounds(int x, int y, int w, int h) { super.setBounds(x, 0, w, KTableTree.this.getHeight()); }

		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
			setBackground(selected ? t.getSelectionBackground() : t.getBackground());
			((DefaultTreeCellRenderer) getCellRenderer()).setTextNonSelectionColor(selected ? t.getSelectionForeground() : t.getForeground());
			visibleRow = row;
			return this;
		}

		// The table's rows follow once the tree itself has expanded, collapsed or hidden its root.
		public void fireTreeExpanded(TreePath path) {
			super.fireTreeExpanded(path);
			rows.fireTableDataChanged();
		}

		public void fireTreeCollapsed(TreePath path) {
			super.fireTreeCollapsed(path);
			rows.fireTableDataChanged();
		}

		public void setRootVisible(boolean visible) {
			super.setRootVisible(visible);
			rows.changed();
		}
	}

	/** Edits the tree column's text in a text field indented like the tree row. */
	private class TreeColumnEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		TreeColumnEditor() { super(new JTextField()); }

		public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
			JTextField f = (JTextField) super.getTableCellEditorComponent(t, value, selected, row, column);
			Rectangle b = tree.getRowBounds(row);
			f.setBorder(BorderFactory.createEmptyBorder(0, b == null ? 0 : b.x, 0, 0));
			return f;
		}
	}
}
