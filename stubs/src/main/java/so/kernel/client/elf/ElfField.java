/* Stand-in of the host framework (so.kernel.client.elf): a field cell of a page; a facet puts the editing
 * component in it and binds that component to a data field both ways. */
package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import so.kernel.core.Data;
import so.kernel.core.DataField;

public class ElfField extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Converts between a field's content and the text the component shows. */
	public interface Converter {
		String toText(Object content);
		Object fromText(String text) throws Exception;
	}

	/** Hands out the field cells of a page. */
	public static class Pool {
		public ElfField getElfField() { return new ElfField(); }
		public ElfField getKTextField() { return new ElfField(); }
		public ElfField getKComboBox() { return new ElfField(); }
		public ElfField getKPopupBox() { return new ElfField(); }
		public ElfField getKLabel() { return new ElfField(); }
	}

	private JComponent draw;
	private DataField data;
	private Converter converter;
	private PropertyChangeListener listener;

	public ElfField() {
		super(new BorderLayout());
	}

	public JComponent getDrawComponent() { return draw; }
	public DataField getDataField() { return data; }

	/** Puts the component in the cell and binds it to the field: the field's content shows, an edit sets it. */
	public void bind(final DataField field, JComponent component, Converter conv) {
		unbind();
		data = field;
		converter = conv;
		if (draw != component) {
			removeAll();
			draw = component;
			if (component.getParent() == null) add(component, BorderLayout.CENTER);
			listenTo(component);
		}
		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) { refresh(); }
		};
		field.addPropertyChangeListener(listener);
		refresh();
		revalidate();
	}

	public void unbind() {
		if (data != null && listener != null) data.removePropertyChangeListener(listener);
		data = null;
	}

	private void listenTo(final JComponent c) {
		if (c instanceof AbstractButton) {
			((AbstractButton) c).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { commit(); }
			});
		} else if (c instanceof JComboBox) {
			((JComboBox<?>) c).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// a row picked in the list is put in the editor after this: show the field's content again
					if (commit()) javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() { refresh(); }
					});
				}
			});
			((JComboBox<?>) c).getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) { commit(); }
			});
		} else if (c instanceof JTextComponent) {
			c.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) { commit(); }
			});
			if (c instanceof javax.swing.JTextField) ((javax.swing.JTextField) c).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { commit(); }
			});
		}
	}

	/** The text or state the component holds now. */
	public String getText() {
		if (draw instanceof AbstractButton) return String.valueOf(((AbstractButton) draw).isSelected());
		if (draw instanceof JComboBox) {
			Object o = ((JComboBox<?>) draw).isEditable() ? ((JComboBox<?>) draw).getEditor().getItem() : ((JComboBox<?>) draw).getSelectedItem();
			return o == null ? "" : o.toString();
		}
		return draw instanceof JTextComponent ? ((JTextComponent) draw).getText() : "";
	}

	/** Puts the text into the component, as if the user had typed it, and into the field. */
	public void setText(String text) {
		if (draw instanceof AbstractButton) ((AbstractButton) draw).setSelected(Boolean.parseBoolean(text));
		else if (draw instanceof JComboBox) {
			if (((JComboBox<?>) draw).isEditable()) ((JComboBox<?>) draw).getEditor().setItem(text);
			else ((JComboBox<?>) draw).setSelectedItem(text);
		} else if (draw instanceof JTextComponent) ((JTextComponent) draw).setText(text);
		commit();
	}

	/** Sets the field from the component; text that doesn't convert is shown in error, and false returned. */
	public boolean commit() {
		if (data == null || converter == null || refreshing) return true;
		Object v;
		try {
			v = converter.fromText(getText());
		} catch (Exception e) {
			draw.setBorder(BorderFactory.createLineBorder(Color.RED));
			draw.setToolTipText(e.getMessage());
			return false;
		}
		DataField d = data;
		d.tryToSetContent(v);
		refresh();
		return true;
	}

	private boolean refreshing;

	void refresh() {
		if (data == null || refreshing) return;
		refreshing = true;
		try {
			String t = converter.toText(data.getContent());
			if (draw instanceof AbstractButton) ((AbstractButton) draw).setSelected(Boolean.parseBoolean(t));
			else if (draw instanceof JComboBox) {
				JComboBox<?> c = (JComboBox<?>) draw;
				if (c.isEditable()) c.getEditor().setItem(t);
				else c.setSelectedItem(t);
			} else if (draw instanceof JTextComponent && !t.equals(((JTextComponent) draw).getText())) ((JTextComponent) draw).setText(t);
			draw.setEnabled(data.isEnabled());
			boolean err = data.getErrorStatus() == Data.ErrorStatus.ERROR;
			draw.setBorder(err ? BorderFactory.createLineBorder(Color.RED) : defaultBorder());
			draw.setToolTipText(err ? data.getErrorMessage() : data.getHumanName());
		} finally {
			refreshing = false;
		}
	}

	private javax.swing.border.Border defaultBorder() {
		return draw instanceof AbstractButton ? null : javax.swing.UIManager.getBorder(draw instanceof JComboBox ? "ComboBox.border" : "TextField.border");
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (draw != null) draw.setEnabled(b);
	}
}
