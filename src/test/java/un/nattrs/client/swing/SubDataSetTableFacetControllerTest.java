/*
 * Checks SubDataSetTableFacetController as a JTable model. It shows one row per item of a numbered
 * sub data set and reads each column from its path. It honours the per-column editable flags,
 * writes a cell edit back into the item, and shows no rows once its data is set to null.
 */
package un.nattrs.client.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.Test;

import so.kernel.core.KNumberedSubDataSet;
import un.nattrs.t1.D_T1;

public class SubDataSetTableFacetControllerTest {

	@Test
	public void aTableShowsOneRowPerItemAndEditsTheEditableColumn() {
		KNumberedSubDataSet itm = (KNumberedSubDataSet) new D_T1().ds("ITM");
		itm.at(1).de("PCK.NBR").setInteger(5);
		itm.at(1).de("GDS.DSC").setString("Shirts");
		itm.at(2).de("PCK.NBR").setInteger(3);
		itm.at(2).de("GDS.DSC").setString("Jeans");
		// The boolean array makes Packages read-only and Description editable, which the
		// isCellEditable checks below confirm.
		SubDataSetTableFacetController c = new SubDataSetTableFacetController(new String[] { "Packages", "Description" },
				new Object[] { "PCK.NBR", "GDS.DSC" }, null, new boolean[] { false, true });
		JTable table = new JTable(c);
		c.setData(itm);
		assertEquals(2, table.getRowCount());
		assertEquals("Description", table.getColumnName(1));
		assertEquals(3, table.getValueAt(1, 0));
		assertEquals("Jeans", table.getValueAt(1, 1));
		assertFalse(table.isCellEditable(1, 0));
		assertTrue(table.isCellEditable(1, 1));
		table.setValueAt("Denim jeans", 1, 1);
		// Table row 1 is item 2, because rows count from 0 and items are numbered from 1.
		assertEquals("Denim jeans", itm.getDocument(2).de("GDS.DSC").getContent());
		c.setData(null);
		assertEquals(0, table.getRowCount());
	}
}
