/* Stand-in of the host framework (so.kernel): a list of numbered sub-documents (1-based), each of one class. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class KNumberedSubDataSet extends SubDataSet {
	private static final long serialVersionUID = 1L;
	private final Class<? extends KNumberedSubDocument> type;
	private List<KNumberedSubDocument> docs = new ArrayList<KNumberedSubDocument>();

	public KNumberedSubDataSet(String name, Class<? extends KNumberedSubDocument> type) {
		super(name);
		this.type = type;
	}

	public int countDocuments() { return docs.size(); }

	/** The sub-document of rank i, or null. */
	public KNumberedSubDocument getDocument(int i) { return i >= 1 && i <= docs.size() ? docs.get(i - 1) : null; }

	/** The sub-document of rank i; the ones up to i are added when missing. */
	public KNumberedSubDocument at(int i) {
		while (docs.size() < i) {
			KNumberedSubDocument d;
			try {
				d = type.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			docs.add(d);
			renumber();
			firePropertyChange("Documents", null, d);
		}
		return docs.get(i - 1);
	}

	public void deleteDocument(int i) {
		KNumberedSubDocument d = docs.remove(i - 1);
		renumber();
		firePropertyChange("Documents", d, null);
	}

	/** Removes the empty sub-documents at the end. */
	public void trim() {
		while (!docs.isEmpty() && docs.get(docs.size() - 1).isEmpty()) docs.remove(docs.size() - 1);
	}

	private void renumber() {
		for (int i = 0; i < docs.size(); i++) {
			KNumberedSubDocument d = docs.get(i);
			d.parent = this;
			d.setName(String.valueOf(i + 1));
			d.getKeys().de("RNK").content = Integer.valueOf(i + 1);
		}
	}

	public List<Data> getChildren() { return new ArrayList<Data>(docs); }

	public void copyFrom(DataSet src) {
		if (!(src instanceof KNumberedSubDataSet)) return;
		KNumberedSubDataSet s = (KNumberedSubDataSet) src;
		while (docs.size() > s.docs.size()) deleteDocument(docs.size());
		for (int i = 1; i <= s.docs.size(); i++) at(i).copyFrom(s.docs.get(i - 1));
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (KNumberedSubDocument d : docs) d.setEnabled(b);
	}

	public boolean isEmpty() {
		for (KNumberedSubDocument d : docs) if (!d.isEmpty()) return false;
		return true;
	}

	public void clear() {
		while (!docs.isEmpty()) deleteDocument(docs.size());
	}

	public void doDownwards(RunnableOnData r) {
		boolean c = r.check(this);
		if (c) r.applyBeforeTree(this);
		for (KNumberedSubDocument d : new ArrayList<KNumberedSubDocument>(docs)) d.doDownwards(r);
		if (c) r.applyAfterTree(this);
	}

	public Object clone() {
		KNumberedSubDataSet c = (KNumberedSubDataSet) super.clone();
		c.docs = new ArrayList<KNumberedSubDocument>();
		for (KNumberedSubDocument d : docs) c.docs.add((KNumberedSubDocument) d.clone());
		c.renumber();
		return c;
	}

	public String toString() { return getName() + docs; }
}
