/* Stand-in of the host framework (so.kernel): a named group of data elements (fields and sub-sets). */
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSet extends Data {
	private static final long serialVersionUID = 1L;

	/** Walks a data tree: apply runs on each element that check accepts, before and after its children. */
	public interface RunnableOnData {
		boolean check(Data data);
		void applyBeforeTree(Data data);
		void applyAfterTree(Data data);
	}

	private LinkedHashMap<String, Data> children = new LinkedHashMap<String, Data>();
	/** Set on a document and a sub-document: names other than keys and normal resolve under normal. */
	private boolean rooted;

	public DataSet() { this(""); }
	public DataSet(String name) { super(name); }

	/** Gives this set the two roots, keys and normal, of a document. */
	protected void makeRooted() {
		put(new DataSet("keys"));
		put(new DataSet("normal"));
		rooted = true;
	}

	private DataSet target(String name) {
		return rooted && !"keys".equals(name) && !"normal".equals(name) ? (DataSet) children.get("normal") : this;
	}

	private void put(Data d) {
		d.parent = this;
		children.put(d.getName(), d);
	}

	/** The child of that name, or the element at a dotted path such as IDE.CUO.COD; on a document, under normal, then under keys. */
	public Data getData(String name) {
		int dot = name.indexOf('.');
		if (dot > 0) {
			DataSet s = ds(name.substring(0, dot));
			return s == null ? null : s.getData(name.substring(dot + 1));
		}
		Data d = target(name).children.get(name);
		return d == null && rooted ? ((DataSet) children.get("keys")).children.get(name) : d;
	}

	public DataSet ds(String name) {
		Data d = getData(name);
		return d instanceof DataSet ? (DataSet) d : null;
	}

	public DataField de(String name) {
		Data d = getData(name);
		return d instanceof DataField ? (DataField) d : null;
	}

	/** The field name, added when missing. */
	public DataField add(String name) {
		DataField f = de(name);
		return f != null ? f : add(new DataField(name));
	}

	/** The sub-set name, added when missing. */
	public DataSet seg(String name) {
		DataSet s = ds(name);
		return s != null ? s : add(new DataSet(name));
	}

	/** Adds the element under its own name, in place of one of that name. */
	public <T extends Data> T add(T data) {
		target(data.getName()).put(data);
		return data;
	}

	public void addData(DataSet data) { add(data); }

	public List<Data> getChildren() { return new ArrayList<Data>(target("").children.values()); }

	/** Copies the content of src into this set, adding what this set lacks. */
	public void copyFrom(DataSet src) {
		if (src == null) return;
		content = src.content;
		for (Map.Entry<String, Data> e : src.children.entrySet()) {
			Data s = e.getValue();
			Data mine = children.get(e.getKey());
			if (mine == null || mine.getClass() != s.getClass() && !(s instanceof DataSet && mine instanceof DataSet)) {
				Data copy = (Data) s.clone();
				copy.setName(e.getKey());
				put(copy);
				if (mine == null) continue;
				mine = copy;
			}
			if (mine instanceof DataField) ((DataField) mine).copyFrom((DataField) s);
			else ((DataSet) mine).copyFrom((DataSet) s);
		}
	}

	public void doDownwards(RunnableOnData r) {
		boolean c = r.check(this);
		if (c) r.applyBeforeTree(this);
		for (Data d : new ArrayList<Data>(children.values())) {
			if (d instanceof DataSet) ((DataSet) d).doDownwards(r);
			else if (r.check(d)) { r.applyBeforeTree(d); r.applyAfterTree(d); }
		}
		if (c) r.applyAfterTree(this);
	}

	/** Enables or disables the set with everything under it. */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (Data d : children.values()) d.setEnabled(b);
	}

	/** True when no field under this set holds a value. */
	public boolean isEmpty() {
		for (Data d : children.values()) {
			if (d instanceof DataSet ? !((DataSet) d).isEmpty()
					: d.content != null && d.content.toString().length() > 0) return false;
		}
		return true;
	}

	/** Sets every field under this set to null. */
	public void clear() {
		for (Data d : children.values()) {
			if (d instanceof DataSet) ((DataSet) d).clear();
			else d.tryToSetContent(null);
		}
	}

	public Object clone() {
		DataSet c = (DataSet) super.clone();
		c.children = new LinkedHashMap<String, Data>();
		for (Data d : children.values()) c.put((Data) d.clone());
		return c;
	}

	public String toString() { return getName() + children.values(); }
}
