/*
 * Runs the operations of a T1 on its way and at destination (controls, border steps, incidents,
 * transhipments, arrival, reload, acknowledgments and View SAD). T1s are created and stored
 * through T1Test's helpers, reusing its setup, finder, finish and find. Each test opens an
 * operation on a stored T1 through the finder, changes fields on its screens, and checks both the
 * window's state and what the server holds afterwards, including the status. refused and sync are
 * the local helpers for a rejected final action and for waiting on the event thread.
 */
package un.nattrs.t1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualForm;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import un.nattrs.Ui;
import un.nattrs.t1.client.VF_Control;

/** The T1 on its way and at destination, run on stored T1s from their screens as a user does. */
public class T1TransitTest {
	/**
	 * The seven checks, as paths inside a control sheet, that a newly added sheet has ticked.
	 */
	private static final String[] CHECKS = { "TPT.DPA.NAM", "TPT.DPA.CTY", "TPT.BRD.NAM", "TPT.BRD.CTY", "NBR.PCK", "SLS.NBR", "SLS.IDE" };

	@Before
	public void emptyServerWithSeries() throws Exception {
		// Reuses T1Test's per-test reset and series through a new instance, since that method is
		// not static.
		new T1Test().emptyServerWithSeries();
	}

	private static KNumberedSubDataSet set(DataSet doc, String name) { return (KNumberedSubDataSet) doc.ds(name); }

	@Test
	public void aControlEnRouteOpensOnTheControlFormWithItsSheetFilledAndIsStored() throws Exception {
		String id = T1Test.stored();
		// At run 2 the T1 from the New screen holds one sheet and the control adds the second; run
		// 3 sees the sheet stored by run 2 plus a new one.
		for (int run = 2; run <= 3; run++) {
			VisualBinder vb = T1Test.openFound("Control en route", id);
			assertTrue(vb.getVisualDocument().getSelectedForm() instanceof VF_Control);
			KNumberedSubDataSet ctl = set(vb.getBinder(), "CTL");
			// the sheets stored before are read-only; the control's own is added, its seven checks ticked
			assertEquals(run, ctl.countDocuments());
			// The sheet stored by the previous run can no longer be edited.
			assertFalse(ctl.getDocument(run - 1).de("LOC").isEnabled());
			DataSet sheet = ctl.getDocument(run);
			for (String c : CHECKS) assertEquals(c, Boolean.TRUE, sheet.de(c).getContent());
			// Midnight today in the default zone: the sheet's date carries no time of day, while
			// the time is held in TIM.
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
			today.set(Calendar.MILLISECOND, 0);
			assertEquals(today.getTime().getTime(), ((Date) sheet.de("DAT").getContent()).getTime());
			assertNotNull(sheet.de("TIM").getContent());
			Ui.type(vb, sheet.de("LOC"), "Hatta");
			// Typing "false" unticks the seal identity check, which is stored as Boolean.FALSE.
			Ui.type(vb, sheet.de("SLS.IDE"), "false");
			assertTrue(T1Test.finish(vb, "OK").contains("Control en route done."));
		}
		// a T1 with no sheet yet gets its first one filled
		VisualBinder bare = T1Test.openFound("Control en route", Server.get().store(new D_T1(), "Registered").document.getKeys().de("instanceId").getContentString());
		assertEquals(1, set(bare.getBinder(), "CTL").countDocuments());
		assertEquals(Boolean.TRUE, set(bare.getBinder(), "CTL").getDocument(1).de("NBR.PCK").getContent());
		assertTrue(set(bare.getBinder(), "CTL").getDocument(1).de("LOC").isEnabled());
		// Disposed without finishing, so nothing of the bare T1's control is stored.
		bare.dispose();
		Server.Stored s = T1Test.find(id);
		// A control en route leaves the status unchanged.
		assertEquals("Stored", s.status);
		assertEquals("Hatta", set(s.document, "CTL").getDocument(3).de("LOC").getContent());
		assertEquals(Boolean.FALSE, set(s.document, "CTL").getDocument(3).de("SLS.IDE").getContent());
	}

