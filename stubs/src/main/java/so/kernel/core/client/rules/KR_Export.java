/* Stand-in of the host framework (so.kernel): the rule that writes a document's data to an XML file the
 * user picks (or the file the setting nattrs.xml.file names), limited to the paths of its spec. */
package so.kernel.core.client.rules;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDocument;

/**
 * The XML: a root element document (attribute class) holding the document's keys and normal roots as
 * nested elements set (attribute name) and field (attributes name and type, the content's class; text:
 * the content, a date as milliseconds, bytes in Base64). Fields without content are left out. A spec
 * lists paths under normal, such as "IDE/CUO" or "ITM"; null means everything, keys included.
 */
public class KR_Export extends Rule {
	private static final long serialVersionUID = 1L;
	private final KDocument doc;
	private final int eventId;
	/** The document must pass documentVerify() before it is written. */
	private final boolean verify;
	private final String[] spec;

	public KR_Export(KDocument doc, int eventId, String[] spec) {
		this(doc, eventId, false, spec);
	}

	public KR_Export(KDocument doc, int eventId, boolean verify, String[] spec) {
		this.doc = doc;
		this.eventId = eventId;
		this.verify = verify;
		this.spec = spec;
	}

	protected void apply(KernelEvent e) {
		if (e.getID() != eventId) return;
		File f = verify && !doc.documentVerify() ? null : file(true);
		if (f == null) {
			e.consume();
			return;
		}
		try {
			org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = xml.createElement("document");
			root.setAttribute("class", doc.getClass().getName());
			xml.appendChild(root);
			for (Data d : children(doc)) write(root, d);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(xml), new StreamResult(f));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Cannot write " + f + ": " + ex.getMessage());
			e.consume();
		}
	}

	private void write(Element parent, Data d) {
		if (!inSpec(spec, d) || !(d instanceof DataSet) && d.getContent() == null) return;
		Element x = parent.getOwnerDocument().createElement(d instanceof DataSet ? "set" : "field");
		x.setAttribute("name", d.getName());
		parent.appendChild(x);
		if (d instanceof DataSet) {
			for (Data c : children((DataSet) d)) write(x, c);
		} else {
			Object v = d.getContent();
			x.setAttribute("type", v.getClass().getName());
			x.setTextContent(v instanceof Date ? String.valueOf(((Date) v).getTime())
					: v instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) v) : v.toString());
		}
	}

	/** The children of a set; of a document or sub-document, its two roots. */
	static List<Data> children(DataSet s) {
		return s instanceof KDocument || s instanceof SubDocument ? Arrays.<Data>asList(s.ds("keys"), s.ds("normal")) : s.getChildren();
	}

	/** True when d lies under a path of the spec, or on the way to one. */
	static boolean inSpec(String[] spec, Data d) {
		if (spec == null) return true;
		String p = d.getPath() + "/";
		for (String s : spec) {
			s = "normal/" + s + "/";
			if (p.startsWith(s) || s.startsWith(p)) return true;
		}
		return false;
	}

	/** The file named by the setting nattrs.xml.file, or the one the user picks; null when cancelled. */
	static File file(boolean save) {
		String name = System.getProperty("nattrs.xml.file");
		if (name != null) return new File(name);
		JFileChooser c = new JFileChooser();
		c.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("XML", "xml"));
		int r = save ? c.showSaveDialog(null) : c.showOpenDialog(null);
		return r == JFileChooser.APPROVE_OPTION ? c.getSelectedFile() : null;
	}
}
