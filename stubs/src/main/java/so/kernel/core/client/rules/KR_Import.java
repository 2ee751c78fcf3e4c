/* Stand-in of the host framework (so.kernel): the rule that reads an XML file written by KR_Export (picked
 * by the user, or named by the setting nattrs.xml.file) back into the document, limited to its spec. */
package so.kernel.core.client.rules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import so.kernel.client.VisualDocument;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * An enabled field under a normal root takes the imported content; a key, or a field that is disabled
 * (itself or a set above it), is handed to importManually(src, target) of the document's shown
 * VisualDocument, where it declares one, which decides. Numbered sub-documents are added as the
 * file names them.
 */
public class KR_Import extends Rule {
	private static final long serialVersionUID = 1L;
	private final KDocument doc;
	private final int eventId;
	private final String[] spec;

	public KR_Import(KDocument doc, int eventId, String[] spec) {
		this.doc = doc;
		this.eventId = eventId;
		this.spec = spec;
	}

	protected void apply(KernelEvent e) {
		if (e.getID() != eventId) return;
		File f = KR_Export.file(false);
		if (f == null) {
			e.consume();
			return;
		}
		try {
			read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement(), doc,
					visualDocument(Window.getWindows()));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Cannot import " + f + ": " + ex);
			e.consume();
		}
	}

	private void read(Element xml, DataSet target, VisualDocument vd) throws Exception {
		for (Node n = xml.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) continue;
			Element x = (Element) n;
			String name = x.getAttribute("name");
			if ("set".equals(x.getTagName())) {
				DataSet s = target instanceof KNumberedSubDataSet
						? ((KNumberedSubDataSet) target).at(Integer.parseInt(name)) : target.ds(name);
				if (s != null && KR_Export.inSpec(spec, s)) read(x, s, vd);
				continue;
			}
			DataField t = target.de(name);
			if (t == null || !KR_Export.inSpec(spec, t)) continue;
			DataField src = new DataField(name);
			src.tryToSetContent(value(x.getAttribute("type"), x.getTextContent()));
			Method m = vd == null ? null : importManually(vd.getClass());
			if (enabled(t)) {
				t.tryToSetContent(src.getContent());
			} else if (m != null) {
				m.setAccessible(true);
				m.invoke(vd, src, t);
			}
		}
	}

	private static Object value(String type, String text) throws Exception {
		Class<?> c = Class.forName(type);
		if (c == byte[].class) return Base64.getDecoder().decode(text);
		if (Date.class.isAssignableFrom(c)) {
			Date d = (Date) c.newInstance();
			d.setTime(Long.parseLong(text));
			return d;
		}
		return c.getConstructor(String.class).newInstance(text);
	}

	/** False for a key and for a field that is disabled or lies in a disabled set. */
	private static boolean enabled(Data t) {
		if (("/" + t.getPath()).contains("/keys/")) return false;
		for (Data d = t; d != null; d = d.getParent()) if (!d.isEnabled()) return false;
		return true;
	}

	private static Method importManually(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod("importManually", Data.class, Data.class);
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	/** The shown visual document of this document. */
	private VisualDocument visualDocument(Component[] cs) {
		for (Component c : cs) {
			if (c instanceof VisualDocument && ((VisualDocument) c).getDocument() == doc) return (VisualDocument) c;
			VisualDocument vd = c instanceof Container ? visualDocument(((Container) c).getComponents()) : null;
			if (vd != null) return vd;
		}
		return null;
	}
}
