/* Stand-in of the host framework (so.kernel): a document with its keys and normal roots, its rules,
 * its started operation, and its calls to the server stand-in. */
package so.kernel.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.server.Server;

public abstract class KDocument extends DataSet {
	private static final long serialVersionUID = 1L;

	/** What the host does with an event no rule consumed (close, start an operation, send mail...): set by the client. */
	public interface Host {
		void handle(KDocument doc, KernelEvent e);
		void errorsChanged(KDocument doc);
		void operationEventChanged(KDocument doc, int id);
	}

	public static Host host;
	private static final Properties clientProperties = new Properties();
	static {
		clientProperties.setProperty("AW.CurrencyFormat", "#,##0.00");
	}

	private AbstractOperation startedOperation;
	private Object transaction;
	private final Map<Data, String> errors = new LinkedHashMap<Data, String>();
	private final Map<Integer, Boolean> enabledEvents = new HashMap<Integer, Boolean>();
	private final Map<Integer, Boolean> visibleEvents = new HashMap<Integer, Boolean>();

	protected KDocument() {
		super("");
		makeRooted();
		getKeys().add("instanceId");
	}

	public DataSet getKeys() { return ds("keys"); }
	public DataSet getNormal() { return ds("normal"); }

	public static String getClientProperty(String name) { return clientProperties.getProperty(name); }

	public AbstractOperation getStartedOperation() { return startedOperation; }
	public void setStartedOperation(AbstractOperation op) { startedOperation = op; }
	public String getOperationClassName() { return startedOperation == null ? "" : startedOperation.getName(); }

	/** The user transaction the document runs in: set while the document is open in a binder. */
	public Object getTransaction() { return transaction; }
	public void setTransaction(Object t) { transaction = t; }

	/** Runs the document's rules for the event, then hands an event that none consumed to the host. */
	public void fire(KernelEvent e) {
		if (e.getData() == null) e.setData(this);
		super.fire(e);
		if (!e.isConsumed() && host != null) host.handle(this, e);
	}

	/** Fires DOCUMENT_VERIFY on the document and on each element; true when none consumed it or left an error. */
	public boolean documentVerify() {
		final KernelEvent e = new KernelEvent(this, KernelEventConstants.DOCUMENT_VERIFY);
		doDownwards(new RunnableOnData() {
			public boolean check(Data d) { return d != KDocument.this && !e.isConsumed(); }
			public void applyBeforeTree(Data d) {
				if (d.hasRule(KernelEventConstants.DATA_VERIFY, KR_DataMandatory.class)) d.fire(new KernelEvent(d, KernelEventConstants.DATA_VERIFY));
				d.fire(e);
			}
			public void applyAfterTree(Data d) { }
		});
		if (!e.isConsumed()) super.fire(e);
		return !e.isConsumed() && errors.isEmpty();
	}

	public void addRules(final RuleInterface rule, int[] eventIds) {
		Rule r = rule instanceof Rule ? (Rule) rule : new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) { rule.execute(e); }
		};
		for (int id : eventIds) addRule(r, id);
	}

	/** Gives up the document's transaction: its window closes and nothing is stored. */
	public void rollbackTransaction() {
		transaction = null;
		if (host != null) host.handle(this, new so.kernel.core.events.DoCloseEvent(this));
	}

	public TransactionEvent applyMiddleEvent(int id, DataSet data) { return Server.get().middleEvent(this, id, data); }
	public TransactionEvent applyMiddleEvent(int id, Document data) { return Server.get().middleEvent(this, id, data); }

	/** The code table's rows, keyed on its column col. */
	public CodeTable htModel(String table, int col) { return CodeTable.get(table, col); }
	public CodeTable ht(String table, int col) { return htModel(table, col); }

	void reportError(Data d, String message) {
		if (message == null) errors.remove(d); else errors.put(d, message);
		if (host != null) host.errorsChanged(this);
	}

	/** The elements in error with their messages. */
	public Map<Data, String> getErrors() { return new LinkedHashMap<Data, String>(errors); }

	public void setErrorWindowVisible(boolean b) {
		if (host != null) host.errorsChanged(this);
	}

	public void setEnabledOperationEvent(int id, boolean b) {
		enabledEvents.put(id, b);
		if (host != null) host.operationEventChanged(this, id);
	}
	public boolean isEnabledOperationEvent(int id) { return !Boolean.FALSE.equals(enabledEvents.get(id)); }

	public void setVisibleOperationEvent(int id, boolean b) {
		visibleEvents.put(id, b);
		if (host != null) host.operationEventChanged(this, id);
	}
	public boolean isVisibleOperationEvent(int id) { return !Boolean.FALSE.equals(visibleEvents.get(id)); }
}
