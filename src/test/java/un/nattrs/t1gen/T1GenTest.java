/*
 * Tests the T1 generation screen by driving it as a user would through Screens. Each test starts
 * with a reset server and a freshly opened D_T1Gen window. It searches the imports of 2024, loads
 * the goods of the selected declarations and presses the final action, which opens a generated
 * D_T1. Assertions read the binder's data sets and the screen's tables by column index. A
 * generated T1 is registered after a D_Reg numbering series is stored, and reloading the goods
 * then shows the remaining quantities reduced by the write-off.
 */
package un.nattrs.t1gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import un.nattrs.Ui;
import un.nattrs.serial.t1.reg.D_Reg;
import un.nattrs.t1.D_T1;
import un.nattrs.t1gen.client.VP_T1Gen;

public class T1GenTest {
	private VisualBinder vb;
	private VP_T1Gen vp;

	@Before
	public void open() throws Exception {
		Screens.reset();
		vb = Screens.open(D_T1Gen.class);
		// The screen under test is the first page of the first form of the window.
		vp = (VP_T1Gen) vb.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
	}

	/** Searches the imports of 2024 and loads the goods of the declarations in those rows (0: bulk, 1: containers). */
	private void load(int... rows) throws Exception {
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		// The selection is cleared before the given rows are added, so only those rows are loaded.
		Screens.select(vp.getSADTable(), rows);
		// Event 2431 loads the goods of the selected declarations into the goods table.
		Screens.click(vb.getEventButton(2431));
	}

	/**
	 * Items are numbered from 1, as in item(t1, 1) for the first one.
	 */
	private static DataSet item(VisualBinder t1, int i) { return ((KNumberedSubDataSet) t1.getBinder().ds("ITM")).getDocument(i).getNormal(); }

	@Test
	public void searchListsTheDeclarationsOfTheFlowAndDates() throws Exception {
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		KNumberedSubDataSet sads = (KNumberedSubDataSet) vb.getBinder().ds("SADS");
		assertEquals(2, vp.getSADTable().getRowCount());
		// Numbered documents start at 1, so document 1 is table row 0; the reference ends with a
		// space.
		assertEquals("AE001 C 1021 04/03/2024 ", sads.getDocument(1).ds("SAD").de("REF").getContent());
		// STA 0 marks the bulk declaration and 1 the containerised one, which matches row 0 for
		// bulk and row 1 for containers.
		assertEquals(0, sads.getDocument(1).ds("CTN").de("STA").getInt(-1));
		assertEquals("AE001 C 1022 11/03/2024 ", sads.getDocument(2).ds("SAD").de("REF").getContent());
		assertEquals(1, sads.getDocument(2).ds("CTN").de("STA").getInt(-1));
	}

	@Test
	public void searchRefusesBadDatesAndSaysWhenNothingMatches() throws Exception {
		KNumberedSubDataSet sads = (KNumberedSubDataSet) vb.getBinder().ds("SADS");
		Screens.search(vb, "Import", "31/12/2024", "01/01/2024");
		// A reversed range is refused with no search, so SADS stays empty.
		assertTrue(vb.getErrorText().contains("Begin date should be before end date"));
		assertEquals(0, sads.countDocuments());
		Screens.search(vb, "Import", "01/01/2024", "31/12/2099");
		assertTrue(vb.getErrorText().contains("End date cannot be in the future"));
		assertEquals(0, sads.countDocuments());
		// AE003 has no declarations in the sample data, so the next search finds nothing.
		Ui.type(vb, vb.getBinder().ds("CUO").de("COD"), "AE003");
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		assertTrue(vb.getErrorText().contains("No SADs found for the given criteria"));
		// other criteria clear it, and the search lists what they find
		Ui.type(vb, vb.getBinder().ds("CUO").de("COD"), "AE001");
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		assertEquals(2, vp.getSADTable().getRowCount());
	}

	@Test
	public void loadGoodsShowsWhatRemainsOfBulkItemsOrTheContainers() throws Exception {
		load(0);
		JTable goods = vp.getGoodsTable();
		assertEquals(2, goods.getRowCount());
		// Column 12 holds the remaining weight and column 13 the remaining packages; compareTo
		// ignores the BigDecimal scale, which equals would not.
		assertEquals(0, new BigDecimal("750").compareTo((BigDecimal) goods.getValueAt(0, 12)));
		assertEquals(0, new BigDecimal("80").compareTo((BigDecimal) goods.getValueAt(0, 13)));
		Screens.select(vp.getSADTable(), 1);
		Screens.click(vb.getEventButton(2431));
		goods = vp.getGoodsTable();
		// For a containerised declaration, column 6 holds the container number.
		assertEquals("MSCU1234565", goods.getValueAt(0, 6));
		assertEquals("TGHU7654321", goods.getValueAt(1, 6));
	}

	@Test
	public void loadGoodsRefusesBulkAndContainersTogether() throws Exception {
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		Screens.select(vp.getSADTable(), 0, 1);
		Ui.press(vb.getEventButton(2431));
		assertEquals("Please select SADs that are either containerised OR non-containerised SADs.", Screens.answer("OK"));
		// Because of the refusal no goods are loaded, so the goods table is still null.
		assertNull(vp.getGoodsTable());
	}

