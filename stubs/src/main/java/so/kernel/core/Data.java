/* Stand-in of the host framework (so.kernel): a named element of a document's data tree. */
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data implements MessageDestination, Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public enum ErrorStatus { OK, ERROR }

	private String name;
	DataSet parent;
	Object content;
	private boolean enabled = true;
	private ErrorStatus errorStatus = ErrorStatus.OK;
	private String errorMessage;
	private transient Map<Integer, List<Rule>> rules = new HashMap<Integer, List<Rule>>();
	private transient PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/** The errors (elements and their messages) that go when an event of that number fires on this element. */
	private transient Map<Integer, Map<Data, String>> cleans = new HashMap<Integer, Map<Data, String>>();

	protected Data(String name) { this.name = name; }

	/** A free-standing element with no content. */
	public Data() { this(""); }

	/** A free-standing element holding the given content. */
	public Data(Object content) { this(""); this.content = content; }

	public String getName() { return name; }
	void setName(String name) { this.name = name; }
	public String getHumanName() { return name; }
	public DataSet getParent() { return parent; }

	/** The document this element belongs to, or null for a free-standing data set. */
	public Document getDocument() {
		Data d = this;
		while (d != null && !(d instanceof Document)) d = d.parent;
		return (Document) d;
	}

	/** The path of this element under its document or root, such as "IDE/CUO/COD". */
	public String getPath() {
		if (parent == null || this instanceof Document) return "";
		String p = parent.getPath();
		return p.isEmpty() ? name : p + "/" + name;
	}

	public Object getContent() { return content; }

	/** Sets the content; when it changes, fires the element's DATA_VERIFY rules and a "Content" property change. */
	public boolean tryToSetContent(Object value) {
		Object old = content;
		if (old == null ? value == null : old.equals(value)) return true;
		content = value;
		clearError();
		fire(new KernelEvent(this, KernelEventConstants.DATA_VERIFY));
		pcs.firePropertyChange("Content", old, value);
		return errorStatus == ErrorStatus.OK;
	}

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean b) {
		boolean old = enabled;
		enabled = b;
		pcs.firePropertyChange("Enabled", old, b);
	}

	public ErrorStatus getErrorStatus() { return errorStatus; }
	public String getErrorMessage() { return errorMessage; }

	void setError(String message) {
		errorStatus = ErrorStatus.ERROR;
		errorMessage = message;
		Document doc = getDocument();
		if (doc != null) doc.reportError(this, message);
		pcs.firePropertyChange("Error", null, message);
	}

	public void clearError() {
		if (errorStatus == ErrorStatus.OK) return;
		errorStatus = ErrorStatus.OK;
		errorMessage = null;
		Document doc = getDocument();
		if (doc != null) doc.reportError(this, null);
		pcs.firePropertyChange("Error", "", null);
	}

	void cleanOn(int eventId, List<Data> errors, String message) {
		Map<Data, String> m = cleans.get(eventId);
		if (m == null) cleans.put(eventId, m = new HashMap<Data, String>());
		for (Data d : errors) m.put(d, message);
	}

	public List<Data> getDestinations() { return Collections.singletonList((Data) this); }

	public void addRule(Rule rule, int eventId) {
		List<Rule> l = rules.get(eventId);
		if (l == null) rules.put(eventId, l = new ArrayList<Rule>());
		l.add(rule);
	}

	public void addRule(Rule rule, KernelEvent e) { addRule(rule, e.getID()); }

	/** Cleans the errors set to go on the event's number, then runs the rules registered on this element for it,
	 * until one consumes it. */
	public void fire(KernelEvent e) {
		if (e.getData() == null) e.setData(this);
		Map<Data, String> clean = cleans.remove(e.getID());
		// each error that was set to go on this event, not one set since
		if (clean != null) for (Map.Entry<Data, String> c : clean.entrySet()) if (c.getKey().errorMessage == c.getValue()) c.getKey().clearError();
		if (e.getID() == KernelEventConstants.DATA_MISSING) so.kernel.core.rules.KR_DataMandatory.sharedInstance().execute(e);
		List<Rule> l = rules.get(e.getID());
		if (l == null) return;
		for (Rule r : new ArrayList<Rule>(l)) {
			if (e.isConsumed()) return;
			r.execute(e);
		}
	}

	boolean hasRule(int eventId, Class<? extends Rule> type) {
		List<Rule> l = rules.get(eventId);
		if (l != null) for (Rule r : l) if (type.isInstance(r)) return true;
		return false;
	}

	public boolean hasRules(int eventId) {
		List<Rule> l = rules.get(eventId);
		return l != null && !l.isEmpty();
	}

	public void addPropertyChangeListener(PropertyChangeListener l) { pcs.addPropertyChangeListener(l); }
	public void removePropertyChangeListener(PropertyChangeListener l) { pcs.removePropertyChangeListener(l); }
	protected void firePropertyChange(String property, Object old, Object value) { pcs.firePropertyChange(property, old, value); }

	/** A copy of this element and what it holds, without rules, listeners or parent. */
	public Object clone() {
		try {
			Data d = (Data) super.clone();
			d.parent = null;
			d.rules = new HashMap<Integer, List<Rule>>();
			d.pcs = new PropertyChangeSupport(d);
			d.cleans = new HashMap<Integer, Map<Data, String>>();
			d.errorStatus = ErrorStatus.OK;
			d.errorMessage = null;
			return d;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Read back from a stream (such as a finder's results), an element has no rules or listeners. */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		rules = new HashMap<Integer, List<Rule>>();
		pcs = new PropertyChangeSupport(this);
		cleans = new HashMap<Integer, Map<Data, String>>();
	}

	public String toString() { return name + "=" + content; }
}
