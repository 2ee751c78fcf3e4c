/*
 * Tests the container unloading screen and the lines screen it opens. Each test resets the server
 * and opens a D_T1UnloadCtn window. lines() loads the containers of declaration row 1, selects
 * TGHU7654321 and follows the final action to a D_T1CtnLines window. Lines are typed into the
 * editing fields and then added or modified with event buttons, or modified and deleted through
 * the table's pop-up menu, whose private items are reached by reflection. The last test submits
 * the lines and checks that T1 generation then lists them and splits the container's guarantee by
 * mass.
 */
package un.nattrs.t1unloadctn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import un.nattrs.Ui;
import un.nattrs.t1.D_T1;
import un.nattrs.t1ctnlines.D_T1CtnLines;
import un.nattrs.t1ctnlines.client.VP_T1CtnLines;
import un.nattrs.t1gen.D_T1Gen;
import un.nattrs.t1gen.Screens;
import un.nattrs.t1gen.client.VP_T1Gen;
import un.nattrs.t1unloadctn.client.VP_T1UnloadCtn;

public class UnloadCtnTest {
	private VisualBinder vb;
	private VP_T1UnloadCtn vp;

	@Before
	public void open() throws Exception {
		Screens.reset();
		vb = Screens.open(D_T1UnloadCtn.class);
		vp = (VP_T1UnloadCtn) vb.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
	}

	/** Searches the imports of 2024 and loads the goods of the declaration in that row (0: bulk, 1: containers). */
	private JTable load(int row) throws Exception {
		Screens.search(vb, "Import", "01/01/2024", "31/12/2024");
		Screens.select(vp.getSADTable(), row);
		Screens.click(vb.getEventButton(2431));
		// The table is read after the click, so it holds the goods that were just loaded.
		return vp.getGoodsTable();
	}

	/** Opens the lines screen of container TGHU7654321. */
	private VisualBinder lines() throws Exception {
		Screens.select(load(1), 1);
		// The final action with a container selected opens the lines screen; window gives null if
		// it does not appear within two seconds.
		Screens.click(vb.getFinalActionButton());
		return Screens.window(D_T1CtnLines.class);
	}

	/** Types a line into the editing fields and presses the event (6579 add, 6581 modify). */
	private static void line(VisualBinder lb, int event, String pkg, String nbr, String goods, String mass) throws Exception {
		DataSet n = lb.getBinder().getNormal();
		Ui.type(lb, n.ds("PKG").de("TYP"), pkg);
		Ui.type(lb, n.ds("PKG").de("NBR"), nbr);
		Ui.type(lb, n.de("GDS"), goods);
		Ui.type(lb, n.ds("PKG").de("GRS"), mass);
		Screens.click(lb.getEventButton(event));
	}

	private static KNumberedSubDataSet lines(VisualBinder lb) { return (KNumberedSubDataSet) lb.getBinder().ds("LINES"); }

	private static Object line(VisualBinder lb, int i, String path) {
		DataSet l = lines(lb).getDocument(i).getNormal();
		// Any path other than "GRS" reads the goods description, so "DSC" serves only as a label.
		return path.equals("GRS") ? l.de("GRS").getContent() : l.ds("GDS").de("DSC").getContent();
	}