	@Test
	public void theBorderOperationsOpenOnTheControlFormWhereASheetIsAddedAndStored() throws Exception {
		String id = T1Test.stored();
		// Entry and Reentry are only checked to open on the control form; their windows are
		// disposed unfinished.
		for (String op : new String[] { "Border Entry", "Border Reentry" }) {
			VisualBinder vb = T1Test.openFound(op, id);
			assertTrue(op, vb.getVisualDocument().getSelectedForm() instanceof VF_Control);
			vb.dispose();
		}
		final VisualBinder vb = T1Test.openFound("Border Exit", id);
		assertTrue(vb.getVisualDocument().getSelectedForm() instanceof VF_Control);
		// items are added on the T1's own form only; View SAD wants the declaration's number
		assertFalse(vb.getEventButton(1025).isEnabled());
		assertFalse(vb.getEventButton(2155).isEnabled());
		// Event 1029 adds a control sheet, the second after the one stored with the T1.
		Ui.press(vb.getEventButton(1029));
		sync();
		DataSet sheet = set(vb.getBinder(), "CTL").getDocument(2);
		Ui.type(vb, sheet.de("NBR.PCK"), "true");
		Ui.type(vb, sheet.de("LOC"), "Ghuwaifat");
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// Back on the T1's own form, adding items is enabled again.
				vb.getVisualDocument().setSelectedForm(vb.getVisualDocument().getVisualFormAt(0));
				return null;
			}
		});
		assertTrue(vb.getEventButton(1025).isEnabled());
		assertTrue(T1Test.finish(vb, "OK").contains("Border Exit done."));
		assertEquals("Ghuwaifat", set(T1Test.find(id).document, "CTL").getDocument(2).de("LOC").getContent());
		assertEquals(Boolean.TRUE, set(T1Test.find(id).document, "CTL").getDocument(2).de("NBR.PCK").getContent());
	}

	@Test
	public void oneIncidentIsRecordedASecondIsRefused() throws Exception {
		String id = T1Test.stored();
		VisualBinder vb = T1Test.openFound("Incident", id);
		Ui.type(vb, vb.getBinder().de("TRS.INC"), "Seal broken at km 12");
		assertTrue(T1Test.finish(vb, "OK").contains("Incident done."));
		// The second incident finds TRS.INC filled and closed, and the final action is refused.
		refused(T1Test.openFound("Incident", id), "TRS.INC", "ERROR: Incident already recorded");
		assertEquals("Seal broken at km 12", T1Test.find(id).document.de("TRS.INC").getContent());
	}

	@Test
	public void twoTranshipmentsAreRecordedAThirdIsRefused() throws Exception {
		String id = T1Test.stored();
		for (String in : new String[] { "IN1", "IN2" }) {
			VisualBinder vb = T1Test.openFound("Change Transportation / Transhipment", id);
			// Only the first transhipment can edit IN1; the second writes IN2.
			assertEquals(in, "IN1".equals(in), vb.getBinder().de("IN1.CTY").isEnabled());
			Ui.type(vb, vb.getBinder().ds(in).de("CTY"), "OM");
			Ui.type(vb, vb.getBinder().ds(in).de("PLC"), "Sohar " + in);
			assertTrue(T1Test.finish(vb, "OK").contains("Change Transportation / Transhipment done."));
		}
		// After two transhipments IN2 is closed and a third is refused, keeping "Sohar IN2".
		refused(T1Test.openFound("Change Transportation / Transhipment", id), "IN2.CTY", "ERROR: No more than 2 transhipments allowed");
		assertEquals("Sohar IN2", T1Test.find(id).document.de("IN2.PLC").getContent());
	}

	@Test
	public void theArrivalOperationsAreStoredWithTheirStatus() throws Exception {
		String id = T1Test.stored();
		T1Test.finish(T1Test.openFound("Register", id), "OK");
		// Run in order, each step's status is checked right after it: Undo Close returns a Conform
		// T1 to Arrived.
		String[][] steps = { { "Goods Arrival", "Arrived" }, { "Seals Exam", "Non Conform" }, { "Diversion", "Non Conform" },
				{ "Validate Arrival", "Conform" }, { "Undo Close", "Arrived" } };
		for (String[] step : steps) {
			VisualBinder vb = T1Test.openFound(step[0], id);
			// the containers are not changed at destination
			assertFalse(set(vb.getBinder(), "ITM").getDocument(1).de("GDS.CTN.CT1").isEnabled());
			Ui.type(vb, vb.getBinder().de("IDE.ARR.RMK"), step[0]);
			T1Test.finish(vb, "OK");
			assertEquals(step[0], step[1], T1Test.find(id).status);
			assertEquals(step[0], T1Test.find(id).document.de("IDE.ARR.RMK").getContent());
		}
		// The validation number 500 from AE002's series and the termination date remain after Undo
		// Close.
		assertEquals(500, T1Test.find(id).document.de("IDE.AST.NBR").getInt(0));
		assertNotNull(T1Test.find(id).document.de("IDE.TER.DAT").getContent());
	}

	@Test
	public void anArrivalAtAnOfficeOutsideTheUsersIsWarnedOfAndRefused() throws Exception {
		VisualBinder vb = T1Test.newT1("AE001");
		// Destination AE004 is stored but is outside the user's offices, so Goods Arrival warns
		// and does not open.
		Ui.type(vb, vb.getBinder().de("IDE.CUO.DES.COD"), "AE004");
		T1Test.finish(vb, "OK");
		assertNull(T1Test.openFound("Goods Arrival", vb.getBinder().getKeys().de("instanceId").getContentString(),
				"not authorized to process transit documents with destination office AE004"));
	}

	@Test
	public void aReloadOpensAT1OfTheRemainingQuantitiesLinkedToTheOriginal() throws Exception {
		VisualBinder vb = T1Test.newT1("AE001");
		Ui.type(vb, vb.getBinder().de("DEC.REF.NBR"), "REF-7");
		// Net weights of 50 and 30 go with the 5 and 3 packages of items 1 and 2.
		Ui.type(vb, set(vb.getBinder(), "ITM").getDocument(1).de("VIT.WGT.NET"), "50");
		Ui.type(vb, set(vb.getBinder(), "ITM").getDocument(2).de("VIT.WGT.NET"), "30");
		T1Test.finish(vb, "OK");
		String id = vb.getBinder().getKeys().de("instanceId").getContentString();
		T1Test.finish(T1Test.openFound("Register", id), "OK");
		// all of item 1 and one package of item 2 are reloaded
		VisualBinder gen = reload(id);
		D_T1 t1 = (D_T1) gen.getBinder();
		// Each generated T1 takes the original reference with a running suffix: "/1" here, "/2"
		// for the next reload.
		assertEquals("REF-7/1", t1.de("DEC.REF.NBR").getContent());
		assertEquals(null, t1.de("IDE.REG.NBR").getContent());
		assertEquals(2, set(t1, "ITM").countDocuments());
		DataSet itm = set(t1, "ITM").getDocument(2);
		assertEquals(3, itm.de("PCK.NBR").getInt(0));
		assertEquals(30, itm.de("VIT.WGT.NET").getInt(0));
		assertEquals(2, itm.de("LNK.RGD.ITM").getInt(0));
		assertEquals(id, itm.de("LNK.RGD.INS").getContentString());
		// The link text ends with the original's registration number 100 and the item number 2.
		assertTrue(itm.de("LNK.TPT").getContentString().endsWith(" 100 2"));
		// Reloading 1 of item 2's 3 packages and 10 of its 30 kg leaves 2 packages and 20 kg; item
		// 1 is reloaded in full.
		Ui.type(gen, itm.de("PCK.NBR"), "1");
		Ui.type(gen, itm.de("VIT.WGT.NET"), "10");
		// The generated T1 is registered from AE001's series, taking 101 after the original's 100.
		assertTrue(T1Test.finish(gen, "OK").contains("Registration is done # 101"));
		Server.Stored orig = T1Test.find(id);
		assertEquals("Reloaded", orig.status);
		// Item 1, reloaded in full, is marked written off.
		assertEquals(Boolean.TRUE, set(orig.document, "ITM").getDocument(1).de("REM.WRT").getContent());
		// the original's remaining packages and weight, and the T1 generated from it
		VisualBinder view = T1Test.openFound("View", id);
		// Form 6's table: column 6 holds remaining packages (0 for item 1, 2 for item 2) and
		// column 7 the remaining weight (20).
		JTable rem = Ui.all(view.getVisualDocument().getVisualFormAt(6), JTable.class).get(0);
		assertEquals(0, rem.getValueAt(0, 6));
		assertEquals(2, rem.getValueAt(1, 6));
		assertEquals(20, ((Number) rem.getValueAt(1, 7)).intValue());
		// Form 7 lists the one generated T1: registration number 101, and 6 in column 7, the same
		// as its 5 + 1 packages.
		JTable his = Ui.all(view.getVisualDocument().getVisualFormAt(7), JTable.class).get(0);
		assertEquals(1, his.getRowCount());
		assertEquals(101, his.getValueAt(0, 2));
		assertEquals(6, his.getValueAt(0, 7));
		// the next reload has item 2 only, with what remains of it
		t1 = (D_T1) reload(id).getBinder();
		assertEquals("REF-7/2", t1.de("DEC.REF.NBR").getContent());
		// none of the original's own records: the T1s generated from it
		assertEquals(0, set(t1, "HIS").countDocuments());
		assertEquals(1, set(t1, "ITM").countDocuments());
		assertEquals(2, set(t1, "ITM").getDocument(1).de("PCK.NBR").getInt(0));
		assertEquals(2, set(t1, "ITM").getDocument(1).de("LNK.RGD.ITM").getInt(0));
	}

	@Test
	public void acknowledgmentsAreAddedAndDeletedOnTheirFormWithTheirItemsShown() throws Exception {
		String id = T1Test.stored();
		// the first acknowledgment's items come from elsewhere
		DataSet item = set(set(T1Test.find(id).document, "ACK").at(1), "ITM").at(1);
		item.de("NUM").tryToSetContent("1");
		item.de("GDS.DSC").tryToSetContent("Cotton shirts");
		final VisualBinder vb = T1Test.openFound("Goods Arrival", id);
		// Form 5 is the acknowledgments form; its table shows the items of the selected
		// acknowledgment.
		final VisualForm form = vb.getVisualDocument().getVisualFormAt(5);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				vb.getVisualDocument().setSelectedForm(form);
				return null;
			}
		});
		assertEquals("Cotton shirts", Ui.all(form, JTable.class).get(0).getValueAt(0, 1));
		Ui.type(vb, set(vb.getBinder(), "ACK").getDocument(1).de("IDE.VOY"), "V-12");
		// Event 1047 adds an acknowledgment page; twice gives three pages with the one already
		// stored.
		Ui.press(vb.getEventButton(1047));
		Ui.press(vb.getEventButton(1047));
		sync();
		assertEquals(3, form.getVisualPageCount());
		// the selected page, the last one added, goes
		Ui.press(vb.getEventButton(1048));
		sync();
		assertEquals(2, form.getVisualPageCount());
		Ui.type(vb, set(vb.getBinder(), "ACK").getDocument(2).de("IDE.REF"), "BL-9");
		T1Test.finish(vb, "OK");
		KNumberedSubDataSet ack = set(T1Test.find(id).document, "ACK");
		assertEquals(2, ack.countDocuments());
		assertEquals("V-12", ack.getDocument(1).de("IDE.VOY").getContent());
		assertEquals("Cotton shirts", set(ack.getDocument(1), "ITM").getDocument(1).de("GDS.DSC").getContent());
		assertEquals("BL-9", ack.getDocument(2).de("IDE.REF").getContent());
	}

	@Test
	public void viewSadOpensTheDeclarationTheT1ComesFrom() throws Exception {
		Binder b = ClientBinderInfo.getBinder("un.broker.asysad.D_asysad");
		// the declaration's own program comes with the declarations' server part
		assumeTrue(b != null && b.isAvailable());
		// The declaration document is created by reflection from the binder's class name and
		// stored with C 9901 of AE001.
		Document sad = (Document) Class.forName(b.documentClass).newInstance();
		sad.de("IDE.CUO.COD").tryToSetContent("AE001");
		sad.de("IDE.REG.SER").tryToSetContent("C");
		sad.de("IDE.REG.NBR").tryToSetContent("9901");
		sad.de("IDE.REG.DAT").tryToSetContent(new SimpleDateFormat("dd/MM/yyyy").parse("04/03/2024"));
		String sadId = Server.get().store(sad, "Assessed").document.getKeys().de("instanceId").getContentString();
		VisualBinder view = fromDeclaration("9901");
		List<JInternalFrame> before = T1Test.frames();
		// Event 2155 opens the declaration matched by office, series, number and date from the
		// T1's IDE.RGD fields.
		Ui.press(view.getEventButton(2155));
		VisualBinder shown = T1Test.openedSince(before);
		assertEquals(b.documentClass, shown.getBinder().getClass().getName());
		assertEquals(sadId, shown.getBinder().getKeys().de("instanceId").getContentString());
	}

	@Test
	public void viewSadOfADeclarationNotHeldSaysSo() throws Exception {
		// No declaration is stored under 9902, so View SAD only shows a message.
		Ui.press(fromDeclaration("9902").getEventButton(2155));
		assertTrue(Ui.all(Ui.dialog(), JLabel.class).toString().contains("Cannot find selected declaration"));
		Ui.answer("OK");
	}

	/** A stored T1 of the declaration C 9901 (or another number) of AE001 of 4 March 2024, opened in View. */
	private static VisualBinder fromDeclaration(String number) throws Exception {
		VisualBinder vb = T1Test.newT1("AE001");
		Ui.type(vb, vb.getBinder().de("IDE.RGD.SRD"), "C");
		Ui.type(vb, vb.getBinder().de("IDE.RGD.NRD"), number);
		Ui.type(vb, vb.getBinder().de("IDE.RGD.DTR"), "04/03/2024");
		T1Test.finish(vb, "OK");
		// Reopened in View with the T1's own keys, so no finder is shown.
		return T1Test.open("View", vb.getBinder().getKeys());
	}

	/** Reloads the stored T1: returns the window of the T1 generated from it. */
	private static VisualBinder reload(String id) throws Exception {
		VisualBinder vb = T1Test.openFound("Reload", id);
		// Frames are listed before finishing because the generated T1's window opens when the
		// reload ends.
		List<JInternalFrame> before = T1Test.frames();
		assertTrue(T1Test.finish(vb, "OK").contains("Reload done."));
		VisualBinder gen = T1Test.openedSince(before);
		assertEquals("Generated T1 from T1", gen.getOperation().getName());
		return gen;
	}

	/** The filled field is closed, and the final action is refused with the message: nothing is stored. */
	private static void refused(VisualBinder vb, String filled, String message) throws Exception {
		// The field already filled by the earlier operation is closed.
		assertFalse(vb.getBinder().de(filled).isEnabled());
		// TRS.CTL is changed so the final action has something to store; after the refusal the
		// server's copy must still hold null.
		Ui.type(vb, vb.getBinder().de("TRS.CTL"), "changed");
		Ui.press(vb.getFinalActionButton());
		assertTrue(Ui.all(Ui.dialog(), JLabel.class).toString().contains(message));
		Ui.answer("OK");
		assertEquals(null, T1Test.find(vb.getBinder().getKeys().de("instanceId").getContent().toString()).document.de("TRS.CTL").getContent());
	}

	/**
	 * The empty task returns only after the events queued before it have run, so windows and pages
	 * added by a button press exist before they are read.
	 */
	private static void sync() throws Exception {
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
	}
}
