/* Stand-in of the host framework (un.adtcommons.client.swing): a table with a font and row height, whose column widths and alignments are set in one call. */
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class KTable extends JTable {
	private static final long serialVersionUID = 1L;
	private int[] widths;
	private int[] aligns;

	/** With autoResize the columns share the table's width; without, they keep their widths and the scroll pane scrolls sideways. */
	public KTable(Font font, int rowHeight, boolean autoResize) {
		this(font, rowHeight, autoResize, null);
	}

	public KTable(Font font, int rowHeight, boolean autoResize, TableModel model) {
		super(model);
		setFont(font);
		getTableHeader().setFont(font);
		setRowHeight(rowHeight);
		setAutoResizeMode(autoResize ? AUTO_RESIZE_SUBSEQUENT_COLUMNS : AUTO_RESIZE_OFF);
	}

	/**
	 * Gives column i the width widths[i], where 0 hides the column, and, when aligns is given, the
	 * horizontal alignment aligns[i] (a SwingConstants value: 0 centre, 2 left, 4 right).
	 */
	public void customizeTable(int[] widths, int[] aligns) {
		this.widths = widths;
		this.aligns = aligns;
		applyColumns();
	}

	/** Columns made again from a changed model keep the widths and alignments. */
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		applyColumns();
	}

	private void applyColumns() {
		for (int i = 0; widths != null && i < widths.length && i < getColumnModel().getColumnCount(); i++) {
			TableColumn c = getColumnModel().getColumn(i);
			if (widths[i] == 0) {
				c.setMinWidth(0);
				c.setMaxWidth(0);
			}
			c.setPreferredWidth(widths[i]);
			if (aligns != null) {
				DefaultTableCellRenderer r = new DefaultTableCellRenderer();
				r.setHorizontalAlignment(aligns[i]);
				c.setCellRenderer(r);
			}
		}
	}
}