	/** Right-clicks the row of the lines table and chooses an item of its pop-up menu (itemMod, or itemDel, which asks to confirm). */
	private static void menu(VisualBinder lb, final int row, String item) throws Exception {
		VP_T1CtnLines page = (VP_T1CtnLines) lb.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
		final JTable table = Ui.all(lb, JTable.class).get(0);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// the pop-up menu shows over a showing table
				DesktopMain.sharedInstance().setVisible(true);
				Rectangle r = table.getCellRect(row, 0, true);
				// A right-button press that is flagged as a pop-up trigger, on the first cell of
				// the row.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
				return null;
			}
		});
		// The menu items are private fields of the page, read by name through reflection.
		Field f = VP_T1CtnLines.class.getDeclaredField(item);
		f.setAccessible(true);
		final MenuItem m = (MenuItem) f.get(page);
		Runnable choose = new Runnable() {
			public void run() { m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getLabel())); }
		};
		// A delete shows a confirmation dialog, so it is queued with invokeLater and the test can
		// go on to answer it; a modify is run to its end with invokeAndWait.
		if (item.equals("itemDel")) SwingUtilities.invokeLater(choose);
		else SwingUtilities.invokeAndWait(choose);
	}

	@Test
	public void openingFixesTheBrokersDeclarantAndOffersTheAuthorisedOffices() throws Exception {
		DataSet n = vb.getBinder().getNormal();
		assertEquals("DEC001", n.ds("DEC").de("COD").getContent());
		assertFalse(n.ds("DEC").de("COD").isEnabled());
		for (ElfField f : Ui.all(vb, ElfField.class)) {
			// Only the field bound to CUO.COD is checked; its drawn component is the office combo
			// box.
			if (f.getDataField() != n.ds("CUO").de("COD")) continue;
			JComboBox<?> offices = (JComboBox<?>) f.getDrawComponent();
			assertEquals(4, offices.getItemCount());
			// The fourth of the four offices is AE003.
			assertEquals("AE003 Hatta Border", offices.getItemAt(3));
		}
	}

	@Test
	public void searchAndLoadGoodsListBulkItemsOrContainers() throws Exception {
		JTable goods = load(0);
		assertEquals(2, goods.getRowCount());
		// Column indexes here are one lower than on the T1 generation screen: the remaining weight
		// in column 11 is a Double and the packages are in column 12.
		assertEquals(750.0, (Double) goods.getValueAt(0, 11), 0.001);
		assertEquals(80, goods.getValueAt(0, 12));
		goods = load(1);
		assertEquals("MSCU1234565", goods.getValueAt(0, 5));
		assertEquals("TGHU7654321", goods.getValueAt(1, 5));
	}

	@Test
	public void aContainerOpensTheLinesScreenFilledWithItsMass() throws Exception {
		DataSet n = lines().getBinder().getNormal();
		assertEquals("TGHU7654321", n.de("IDT").getContent());
		// WTC holds the container's gross mass, the ceiling for the total of its lines.
		assertEquals(18300.0, n.de("WTC").getDouble(), 0.001);
		assertEquals("1022", n.ds("IDE").ds("REG").de("NBR").getContent());
		assertEquals("Jebel Ali Port", n.ds("IDE").ds("CUO").de("NAM").getContent());
	}

	@Test
	public void linesAreAddedModifiedAndDeletedWithConfirmation() throws Exception {
		VisualBinder lb = lines();
		line(lb, 6579, "CT", "200", "Beef cuts", "8000");
		line(lb, 6579, "CT", "150", "Beef ribs", "6000");
		line(lb, 6579, "BX", "100", "Offal", "4000");
		// The three lines total 18000, under the container's 18300.
		assertEquals(3, lines(lb).countDocuments());
		JTable table = Ui.all(lb, JTable.class).get(0);
		// right-clicked, not selected: the row clicked is the one modified, then deleted
		Screens.select(table, 0);
		// Row 1 is Beef ribs, and itemMod copies it into the editing fields.
		menu(lb, 1, "itemMod");
		assertEquals("Beef ribs", lb.getBinder().de("GDS").getContent());
		// the line's own mass is left out of the total: 8000 + 6300 + 4000 is the container's 18300
		line(lb, 6581, "CT", "150", "Beef ribs", "6300");
		assertEquals(0, new BigDecimal("6300").compareTo((BigDecimal) line(lb, 2, "GRS")));
		menu(lb, 0, "itemDel");
		assertEquals("Would you like to delete this line?", Screens.answer("OK"));
		assertEquals(2, lines(lb).countDocuments());
		assertEquals("Beef ribs", line(lb, 1, "DSC"));
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// Hides the desktop again after menu showed it.
				DesktopMain.sharedInstance().setVisible(false);
				return null;
			}
		});
	}

	@Test
	public void aLineNeedsItsFieldsAndMayNotTakeTheTotalOverTheContainersMass() throws Exception {
		VisualBinder lb = lines();
		// With every field empty, the first missing field is reported.
		Ui.press(lb.getEventButton(6579));
		assertEquals("Package type, Input required", Screens.answer("OK"));
		line(lb, 6579, "CT", "500", "Beef cuts", "18000");
		DataSet n = lb.getBinder().getNormal();
		Ui.type(lb, n.ds("PKG").de("TYP"), "BX");
		Ui.type(lb, n.ds("PKG").de("NBR"), "10");
		Ui.type(lb, n.de("GDS"), "Offal");
		// 18000 + 301 = 18301 exceeds the container's 18300, so the line is refused.
		Ui.type(lb, n.ds("PKG").de("GRS"), "301");
		Ui.press(lb.getEventButton(6579));
		assertEquals("Total gross mass cannot be more than Ctn. gross mass", Screens.answer("OK"));
		// The refused line is not added.
		assertEquals(1, lines(lb).countDocuments());
	}

	@Test
	public void submittedLinesAreStoredAndT1GenerationShowsThem() throws Exception {
		VisualBinder lb = lines();
		line(lb, 6579, "CT", "200", "Beef cuts", "8000");
		line(lb, 6579, "CT", "150", "Beef ribs", "6000");
		// a submission the server refuses shows its error and is not done
		lb.getBinder().de("IDE.REG.NBR").tryToSetContent("9999");
		Ui.press(lb.getFinalActionButton());
		assertTrue(Screens.answer("OK").startsWith("System error: Server exception"));
		// The empty task runs after the pending events on the event queue, so the dialog has
		// closed before the check.
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
		for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing());
		// Restoring 1022 lets the next submission succeed.
		lb.getBinder().de("IDE.REG.NBR").tryToSetContent("1022");
		Ui.press(lb.getFinalActionButton());
		assertEquals("T1 create container lines done.", Ui.all(Ui.dialog(), JTextArea.class).get(0).getText());
		Ui.answer("OK");
		VisualBinder gen = Screens.open(D_T1Gen.class);
		VP_T1Gen page = (VP_T1Gen) gen.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
		Screens.search(gen, "Import", "01/01/2024", "31/12/2024");
		// Column 21 of the declaration table shows the two submitted lines of row 1.
		assertEquals(2, page.getSADTable().getValueAt(1, 21));
		Screens.select(page.getSADTable(), 1);
		Screens.click(Screens.pageButton(gen, "Load goods"));
		Ui.type(gen, gen.getBinder().de("UNL"), "true");
		// With UNL set to true, Load goods lists the container's lines instead of the container
		// itself.
		Screens.click(Screens.pageButton(gen, "Load goods"));
		JTable goods = page.getGoodsTable();
		assertEquals(2, goods.getRowCount());
		assertEquals("TGHU7654321", goods.getValueAt(1, 6));
		// Column 7 holds the line number as text, and column 11 holds the line's goods.
		assertEquals("2", goods.getValueAt(1, 7));
		assertEquals("Beef ribs", goods.getValueAt(1, 11));
		// a T1 of the line: its goods and its share of the container's guarantee by mass, 1080 * 6000 / 14000
		Screens.select(goods, 1);
		Ui.press(gen.getFinalActionButton());
		VisualBinder t1 = Screens.window(D_T1.class);
		DataSet itm = ((KNumberedSubDataSet) t1.getBinder().ds("ITM")).getDocument(1).getNormal();
		assertEquals("Beef ribs", itm.ds("GDS").de("DSC").getContent());
		assertEquals(150, itm.ds("PCK").de("NBR").getInt(0));
		// The tolerance covers 462.857142..., since 14000 is the 8000 + 6000 of the two lines.
		assertEquals(462.857, t1.getBinder().ds("FIN").ds("GAR").de("AMT").getDouble(), 0.001);
		assertTrue(t1.isVisible());
	}
}
