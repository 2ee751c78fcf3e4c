/* Stand-in of the host framework (so.swing.tabletree): a row of a table tree, holding its column values. */
package so.swing.tabletree;

import javax.swing.tree.DefaultMutableTreeNode;

public class Node extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public Node(Object[] values) { super(values); }

	public Object getValueAt(int column) { return ((Object[]) getUserObject())[column]; }

	public void setValueAt(Object value, int column) { ((Object[]) getUserObject())[column] = value; }

	/** The text of the tree column (column 0). */
	public String toString() {
		Object[] v = (Object[]) getUserObject();
		return v.length == 0 || v[0] == null ? "" : v[0].toString();
	}
}
