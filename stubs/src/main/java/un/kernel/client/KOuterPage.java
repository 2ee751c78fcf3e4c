/* Stand-in of the host framework (un.kernel.client): a panel outside the document's pages (as in a dialog),
 * with its own temporary fields bound to its components. */
package un.kernel.client;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;

public class KOuterPage extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Hands out combo boxes. */
	public static class ComboBoxPool {
		public JComboBox<String> getKComboBox() {
			JComboBox<String> c = new JComboBox<String>();
			c.setEditable(true);
			return c;
		}
	}

	private final DataSet temporary = new DataSet("tmp");

	public KOuterPage(VisualDocument vd) { }

	public static ComboBoxPool getComboBoxPool() { return new ComboBoxPool(); }

	/** A temporary field of the panel. */
	public DataField tmp(String name) { return temporary.add(name); }

	/** Binds the combo box's text to the field: what the user types or picks becomes its content. */
	public void addFacet(final JComboBox<?> combo, final DataField field, String format, String history) {
		new ElfField().bind(field, combo, new ElfField.Converter() {
			public String toText(Object v) { return v == null ? "" : v.toString(); }
			public Object fromText(String s) { return s.trim().length() == 0 ? null : s.trim(); }
		});
	}
}
