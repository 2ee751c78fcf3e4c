/* Stand-in of the host's server: the transit declarations (SADs) of declarations.properties, stored at install as
 * un.broker.asysad.D_asysad documents, and the middle events on them: search (2429), fetch (2430), store a container's lines (6583) and find one by its registration (3130). */
package so.kernel.server;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.search.SearchCriteria;
import so.kernel.core.search.SearchCriterion;
import so.util.calendar.DateValue;
import un.broker.asysad.D_asysad;

public class DeclarationService implements Server.Module {
	static final String SAD = D_asysad.class.getName();
	/** The search form's criteria and the declaration's data they compare with. */
	private static final String[][] SEARCH = { { "CUO.COD", "IDE.CUO.COD" }, { "DEC.COD", "DEC.COD" },
			{ "CON.COD", "CMP.CON.COD" }, { "EXP.COD", "CMP.EXP.COD" } };

	public void install(Server server) {
		load(server);
		// the declarations of the flow (Import, Export) registered between the dates, with the other criteria given
		server.register(2429, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet form) {
				SearchCriteria c = new SearchCriteria();
				for (String[] f : SEARCH) {
					Object v = form.getData(f[0]).getContent();
					if (v != null) criterion(c, f[1], 3, v, null);
				}
				criterion(c, "PTY.FLW", 3, form.de("TYP").getString("").substring(0, 1), null);
				DataSet dat = form.ds("REG").ds("DAT");
				criterion(c, "IDE.REG.DAT", 6, dat.de("BEG").getContent(), dat.de("END").getContent());
				List<DataSet> sads = new ArrayList<DataSet>();
				for (Server.Stored st : s.list(SAD)) {
					if (!c.matches(st.document.getNormal())) continue;
					DataSet sad = copy(st.document);
					DataSet n = st.document.getNormal();
					// container status: 2 once its container lines are stored
					sad.add("STA").tryToSetContent(count(n, "CTNLINE") > 0 ? 2 : n.ds("TPT").de("CTF").getBoolean(false) ? 1 : 0);
					sads.add(sad);
				}
				DataSet result = new DataSet();
				result.add("SADS").tryToSetContent(sads);
				return result;
			}
		});
		// one declaration in full; for unloaded containers (UNL, sent by t1gen only), item 1's goods out are its container lines
		server.register(2430, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				D_asysad found = first(s, identity(data.ds("IDE")));
				if (found == null) return null;
				DataSet result = new DataSet();
				DataSet sad = result.add(copy(found));
				if (data.de("UNL") != null && data.de("UNL").getBoolean(false) && count(sad.ds("normal"), "ITM") > 0) {
					KNumberedSubDataSet lines = (KNumberedSubDataSet) sad.ds("normal").ds("CTNLINE");
					List<Object[]> out = new ArrayList<Object[]>();
					for (int i = 1; i <= lines.countDocuments(); i++) {
						DataSet l = lines.getDocument(i).getNormal();
						out.add(new Object[] { l.ds("GDS").de("DSC").getContent(), l.de("GRS").getContent(),
								l.ds("PCK").de("COD").getContent(), l.ds("PCK").de("NBR").getContent(), l.de("IDT").getContent(), i });
					}
					((KNumberedSubDataSet) sad.ds("normal").ds("ITM")).getDocument(1).de("GDO").tryToSetContent(out);
				}
				return result;
			}
		});
		// the lines of one container (IDT) of the declaration (IDE), in place of those it had
		server.register(6583, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				D_asysad sad = first(s, identity(data.ds("IDE")));
				if (sad == null) throw new IllegalArgumentException("No declaration " + data.ds("IDE").ds("REG").de("NBR").getContent());
				String ctn = data.de("IDT").getString("");
				KNumberedSubDataSet all = (KNumberedSubDataSet) sad.ds("CTNLINE");
				for (int i = all.countDocuments(); i > 0; i--) {
					if (ctn.equals(all.getDocument(i).de("IDT").getContent())) all.deleteDocument(i);
				}
				KNumberedSubDataSet lines = (KNumberedSubDataSet) data.ds("LINES");
				for (int i = 1; i <= lines.countDocuments(); i++) {
					DataSet from = lines.getDocument(i).getNormal();
					DataSet to = all.at(all.countDocuments() + 1).getNormal();
					to.de("IDT").tryToSetContent(ctn);
					to.ds("GDS").de("DSC").tryToSetContent(from.ds("GDS").de("DSC").getContent());
					to.ds("PCK").de("COD").tryToSetContent(from.ds("PKG").de("COD").getContent());
					to.ds("PCK").de("NBR").tryToSetContent(from.ds("PKG").de("NBR").getContent());
					to.de("GRS").tryToSetContent(from.de("GRS").getContent());
				}
				DataSet result = new DataSet();
				result.add("SAD").tryToSetContent(sad.getKeys().de("instanceId").getContent());
				return result;
			}
		});
		// the declaration the criteria (the data's content) name; no SAD field when none
		server.register(3130, new Server.MiddleEventHandler() {
			public DataSet answer(Server s, KDocument doc, DataSet data) {
				D_asysad sad = first(s, (SearchCriteria) data.getContent());
				DataSet result = new DataSet();
				if (sad != null) result.add("SAD").tryToSetContent(sad.getKeys().de("instanceId").getContent());
				return result;
			}
		});
	}

	/** Reads the declarations and stores them in the order of their numbers, each given an instanceId by the server. */
	static void load(Server server) {
		Properties p = new Properties();
		try {
			p.load(new InputStreamReader(DeclarationService.class.getClassLoader().getResourceAsStream("declarations.properties"), "UTF-8"));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		Map<Integer, D_asysad> sads = new TreeMap<Integer, D_asysad>();
		for (String key : p.stringPropertyNames()) {
			int dot = key.indexOf('.');
			Integer id = Integer.valueOf(key.substring(0, dot));
			D_asysad sad = sads.get(id);
			if (sad == null) sads.put(id, sad = new D_asysad());
			String[] path = key.substring(dot + 1).split("\\.");
			DataSet d = sad.getNormal();
			for (int i = 0; i < path.length - 1; i++) {
				d = d instanceof KNumberedSubDataSet ? ((KNumberedSubDataSet) d).at(Integer.parseInt(path[i])) : d.ds(path[i]);
			}
			String name = path[path.length - 1];
			if (d == null || d.de(name) == null) throw new IllegalStateException("No declaration field " + key);
			d.de(name).tryToSetContent(name.equals("GDO") ? goodsOut(p.getProperty(key)) : value(p.getProperty(key)));
		}
		for (D_asysad sad : sads.values()) server.store(sad, "Assessed");
	}

	private static Object value(String v) {
		try {
			if (v.matches("\\d{4}-\\d\\d-\\d\\d")) return new DateValue(new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime());
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(v, e);
		}
		if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
		return v.matches("-?\\d+\\.\\d+") ? new BigDecimal(v) : v;
	}

	/** Entries split by |, each reference;packages (Integer);weight (Double);container. */
	private static List<Object[]> goodsOut(String v) {
		List<Object[]> l = new ArrayList<Object[]>();
		for (String entry : v.split("\\|")) {
			String[] s = entry.split(";", -1);
			l.add(new Object[] { s[0], Integer.valueOf(s[1]), Double.valueOf(s[2]), s[3] });
		}
		return l;
	}

	private static int count(DataSet normal, String name) { return ((KNumberedSubDataSet) normal.ds(name)).countDocuments(); }

	private static void criterion(SearchCriteria c, String path, int op, Object first, Object second) {
		FindItemStructure f = new FindItemStructure(path, "", "", op);
		f.setFirstValue(first);
		f.setSecondValue(second);
		c.addCriterion(new SearchCriterion(path, f));
	}

	/** A declaration's registration: office, serial, number and day. */
	private static SearchCriteria identity(DataSet ide) {
		SearchCriteria c = new SearchCriteria();
		for (String f : new String[] { "CUO.COD", "REG.SER", "REG.NBR" }) criterion(c, "IDE." + f, 3, ide.getData(f).getContent(), null);
		criterion(c, "IDE.REG.DAT", 5, ide.ds("REG").de("DAT").getContent(), null);
		return c;
	}

	private static D_asysad first(Server s, SearchCriteria c) {
		for (Server.Stored st : s.list(SAD)) if (c.matches(st.document.getNormal())) return (D_asysad) st.document;
		return null;
	}

	/** A copy of the declaration as the callers read it: its keys and normal data. */
	private static DataSet copy(KDocument sad) {
		DataSet d = new DataSet("SAD");
		d.add((DataSet) sad.getKeys().clone());
		d.add((DataSet) sad.getNormal().clone());
		return d;
	}
}
