/* Stand-in of the host framework (so.kernel.core.search): a named search condition. */
package so.kernel.core.search;

import so.kernel.core.FindItemStructure;

public class SearchCriterion implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final FindItemStructure item;

	public SearchCriterion(String name, FindItemStructure item) {
		this.item = item;
	}

	public FindItemStructure getItem() { return item; }
}
