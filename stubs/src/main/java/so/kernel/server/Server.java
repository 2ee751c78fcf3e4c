/* Stand-in of the host's server, in the same process: stores documents per class in memory, keyed by
 * keys/instanceId, with a status; applies operations as the binder data says, and answers the middle events. */
package so.kernel.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.core.search.SearchCriteria;

public class Server {

	/** Answers one middle event from the data it receives. */
	public interface MiddleEventHandler {
		DataSet answer(Server server, KDocument doc, DataSet data) throws Exception;
	}

	/** Work a document class's operation does on the server before the document is stored; it may add to the result. */
	public interface OperationHandler {
		void apply(Server server, Document doc, AbstractOperation op, DataSet result) throws Exception;
	}

	/** A stored document and its status. */
	public static class Stored {
		public final Document document;
		public String status;

		Stored(Document document, String status) {
			this.document = document;
			this.status = status;
		}
	}

	/** Documents of one class read from, and written back to, the stored documents of another class (a view of them). */
	public interface View {
		/** The class whose stored documents the view shows. */
		String source();
		/** The view of a stored document of the source class. */
		Document read(Document source);
		/** Writes the view back into the stored document of the source class. */
		void write(Document view, Document source);
	}

	private final Map<Integer, MiddleEventHandler> handlers = new HashMap<Integer, MiddleEventHandler>();
	private final Map<String, OperationHandler> operations = new HashMap<String, OperationHandler>();
	private final Map<String, View> views = new HashMap<String, View>();
	private final Map<String, Map<String, Stored>> documents = new HashMap<String, Map<String, Stored>>();
	private int nextId = 1;

	/** A part of the server: registers its middle events and operation handlers. */
	public interface Module {
		void install(Server server);
	}

	/** The server's parts, each installed when the program holds it. */
	private static final String[] MODULES = { "SeriesService", "T1Service", "T1TransitService", "T1PrintService",
			"EnrouteService", "DeclarationService", "ManifestService" };
	/** Made after MODULES, which its constructor reads. */
	private static Server instance = new Server();

