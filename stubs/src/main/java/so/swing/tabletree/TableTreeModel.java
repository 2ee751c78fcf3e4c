/* Stand-in of the host framework (so.swing.tabletree): a tree model whose nodes also hold one value per table column. */
package so.swing.tabletree;

import javax.swing.tree.TreeModel;

public interface TableTreeModel extends TreeModel {
	int getColumnCount();
	String getColumnName(int column);
	Class<?> getColumnClass(int column);
	Object getValueAt(Object node, int column);
	boolean isCellEditable(Object node, int column);
	void setValueAt(Object value, Object node, int column);
}
