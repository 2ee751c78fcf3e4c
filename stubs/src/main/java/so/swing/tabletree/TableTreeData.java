/* Stand-in of the host framework (so.swing.tabletree): table tree data that starts with an empty root. */
package so.swing.tabletree;

public class TableTreeData extends TableTreeDataAbstract {
	private final Node root = new Node(new Object[0]);

	public Node getRoot() { return root; }
}