	private Server() {
		for (int id = 3124; id <= 3127; id++) register(id, ReportMail.of(id));
		// the user's profile: authorised offices (comma-separated), broker flag ("1") and owner declarant
		MiddleEventHandler profile = new MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				java.util.Properties p = ClientBinderInfo.getProfile();
				DataSet result = new DataSet();
				result.add("User authorized customs offices").tryToSetContent(p.getProperty("offices", ""));
				result.add("Declarant broker").tryToSetContent(Boolean.parseBoolean(p.getProperty("broker")) ? "1" : "");
				result.add("Owner declarant").tryToSetContent(p.getProperty("owner", ""));
				return result;
			}
		};
		for (int id : new int[] { 2325, 2427, 3041 }) register(id, profile);
		for (String m : MODULES) {
			try {
				((Module) Class.forName("so.kernel.server." + m).newInstance()).install(this);
			} catch (ClassNotFoundException e) {
				continue;
			} catch (Exception e) {
				throw new IllegalStateException(m, e);
			}
		}
	}

	public static Server get() { return instance; }

	/** Forgets every stored document (a new server). */
	public static void reset() {
		Server s = new Server();
		s.handlers.putAll(instance.handlers);
		s.operations.putAll(instance.operations);
		s.views.putAll(instance.views);
		instance = s;
	}

	public void register(int eventId, MiddleEventHandler h) { handlers.put(eventId, h); }
	/** Handlers run in the order registered. */
	public void register(String documentClass, final OperationHandler h) {
		final OperationHandler before = operations.get(documentClass);
		operations.put(documentClass, before == null ? h : new OperationHandler() {
			public void apply(Server s, Document doc, AbstractOperation op, DataSet result) throws Exception {
				before.apply(s, doc, op, result);
				h.apply(s, doc, op, result);
			}
		});
	}

	/** Serves the documents of viewClass from the store of the view's source class. */
	public void registerView(String viewClass, View v) { views.put(viewClass, v); }

	public TransactionEvent middleEvent(KDocument doc, int id, DataSet data) {
		MiddleEventHandler h = handlers.get(id);
		if (h == null) return new TransactionEvent(doc, id, null, new IllegalArgumentException("No middle event " + id));
		try {
			return new TransactionEvent(doc, id, h.answer(this, doc, data), null);
		} catch (Exception e) {
			return new TransactionEvent(doc, id, null, e);
		}
	}

	private synchronized Map<String, Stored> of(String documentClass) {
		Map<String, Stored> m = documents.get(documentClass);
		if (m == null) documents.put(documentClass, m = new LinkedHashMap<String, Stored>());
		return m;
	}

	/** The stored documents of a class, in the order they were stored. */
	public synchronized List<Stored> list(String documentClass) {
		View v = views.get(documentClass);
		List<Stored> l = new ArrayList<Stored>(of(v == null ? documentClass : v.source()).values());
		if (v != null) for (int i = 0; i < l.size(); i++) l.set(i, new Stored(v.read(l.get(i).document), l.get(i).status));
		return l;
	}

	public synchronized Stored find(String documentClass, Object instanceId) {
		View v = views.get(documentClass);
		Stored s = instanceId == null ? null : of(v == null ? documentClass : v.source()).get(instanceId.toString());
		return s == null || v == null ? s : new Stored(v.read(s.document), s.status);
	}

	/** Searches the stored documents of the class; returns the loopback port where the results are streamed. */
	public int find(String documentClass, SearchCriteria criteria) throws java.io.IOException {
		List<ResultItem> l = new ArrayList<ResultItem>();
		for (Stored s : list(documentClass)) {
			if (!criteria.matches(s.document.getNormal())) continue;
			DataSet d = new DataSet();
			d.add("instanceId").tryToSetContent(s.document.getKeys().de("instanceId").getContent());
			d.add((DataSet) s.document.getKeys().clone());
			d.add((DataSet) s.document.getNormal().clone());
			l.add(new ResultItem(documentClass, d, s.status));
		}
		return Finder.serve(l);
	}

	/** Stores a copy of the document under its instanceId, giving it one when it has none; a view is written back
	 * into its source document. */
	public synchronized Stored store(Document doc, String status) {
		DataField id = doc.getKeys().de("instanceId");
		View v = views.get(doc.getClass().getName());
		if (v != null) {
			Stored s = of(v.source()).get(id.getContentString());
			v.write(doc, s.document);
			s.status = status;
			return s;
		}
		if (id.getContent() == null) id.tryToSetContent(String.valueOf(nextId++));
		Stored s = new Stored((Document) doc.clone(), status);
		of(doc.getClass().getName()).put(id.getContentString(), s);
		return s;
	}

	/** Applies the operation to the document as the binder data says: store, modify, set a status or delete. The
	 * answer holds the document's keys, unless a handler answered keys of its own (of a document it made). */
	public TransactionEvent apply(Document doc, AbstractOperation op) {
		Binder b = ClientBinderInfo.getBinder(doc.getClass().getName());
		String status = b == null ? null : b.status.get(op.getID());
		DataSet result = new DataSet();
		try {
			OperationHandler h = operations.get(doc.getClass().getName());
			if (h != null) h.apply(this, doc, op, result);
			String kind = op.getKind();
			Stored old = find(doc.getClass().getName(), doc.getKeys().de("instanceId").getContent());
			if ("delete".equals(kind) || "direct".equals(kind) && op.getName().contains("Delete")) {
				if (old != null) of(doc.getClass().getName()).remove(doc.getKeys().de("instanceId").getContentString());
			} else if (!"form".equals(kind) && !"view".equals(kind)) {
				store(doc, status != null ? status : old != null ? old.status : "Stored");
			}
			if (result.ds("keys") == null) result.add((DataSet) doc.getKeys().clone());
			return new CommitedServerEvent(doc, op.getID(), result);
		} catch (Exception e) {
			return new TransactionEvent(doc, op.getID(), null, e);
		}
	}
}
