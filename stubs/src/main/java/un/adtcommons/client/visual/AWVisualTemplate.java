/* Stand-in of the host framework (un.adtcommons): a page laid out with absolute positions, whose facets bind
 * its field cells (ElfField) to data elements. */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import so.kernel.client.FormatDictionary;
import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfField.Converter;
import so.kernel.core.CodeTable;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.KBarCode;
import so.swing.KButton;
import so.swing.KImageViewer;
import so.swing.KTitleStripe;
import un.kernel.util.AWUtil;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class AWVisualTemplate extends KVisualPage {
	private static final long serialVersionUID = 1L;
	public static final int PADDING = 25;
	public static final int BOTTOM_PADDING = 10;

	protected transient ElfField.Pool elfFieldPool = new ElfField.Pool();
	private final List<ElfField> bound = new ArrayList<ElfField>();
	private final List<VisualFacet> facets = new ArrayList<VisualFacet>();

	protected AWVisualTemplate(String name, int width, int height) {
		setLayout(null);
		setName(name);
		// the declared size until laid out, for controls placed from it (VP_T1CtnLines' table)
		setSize(width, height);
		setPreferredSize(new Dimension(width, height));
	}

	/** Lays out the page's controls: calls its initVisualControls, which may be private; the page's buttons, placed by
	 * their own locations, then lie above the tables and frames laid out around them. */
	public void initVisualControlsI18n() {
		for (Class<?> c = getClass(); c != AWVisualTemplate.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("initVisualControls");
				m.setAccessible(true);
				m.invoke(this);
				for (Component k : getComponents()) if (k instanceof KButton) setComponentZOrder(k, 0);
				return;
			} catch (NoSuchMethodException e) {
				continue;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Controls overlap (buttons over tables): one that repaints itself has those above it painted again. */
	public boolean isOptimizedDrawingEnabled() { return false; }

	/** The declared size, grown to hold every control. */
	public Dimension getPreferredSize() {
		Dimension d = new Dimension(super.getPreferredSize());
		for (Component c : getComponents()) {
			d.width = Math.max(d.width, c.getX() + c.getWidth() + 10);
			d.height = Math.max(d.height, c.getY() + c.getHeight() + 10);
		}
		return d;
	}

	public Font getDefaultJLabelFont() { return new JLabel().getFont(); }

	public void reinit() {
		for (ElfField f : bound) {
			f.unbind();
			// initFacets adds its multimedia entries again
			f.setComponentPopupMenu(null);
		}
		bound.clear();
		for (Object[] o : lookups) ((DataField) o[0]).removePropertyChangeListener((PropertyChangeListener) o[3]);
		lookups.clear();
		super.reinit();
	}

	// ---- layout

	public JLabel add(int x, int y, int w, int h, String text) {
		JLabel l = new JLabel(text);
		add(x, y, w, h, l);
		return l;
	}

	public void add(int x, int y, int w, int h, Component c) {
		c.setBounds(x, y, w, h);
		add(c);
		setComponentZOrder(c, 0);
	}

	/** A control with its human name, shown as its tool tip. */
	public void add(int x, int y, int w, int h, Component c, String humanName) {
		add(x, y, w, h, c);
		c.setName(humanName);
		if (c instanceof JComponent) ((JComponent) c).setToolTipText(humanName);
	}

	public void addTitleStripeAndFlag(int x, int y, int w, int h, KTitleStripe stripe) {
		add(x, y, w, h, stripe);
	}

	public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
		addTitleStripeAndFlag(x, y, w, h, new KTitleStripe(title));
	}

	public void addTitleStripe(int x, int y, int w, int h, String title) {
		addTitleStripeAndFlag(x, y, w, h, title);
	}

	/** A titled frame behind the controls. */
	public void addTitledBorder(int x, int y, int w, int h, String title) {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(BorderFactory.createTitledBorder(title));
		p.setBounds(x, y, w, h);
		add(p);
		setComponentZOrder(p, getComponentCount() - 1);
	}

	// ---- facets

	private void bind(ElfField f, DataField d, JComponent c, Converter conv) {
		f.bind(d, c, conv);
		bound.add(f);
	}

	private static Converter text(final boolean upper, final int max) {
		return new Converter() {
			public String toText(Object v) { return v == null ? "" : v.toString(); }
			public Object fromText(String s) throws Exception {
				s = upper ? s.trim().toUpperCase() : s;
				if (max > 0 && s.length() > max) throw new Exception("At most " + max + " characters");
				return s.length() == 0 ? null : s;
			}
		};
	}

	/** A text field; a format such as "UX17" asks for upper case (U) and at most 17 characters. */
	public void addFacetText(ElfField f, DataField d, String format) {
		String digits = format == null ? "" : format.replaceAll("^[^0-9]*([0-9]*).*$", "$1");
		bind(f, d, f.getDrawComponent() instanceof JTextField ? f.getDrawComponent() : new JTextField(),
				text(format != null && format.startsWith("U"), digits.length() == 0 ? 0 : Integer.parseInt(digits)));
	}

	public void addFacetText(ElfField f, DataField d) { addFacetText(f, d, null); }

	/** A text field that remembers what was typed under the history name. */
	public void addFacetTextHistory(ElfField f, DataField d, String format, String history) {
		addFacetText(f, d, format);
	}

	public void addFacetMemo(ElfField f, DataField d, String format) {
		JTextArea a = new JTextArea();
		a.setLineWrap(true);
		bind(f, d, a, text(false, 0));
	}

	public void addFacetMemo(ElfField f, DataField d) { addFacetMemo(f, d, null); }

	public void addFacetCheckBox(ElfField f, DataField d) {
		bind(f, d, new JCheckBox(), new Converter() {
			public String toText(Object v) { return String.valueOf(d.getBoolean(false)); }
			public Object fromText(String s) { return Boolean.valueOf(s); }
		});
	}

	/** A list of the choices; none shows chosen while the field holds none. */
	public void addFacetChoice(ElfField f, DataField d, String[] choices) {
		JComboBox<String> c = new JComboBox<String>(choices);
		c.setSelectedIndex(-1);
		bind(f, d, c, text(false, 0));
	}

	public void addFacetDate(ElfField f, DataField d, String format) {
		final SimpleDateFormat df = (SimpleDateFormat) FormatDictionary.getInstance().getDateFormat(format).getDateFormat();
		final SimpleDateFormat utc = (SimpleDateFormat) df.clone();
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		bind(f, d, new JTextField(), new Converter() {
			public String toText(Object v) { return v instanceof Date ? (v instanceof AWUtil.UTCDate ? utc : df).format((Date) v) : v == null ? "" : v.toString(); }
			public Object fromText(String s) throws Exception { return s.trim().length() == 0 ? null : df.parse(s.trim()); }
		});
	}

	private Converter number(String format, final boolean positive) {
		final DecimalFormat nf = FormatDictionary.getInstance().getNumericFormat(format);
		return new Converter() {
			public String toText(Object v) {
				return v instanceof Number ? nf.format(v) : v == null ? "" : v.toString();
			}
			public Object fromText(String s) throws Exception {
				s = s.trim();
				if (s.length() == 0) return null;
				ParsePosition p = new ParsePosition(0);
				BigDecimal b = (BigDecimal) nf.parse(s, p);
				if (b == null || p.getIndex() < s.length()) throw new Exception("Not a number: " + s);
				if (positive && b.signum() < 0) throw new Exception("Must not be negative");
				return nf.getMaximumFractionDigits() == 0 ? (Object) Integer.valueOf(b.intValue()) : b;
			}
		};
	}

	public void addFacetNumeric(ElfField f, DataField d, String format) {
		JTextField t = new JTextField();
		t.setHorizontalAlignment(JTextField.RIGHT);
		bind(f, d, t, number(format, false));
	}

	public void addFacetNumericPositive(ElfField f, DataField d, String format) {
		addFacetNumeric(f, d, format);
		bind(f, d, f.getDrawComponent(), number(format, true));
	}

	/** An editable list of the code table's rows shown in the lookup format; the field takes the lookup's column
	 * marked *, else its only column, else the table's key column. */
	public void addFacetHistorize(ElfField f, DataField d, CodeTable table, String lookup) {
		historize(f, d, table, lookup, false);
	}

	/** The list; a strict one refuses a code that is not in it. */
	private void historize(ElfField f, DataField d, final CodeTable table, String lookup, final boolean strict) {
		FormatDictionary.LookupFormat lf = FormatDictionary.getInstance().getLookupFormat(lookup);
		final String[] cols = lf.columns;
		final int key = table.getKeyColumn();
		int taken = table.column(lf.taken != null ? lf.taken : cols.length == 1 ? cols[0] : "");
		final int value = taken >= 0 ? taken : key;
		JComboBox<String> c = new JComboBox<String>();
		c.setEditable(true);
		c.addItem("");
		for (String[] r : table.getRows()) {
			StringBuilder b = new StringBuilder();
			for (String col : cols) {
				int i = table.column(col);
				if (i >= 0) b.append(b.length() == 0 ? "" : " ").append(r[i]);
			}
			c.addItem(b.toString());
		}
		bind(f, d, c, new Converter() {
			public String toText(Object v) { return v == null ? "" : v.toString(); }
			public Object fromText(String s) throws Exception {
				String t = s.trim();
				if (t.length() == 0) return null;
				for (String[] r : table.getRows()) if (t.equals(r[value]) || t.startsWith(r[key] + " ")) return r[value];
				if (strict) throw new Exception(t + ": not in the list");
				return value == 0 ? t.toUpperCase() : t;
			}
		});
		c.setBackground(Color.WHITE);
		link(d, table, value);
	}

	/** The code table fields of the page: each with its table, the column it takes and its listener. */
	private final List<Object[]> lookups = new ArrayList<Object[]>();

	/** When the field takes a value of its code table, the other fields of that table beside it (a code's name)
	 * take theirs from the same row. */
	private void link(final DataField d, final CodeTable table, final int col) {
		PropertyChangeListener l = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (!"Content".equals(e.getPropertyName()) || d.getContent() == null) return;
				for (String[] r : table.getRows()) {
					if (!r[col].equals(d.getContentString())) continue;
					for (Object[] o : new ArrayList<Object[]>(lookups)) {
						DataField s = (DataField) o[0];
						if (s != d && s.getParent() == d.getParent() && ((CodeTable) o[1]).getName().equals(table.getName())) s.tryToSetContent(r[(Integer) o[2]]);
					}
					return;
				}
			}
		};
		d.addPropertyChangeListener(l);
		lookups.add(new Object[] { d, table, col, l });
	}

	/** The same, over the rows a RestrictComboBoxModelMultipleDataFactory left, refusing any other code. */
	public void addFacetHistorizeRestrictedMultipleData(ElfField f, DataField d, CodeTable restricted, String lookup, Object unused) {
		historize(f, d, restricted, lookup, true);
	}

	/** A facet that binds itself, such as a table facet. */
	public void addVisualFacet(VisualFacet facet) { facets.add(facet); }

	public void addFacet(KBarCode code, DataField d) { code.bind(d); }

	public void addFacet(KImageViewer viewer, DataField d) { viewer.bind(d); }

	/** An entry of the field's pop-up menu to attach a scan (an image file) into the image field. */
	public void addMenuMultiMedia(ElfField f, final DataField image, int kind, String label) {
		final KImageViewer viewer = new KImageViewer();
		viewer.bind(image);
		JPopupMenu menu = f.getComponentPopupMenu() != null ? f.getComponentPopupMenu() : new JPopupMenu();
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				javax.swing.JOptionPane.showMessageDialog(AWVisualTemplate.this, viewer, image.getPath(), javax.swing.JOptionPane.PLAIN_MESSAGE);
			}
		});
		menu.add(item);
		f.setComponentPopupMenu(menu);
		if (f.getDrawComponent() != null) f.getDrawComponent().setComponentPopupMenu(menu);
	}

	/** Clears the page's controls before they are laid out again. */
	public void initVisualPage() { removeAll(); }
}
