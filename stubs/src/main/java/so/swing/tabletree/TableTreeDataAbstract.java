/* Stand-in of the host framework (so.swing.tabletree): the data of a table tree, reached from its root node. */
package so.swing.tabletree;

public abstract class TableTreeDataAbstract {
	/** The root node; its own values are not shown. */
	public abstract Node getRoot();
}
