/* Stand-in of the host framework (so.kernel): the binder data, read from binders/*.properties:
 * each document class, its DC_ and VD_ client classes, its operations and operation events. */
package so.kernel.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ClientBinderInfo {

	/** One document class of the binder data. */
	public static class Binder {
		public int shortcut;
		public String documentClass, clientClass, visualClass, title;
		/** Operations by id, with their kind (new, open, view, delete, form, find) and the status they leave. */
		public final Map<Integer, AbstractOperation> operations = new TreeMap<Integer, AbstractOperation>();
		public final Map<Integer, String> status = new HashMap<Integer, String>();
		public final Map<Integer, String> events = new TreeMap<Integer, String>();

		/** True when the program holds the document class and its client classes. */
		public boolean isAvailable() {
			try {
				for (String c : new String[] { documentClass, clientClass, visualClass }) Class.forName(c);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/** The operations an event is offered in, where the binder data restricts it. */
		public final Map<Integer, List<String>> eventOperations = new HashMap<Integer, List<String>>();
		/** The data (names under normal) that the finder's selection holds beside the document's keys. */
		public List<String> finder = Collections.emptyList();
		/** The fields (dotted paths) an operation fills only once, by operation id. */
		final Map<Integer, List<String>> once = new HashMap<Integer, List<String>>();

		public List<String> once(int op) {
			List<String> l = once.get(op);
			return l == null ? Collections.<String>emptyList() : l;
		}
	}

	private static Map<Integer, Binder> binders;
	private static Properties profile;

	public static synchronized Map<Integer, Binder> getBinders() {
		if (binders == null) {
			binders = new LinkedHashMap<Integer, Binder>();
			for (String name : read("binders/index.properties").getProperty("binders").split(",")) {
				Properties p = read("binders/" + name.trim() + ".properties");
				if (p.isEmpty()) continue;
				Binder b = new Binder();
				b.shortcut = Integer.parseInt(p.getProperty("shortcut"));
				b.documentClass = p.getProperty("class");
				b.clientClass = p.getProperty("client");
				b.visualClass = p.getProperty("visual");
				b.title = p.getProperty("title");
				if (p.getProperty("finder") != null) b.finder = java.util.Arrays.asList(p.getProperty("finder").split(","));
				for (String k : p.stringPropertyNames()) {
					if (k.startsWith("op.")) {
						int id = Integer.parseInt(k.substring(3));
						String[] v = p.getProperty(k).split("\\|");
						b.operations.put(id, "find".equals(v[0]) ? new FindOperation(id, v[1]) : new AbstractOperation(id, v[1], v[0]));
						if (v.length > 2) b.status.put(id, v[2]);
					} else if (k.startsWith("once.")) {
						b.once.put(Integer.parseInt(k.substring(5)), java.util.Arrays.asList(p.getProperty(k).split(",")));
					} else if (k.startsWith("event.")) {
						String[] v = p.getProperty(k).split("\\|");
						b.events.put(Integer.parseInt(k.substring(6)), v[0]);
						if (v.length > 1) b.eventOperations.put(Integer.parseInt(k.substring(6)), java.util.Arrays.asList(v[1].split(",")));
					}
				}
				binders.put(b.shortcut, b);
			}
		}
		return binders;
	}

	static Properties read(String resource) {
		Properties p = new Properties();
		InputStream in = ClientBinderInfo.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) return p;
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(resource, e);
		}
		return p;
	}

	/** The user's profile: authorised offices, broker flag, owner declarant, access rights. */
	public static synchronized Properties getProfile() {
		if (profile == null) profile = read("profile.properties");
		return profile;
	}

	public static boolean hasAccessRight(String documentClass, int right) {
		String r = getProfile().getProperty("rights." + documentClass, getProfile().getProperty("rights", "3"));
		return Integer.parseInt(r.trim()) >= right;
	}

	public static Binder getBinder(int shortcut) { return getBinders().get(shortcut); }

	public static Binder getBinder(String documentClass) {
		for (Binder b : getBinders().values()) if (b.documentClass.equals(documentClass)) return b;
		return null;
	}

	public static Enumeration<Integer> getAllShortcutIdsForClass(String documentClass) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Binder b : getBinders().values()) if (b.documentClass.equals(documentClass)) ids.add(b.shortcut);
		return Collections.enumeration(ids);
	}

	/** The operations of the shortcut's document class, by name and by Integer id. */
	public static Map<Object, AbstractOperation> getValidOperations(int shortcut) {
		Map<Object, AbstractOperation> m = new HashMap<Object, AbstractOperation>();
		Binder b = getBinder(shortcut);
		if (b == null) return m;
		for (AbstractOperation op : b.operations.values()) {
			m.put(op.getName(), op);
			m.put(op.getID(), op);
		}
		return m;
	}

	public static BinderShortcut createBinderShortcut(int shortcut) {
		Binder b = getBinder(shortcut);
		return b == null ? null : new BinderShortcut(shortcut, b.documentClass);
	}
}
