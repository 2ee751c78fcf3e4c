/* Stand-in of the host framework (so.swing.tabletree): a table tree model over Node rows, with fixed columns. */
package so.swing.tabletree;

import javax.swing.tree.DefaultTreeModel;

public class DefaultTableTreeModel extends DefaultTreeModel implements TableTreeModel {
	private static final long serialVersionUID = 1L;
	private final String[] columnNames;
	private final Class<?>[] columnClasses;
	private final boolean[] editable;

	public DefaultTableTreeModel(TableTreeDataAbstract data, String[] columnNames, Class<?>[] columnClasses, boolean[] isColumnEditable) {
		super(data.getRoot());
		this.columnNames = columnNames;
		this.columnClasses = columnClasses;
		this.editable = isColumnEditable;
	}

	public int getColumnCount() { return columnNames.length; }
	public String getColumnName(int column) { return columnNames[column]; }
	public Class<?> getColumnClass(int column) { return columnClasses[column]; }
	public Object getValueAt(Object node, int column) { return ((Node) node).getValueAt(column); }
	public boolean isCellEditable(Object node, int column) { return editable[column]; }

	public void setValueAt(Object value, Object node, int column) {
		((Node) node).setValueAt(value, column);
		nodeChanged((Node) node);
	}

	/** Adds a row under the root holding the given column values, tells the listeners, and returns its node. */
	public Node addMainNode(Object[] values) {
		Node root = (Node) getRoot();
		Node n = new Node(values);
		insertNodeInto(n, root, root.getChildCount());
		return n;
	}
}
