/*
 * Tests the manifest generation screen over five stored T1s; operation 2328 opens it. Each test
 * types criteria, presses the 2330 event button to search, and reads column 3 of the VP_MANGEN
 * table, which holds the validation numbers. Rows are selected, or their popup raised, by
 * dispatching mouse events straight to the table. The final action turns the selection into a
 * D_Gen manifest. The After method disposes every internal frame and hides the desktop, so windows
 * from one test do not reach the next.
 */
package un.nattrs.mangen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.Server;
import un.asyman.Gen.D_Gen;
import un.nattrs.Ui;
import un.nattrs.mangen.client.VP_MANGEN;
import un.nattrs.t1.D_T1;

public class MangenTest {

	/**
	 * Three days of March 2024, with DAY1 the earliest and DAY3 the latest, so date order and date
	 * ranges can be checked.
	 */
	private static final Date DAY1 = day(3), DAY2 = day(5), DAY3 = day(9);

	private static Date day(int d) {
		// clear() zeroes every field, time included, so each date is midnight and typed day
		// criteria fall on them exactly.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, d);
		return c.getTime();
	}

	/** Stores a T1 for the destination office, with its validation number and date, declarant and reference. */
	private static Document t1(String des, String dpa, int ast, Date dat, String dec, String ref, String status) {
		D_T1 t = new D_T1();
		DataSet ide = t.ds("IDE");
		ide.ds("CUO").ds("DES").de("COD").tryToSetContent(des);
		ide.ds("CUO").ds("DPA").de("COD").tryToSetContent(dpa);
		ide.ds("AST").de("NBR").tryToSetContent(ast);
		ide.ds("AST").de("DAT").tryToSetContent(dat);
		t.ds("DEC").de("COD").tryToSetContent(dec);
		t.ds("DEC").ds("REF").de("NBR").tryToSetContent(ref);
		return Server.get().store(t, status).document;
	}

	@Before
	public void t1s() {
		Server.reset();
		// Only three are Conform T1s for AE001: validation numbers 30 (DAY2), 10 (DAY1) and 20
		// (DAY3). R4 is for AE002 and R5 is Arrived. They are listed as 10, 30, 20, the order of
		// their dates.
		t1("AE001", "AE002", 30, DAY2, "DEC001", "R3", "Conform");
		t1("AE001", "AE002", 10, DAY1, "DEC001", "R1", "Conform");
		t1("AE001", "AE003", 20, DAY3, "DEC002", "R2", "Conform");
		t1("AE002", "AE003", 40, DAY1, "DEC001", "R4", "Conform");
		t1("AE001", "AE002", 50, DAY1, "DEC001", "R5", "Arrived");
	}

