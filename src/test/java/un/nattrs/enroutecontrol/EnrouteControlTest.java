/*
 * Drives the en route control screens of DL_T1 against a server that is emptied before each test.
 * Each test stores a T1 with a chosen number of control sheets and opens an operation on it by its
 * instanceId. It then reads and types field cells as a user does and checks what the window shows
 * and what the server then holds. The helpers only read the server and the window; none keeps
 * state between calls.
 */
package un.nattrs.enroutecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KImageViewer;
import un.nattrs.Ui;
import un.nattrs.enroutecontrol.client.VPL_Control;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VP_Control;

public class EnrouteControlTest {
	/**
	 * Single-byte image contents, distinct so that the view test can tell the driver's image from
	 * the seal's.
	 */
	private static final byte[] DRIVER = { 1 }, SEAL = { 2 };

	@Before
	public void emptyServer() {
		// Emptying the server before each test keeps T1s stored by one test out of another's finds
		// and counts.
		Server.reset();
	}

	/** Stores a departed T1 with its transport, packages, seals, images and the given number of control sheets. */
	private static String storeT1(int controls) {
		D_T1 t1 = new D_T1();
		t1.ds("TPT").ds("MOT").ds("DPA").de("NAM").setString("TRUCK 4411");
		t1.ds("PTY").ds("NBR").de("PCK").setInteger(30);
		t1.ds("TRS").ds("SLS").de("IDE").setString("SEAL-77");
		t1.ds("IMG").de("DR1").tryToSetContent(DRIVER);
		t1.ds("IMG").de("SIL").tryToSetContent(SEAL);
		KNumberedSubDataSet ctl = (KNumberedSubDataSet) t1.ds("CTL");
		for (int i = 1; i <= controls; i++) ctl.at(i).de("LOC").setString("POST " + i);
		return Server.get().store(t1, "Departed").document.getKeys().de("instanceId").getContentString();
	}

	/**
	 * Runs on the event thread because starting a visual binder builds Swing components. The
	 * operation is matched by its display name, and null is returned when the binder has none of
	 * that name.
	 */
	private static VisualBinder open(final String documentClass, final String operation, String id) throws Exception {
		final DataSet keys = new DataSet();
		keys.add("instanceId").setString(id);
		final Binder b = ClientBinderInfo.getBinder(documentClass);
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() {
				for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, keys);
				return null;
			}
		});
	}

	/** The page's field cell of that name. */
	private static ElfField field(Container page, String name) {
		// Cells are matched by their component name; an unknown name fails the test, naming it.
		for (ElfField f : Ui.all(page, ElfField.class)) if (name.equals(f.getName())) return f;
		throw new AssertionError(name);
	}

	private static VPL_Control controlPage(VisualBinder vb) {
		// The first VPL_Control found inside the binder's window is taken as the control page.
		return Ui.all(vb, VPL_Control.class).get(0);
	}

	private static KNumberedSubDataSet storedControls(String id) {
		return (KNumberedSubDataSet) Server.get().find(D_T1.class.getName(), id).document.ds("CTL");
	}

	@Test
	public void aControlEnteredThroughDL_T1IsSeenOnTheT1() throws Exception {
		String id = storeT1(1);
		VisualBinder vb = open(DL_T1.class.getName(), "En route Control", id);
		for (String read : new String[] { "Identity of transport at departure", "Quantity of packages", "Mark of seals" })
			assertFalse(field(controlPage(vb), read).getDrawComponent().isEnabled());
		assertEquals("TRUCK 4411", field(controlPage(vb), "Identity of transport at departure").getText());
		assertEquals("30", field(controlPage(vb), "Quantity of packages").getText());
		assertEquals("SEAL-77", field(controlPage(vb), "Mark of seals").getText());
		assertEquals("1", field(controlPage(vb), "Number of en route controls already done").getText());
		// Sheet 2 is the one after the stored sheet; its values later appear on the second
		// VP_Control of the T1's view.
		DataSet ctl = ((KNumberedSubDataSet) vb.getBinder().ds("CTL")).getDocument(2);
		// Typing "true" sets only the seals conform flag; the transport identity flag is left
		// untouched and reads back as "false".
		Ui.type(vb, ctl.ds("SLS").de("IDE"), "true");
		Ui.type(vb, ctl.de("DAT"), "03/02/2024");
		Ui.type(vb, ctl.de("LOC"), "KM 120");
		Ui.type(vb, ctl.de("FRE"), "Seals intact");
		// The button is pressed later, because the completion dialog it opens is modal and would
		// block the event thread.
		Ui.press(vb.getFinalActionButton());
		assertEquals("En route Control is done.", Ui.all(Ui.dialog(), JTextArea.class).get(0).getText());
		Ui.answer("OK");
		assertFalse(vb.isDisplayable());
		assertEquals("Departed", Server.get().find(D_T1.class.getName(), id).status);
		List<VP_Control> sheets = Ui.all(open(D_T1.class.getName(), "View", id), VP_Control.class);
		assertEquals(2, sheets.size());
		assertEquals("POST 1", field(sheets.get(0), "Location of control").getText());
		assertEquals("KM 120", field(sheets.get(1), "Location of control").getText());
		assertEquals("03/02/2024", field(sheets.get(1), "Date of control").getText());
		assertEquals("Seals intact", field(sheets.get(1), "Comments").getText());
		assertEquals("true", field(sheets.get(1), "Mark of seals conform flag").getText());
		assertEquals("false", field(sheets.get(1), "Identity of transport at departure conform flag").getText());
	}

	@Test
	public void viewShowsTheLastControlAndTheT1sDriversAndSealsImagesAndNoOtherT1Field() throws Exception {
		String id = storeT1(2);
		VisualBinder vb = open(DL_T1.class.getName(), "View", id);
		assertEquals("POST 2", field(controlPage(vb), "Location of control").getText());
		assertEquals("2", field(controlPage(vb), "Number of en route controls already done").getText());
		assertFalse(vb.getFinalActionButton().isShowing());
		assertArrayEquals(DRIVER, (byte[]) vb.getBinder().ds("IMG").de("DR1").getContent());
		assertArrayEquals(SEAL, (byte[]) vb.getBinder().ds("IMG").de("SIL").getContent());
		for (KImageViewer v : Ui.all(vb, KImageViewer.class)) assertFalse(Ui.button(v, "Image...").isEnabled());
		assertNull(vb.getBinder().ds("ITM"));
		assertNull(vb.getBinder().ds("IDE").ds("CUO"));
	}

	@Test
	public void continuingAfterTheFirstControlOfAT1KeepsTheControlOpen() throws Exception {
		// With no stored sheet the control goes into sheet 1. Answering Continue keeps the window
		// open, and the sheet is already stored by then.
		String id = storeT1(0);
		VisualBinder vb = open(DL_T1.class.getName(), "En route Control", id);
		Ui.type(vb, ((KNumberedSubDataSet) vb.getBinder().ds("CTL")).getDocument(1).de("LOC"), "GATE");
		Ui.press(vb.getFinalActionButton());
		Ui.answer("Continue");
		assertTrue(vb.isDisplayable());
		assertEquals(1, storedControls(id).countDocuments());
		assertEquals("GATE", storedControls(id).getDocument(1).de("LOC").getContent());
	}
}