	@Test
	public void generatingForAContainerOpensItsT1ThatTheUserStores() throws Exception {
		load(1);
		// Row 1 is the second container, TGHU7654321.
		Screens.select(vp.getGoodsTable(), 1);
		Ui.press(vb.getFinalActionButton());
		VisualBinder t1 = Screens.window(D_T1.class);
		DataSet itm = item(t1, 1);
		assertEquals(1, ((KNumberedSubDataSet) t1.getBinder().ds("ITM")).countDocuments());
		assertEquals("Frozen beef", itm.ds("GDS").de("DSC").getContent());
		assertEquals("TGHU7654321", itm.ds("GDS").ds("CTN").de("CT1").getContent());
		assertEquals("BX", itm.ds("PCK").ds("TYP").de("COD").getContent());
		assertEquals(600, itm.ds("PCK").de("NBR").getInt(0));
		assertEquals("IM4/AE001-2024-C-1022/2", itm.ds("LNK").de("TPT").getContent());
		// The generated T1 takes the container's whole guarantee amount, 1080.
		assertEquals(0, new BigDecimal("1080").compareTo(t1.getBinder().ds("FIN").ds("GAR").de("AMT").getBigDecimal()));
		// the item taken from the declaration is locked but for its attached documents
		assertFalse(itm.ds("GDS").de("DSC").isEnabled());
		assertTrue(itm.ds("ATT").ds("AT1").de("COD").isEnabled());
		// The destination and guarantee code are typed in before the T1 is stored, and it gets
		// number 100, the series' initial number.
		Server.Stored stored = register(t1);
		assertEquals("Registered", stored.status);
		assertEquals(100, stored.document.ds("IDE").ds("REG").de("NBR").getInt(0));
		assertEquals("BX", ((KNumberedSubDataSet) stored.document.ds("ITM")).getDocument(1).ds("PCK").ds("TYP").de("COD").getContent());
	}

	@Test
	public void aWriteOffMustNotExceedWhatRemainsAndOpensItsT1() throws Exception {
		load(0);
		final JTable goods = vp.getGoodsTable();
		// Columns 14 and 15 are the write-off weight and packages; 800 exceeds the remaining 750.
		goods.setValueAt("800", 0, 14);
		goods.setValueAt("40", 0, 15);
		Ui.press(vb.getFinalActionButton());
		assertEquals("Insufficient remaining weight", Screens.answer("OK"));
		// After the refusal no T1 opens, so window gives null after its two-second wait.
		assertNull(Screens.window(D_T1.class));
		// 400 of 750 with the same 40 packages is accepted.
		goods.setValueAt("400", 0, 14);
		Ui.press(vb.getFinalActionButton());
		VisualBinder t1 = Screens.window(D_T1.class);
		DataSet itm = item(t1, 1);
		assertEquals("Cotton T-shirts", itm.ds("GDS").de("DSC").getContent());
		assertEquals(40, itm.ds("PCK").de("NBR").getInt(0));
		assertEquals(400.0, itm.ds("VIT").ds("WGT").de("GRS").getDouble(), 0.001);
		assertEquals(40, t1.getBinder().ds("PTY").ds("NBR").de("PCK").getInt(0));
		// its own guarantee taxes (120) and its share of the global one: 450 * 6000 / 9000 * 400 / 1000
		assertEquals(240.0, t1.getBinder().ds("FIN").ds("GAR").de("AMT").getDouble(), 0.001);
		// registered, it goes out of the declaration's item
		register(t1);
		// Reloading after registration shows 750 - 400 = 350 kg and 80 - 40 = 40 packages
		// remaining.
		load(0);
		assertEquals(0, new BigDecimal("350").compareTo((BigDecimal) vp.getGoodsTable().getValueAt(0, 12)));
		assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) vp.getGoodsTable().getValueAt(0, 13)));
	}

	/** Registers the generated T1 with a numbering series of this year for its office, a guarantee's code and a destination. */
	private static Server.Stored register(VisualBinder t1) throws Exception {
		Document series = new D_Reg();
		// The series is stored for the current year so that registration finds it for office
		// AE001.
		series.de("YER").tryToSetContent(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		series.ds("SIT").de("COD").tryToSetContent("AE001");
		series.ds("SER").de("INI").tryToSetContent("100");
		Server.get().store(series, "Stored");
		Ui.type(t1, t1.getBinder().ds("FIN").ds("GAR").de("COD"), "G1");
		Ui.type(t1, t1.getBinder().ds("IDE").ds("CUO").ds("DES").de("COD"), "AE002");
		Ui.press(t1.getFinalActionButton());
		// Dismisses the message that follows registration.
		Ui.answer("OK");
		// Only one T1 is stored after the reset, so the first listed entry is this one.
		return Server.get().list(D_T1.class.getName()).get(0);
	}

	@Test
	public void aRightClickFillsTheWriteOffWithWhatRemains() throws Exception {
		load(0);
		final JTable goods = vp.getGoodsTable();
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// A right-button press on each write-off cell copies that row's remaining value
				// into it.
				for (int col = 14; col <= 15; col++) {
					Rectangle r = goods.getCellRect(0, col, true);
					goods.dispatchEvent(new MouseEvent(goods, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
							r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
				}
				return null;
			}
		});
		// Both cells now hold the remaining 750 and 80 from columns 12 and 13.
		assertEquals(0, new BigDecimal("750").compareTo((BigDecimal) goods.getValueAt(0, 14)));
		assertEquals(0, new BigDecimal("80").compareTo((BigDecimal) goods.getValueAt(0, 15)));
	}
}