	@After
	public void close() throws Exception {
		// Frames are disposed on the event thread; hiding the desktop undoes the popup test's
		// showing of it.
		Ui.onEdt(() -> {
			for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) f.dispose();
			DesktopMain.sharedInstance().setVisible(false);
			return null;
		});
	}

	private static VisualBinder open() throws Exception {
		Binder b = ClientBinderInfo.getBinder(D_MANGEN.class.getName());
		// Operation 2328 is taken by its key in the binder's operation map and started with no
		// document keys.
		return Ui.onEdt(() -> VisualBinderManager.start(b, b.operations.get(2328), null));
	}

	private static JTable table(VisualBinder vb) {
		// The table is read from the first page of the first form.
		return ((VP_MANGEN) vb.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0)).table;
	}

	private static DataSet cuo(VisualBinder vb) { return vb.getBinder().ds("IDE").ds("CUO"); }

	/** Presses the button and waits until what it started is done. */
	private static void pressAndWait(AbstractButton b) throws Exception {
		Ui.press(b);
		// An empty task queued on the event thread returns only after the click queued by press
		// has run, so whatever the button did on that thread is done.
		Ui.onEdt(() -> null);
	}

	/** The search of the T1s with the destination office typed in the form. */
	private static VisualBinder search(String des) throws Exception {
		VisualBinder vb = open();
		Ui.type(vb, cuo(vb).ds("DES").de("COD"), des);
		pressAndWait(vb.getEventButton(2330));
		return vb;
	}

	/** The validation numbers of the listed T1s, in the table's order. */
	private static List<Object> listed(VisualBinder vb) throws Exception {
		return Ui.onEdt(() -> {
			List<Object> l = new ArrayList<Object>();
			// Column 3 is read row by row, so the list keeps the table's display order.
			for (int r = 0; r < table(vb).getRowCount(); r++) l.add(table(vb).getValueAt(r, 3));
			return l;
		});
	}

	/** Presses the mouse on the row as a user does: a popup trigger, or a click adding the row to the selection. */
	private static void mouse(VisualBinder vb, int row, boolean popup) throws Exception {
		// A popup sends only MOUSE_PRESSED, with button 3 and the popup-trigger flag set. A click
		// sends pressed, released and clicked with button 1 and Ctrl held, so each click adds its
		// row to the selection. The point is 2 pixels inside the row's cell of column 3.
		Ui.onEdt(() -> {
			JTable t = table(vb);
			Rectangle r = t.getCellRect(row, 3, true);
			int b = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
			int m = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
			for (int id : popup ? new int[] { MouseEvent.MOUSE_PRESSED }
					: new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				t.dispatchEvent(new MouseEvent(t, id, 0, m, r.x + 2, r.y + 2, 1, popup, b));
			}
			return null;
		});
	}

	/** The open window of the operation on a document of the class. */
	private static VisualBinder window(Class<?> type, String operation) throws Exception {
		// Every internal frame is cast to VisualBinder; null is returned when none matches both
		// the document class and the operation name.
		return Ui.onEdt(() -> {
			for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) {
				VisualBinder vb = (VisualBinder) f;
				if (type.isInstance(vb.getBinder()) && vb.getOperation().getName().equals(operation)) return vb;
			}
			return null;
		});
	}

	@Test
	public void theDestinationOfficeIsMandatoryRestrictedAndNamedAndAChangeClearsTheList() throws Exception {
		VisualBinder vb = open();
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Data.ErrorStatus.ERROR, cuo(vb).ds("DES").de("COD").getErrorStatus());
		assertTrue(vb.getErrorText().contains("IDE/CUO/DES/COD"));

		Ui.type(vb, cuo(vb).ds("DES").de("COD"), "AE004");
		assertNull(cuo(vb).ds("DES").de("COD").getContent());
		Ui.type(vb, cuo(vb).ds("DES").de("COD"), "AE001");
		assertEquals("Jebel Ali Port", cuo(vb).ds("DES").de("NAM").getContent());
		assertEquals("", vb.getErrorText());
		pressAndWait(vb.getEventButton(2330));
		assertEquals(3, listed(vb).size());

		Ui.type(vb, cuo(vb).ds("DPA").de("COD"), "AE003");
		assertEquals("Hatta Border", cuo(vb).ds("DPA").de("NAM").getContent());
		assertEquals(0, listed(vb).size());
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Arrays.<Object>asList(20), listed(vb));
	}

	@Test
	public void theSearchListsTheOfficesConformT1sSortedAndColoured() throws Exception {
		VisualBinder vb = search("AE001");
		assertEquals(Arrays.<Object>asList(10, 30, 20), listed(vb));
		JTable t = table(vb);
		// Column 5 of row 0 is rendered, and its background must be the conform colour.
		Color bg = Ui.onEdt(() -> t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5).getBackground());
		assertEquals(C_MANGEN.COLOR_CONFORM, bg);
	}

	@Test
	public void theDateAndDeclarantCriteriaNarrowTheSearch() throws Exception {
		VisualBinder vb = open();
		DataSet n = vb.getBinder().getNormal();
		Ui.type(vb, cuo(vb).ds("DES").de("COD"), "AE001");
		Ui.type(vb, n.ds("AST").de("STA"), "01/03/2024");
		Ui.type(vb, n.ds("AST").de("END"), "05/03/2024");
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Arrays.<Object>asList(10, 30), listed(vb));
		Ui.type(vb, n.ds("AST").de("END"), "");
		Ui.type(vb, n.ds("AST").de("STA"), "09/03/2024");
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Arrays.<Object>asList(20), listed(vb));
		Ui.type(vb, n.ds("AST").de("STA"), "");
		Ui.type(vb, n.ds("AST").de("END"), "05/03/2024");
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Arrays.<Object>asList(10, 30), listed(vb));
		Ui.type(vb, n.ds("DEC").de("COD"), "DEC002");
		Ui.type(vb, n.ds("AST").de("END"), "09/03/2024");
		pressAndWait(vb.getEventButton(2330));
		assertEquals(Arrays.<Object>asList(20), listed(vb));
	}

	@Test
	public void aT1WithoutReferenceAndT1sWhoseKeyPartsRunTogetherOrWhoseYearsDifferAreAllListed() throws Exception {
		t1("AE003", "AE001", 1, DAY1, "3", "12", "Conform");
		t1("AE003", "AE001", 2, DAY1, "23", "1", "Conform");
		t1("AE003", "AE001", 3, DAY1, "DEC001", null, "Conform");
		// the same reference of two years
		for (int y = 2024; y <= 2025; y++) t1("AE003", "AE001", y, DAY1, "DEC001", "R9", "Conform").de("DEC.REF.YER").tryToSetContent(y);
		assertEquals(5, listed(search("AE003")).size());
	}

	@Test
	public void selectedT1sMakeAManifestThatCanBeViewedAndRegistered() throws Exception {
		// With no row selected, the final action reports SEL and stores no manifest. With rows 0
		// and 2 (10 and 20) selected, it stores one D_Gen whose T1S lists departure office, number
		// and date, one T1 per line. View opens it, Yes opens Direct Register, and OK there
		// registers it.
		VisualBinder vb = search("AE001");
		pressAndWait(vb.getFinalActionButton());
		assertTrue(vb.getErrorText().contains("SEL"));
		assertEquals(0, Server.get().list(D_Gen.class.getName()).size());

		mouse(vb, 0, false);
		mouse(vb, 2, false);
		Ui.press(vb.getFinalActionButton());
		// The manifest id joins the destination office, the current year and 1, the first number
		// after the server reset.
		String mid = "AE001/" + Calendar.getInstance().get(Calendar.YEAR) + "/1";
		assertTrue(Ui.all(Ui.dialog(), JTextArea.class).get(0).getText().contains(mid));
		Ui.answer("View");
		Server.Stored m = Server.get().list(D_Gen.class.getName()).get(0);
		assertEquals(mid, m.document.de("MID").getContent());
		assertEquals("AE002 10 03/03/2024\nAE003 20 09/03/2024\n", m.document.de("T1S").getContent());
		assertNotNull(window(D_Gen.class, "View"));
		Ui.answer("Yes");
		VisualBinder reg = window(D_Gen.class, "Direct Register");
		assertEquals(mid, reg.getBinder().de("MID").getContent());
		Ui.press(reg.getFinalActionButton());
		Ui.answer("OK");
		assertEquals("Registered", Server.get().list(D_Gen.class.getName()).get(0).status);
	}

	@Test
	public void aT1NoLongerConformMakesNoManifest() throws Exception {
		VisualBinder vb = search("AE001");
		mouse(vb, 0, false);
		Server.get().list(D_T1.class.getName()).get(1).status = "Closed";
		pressAndWait(vb.getFinalActionButton());
		assertEquals(0, Server.get().list(D_Gen.class.getName()).size());
	}

	@Test
	public void thePopupOfARowViewsItsT1() throws Exception {
		// The desktop is shown so that the popup can appear; the popup is then taken from the menu
		// selection manager's selected path.
		Ui.onEdt(() -> {
			DesktopMain.sharedInstance().setVisible(true);
			return null;
		});
		VisualBinder vb = search("AE001");
		mouse(vb, 1, true);
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		pressAndWait(Ui.button(menu, "View"));
		// Row 1 is validation 30, so the View window opened from its popup must hold that T1.
		assertEquals(30, window(D_T1.class, "View").getBinder().ds("IDE").ds("AST").de("NBR").getContent());
	}
}
