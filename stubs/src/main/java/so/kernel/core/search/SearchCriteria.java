/* Stand-in of the host framework (so.kernel.core.search): the conditions of a search, all to be met. */
package so.kernel.core.search;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.FindOperation;

public class SearchCriteria implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

	public SearchCriteria() { }
	public SearchCriteria(FindOperation finder) { }

	public void addCriterion(SearchCriterion c) { criteria.add(c); }

	/** True when the document's data meets every condition, each on its dotted path. */
	public boolean matches(DataSet normal) {
		for (SearchCriterion c : criteria) {
			Data d = normal;
			for (String p : c.getItem().getNickName().split("\\.")) d = d instanceof DataSet ? ((DataSet) d).getData(p) : null;
			if (!c.getItem().matches(d == null ? null : d.getContent())) return false;
		}
		return true;
	}
}
