/*
 * Drives the T1 through its screens as a user would, with each test starting from a reset server
 * holding two numbering series of this year: registration series "R" of AE001 from 100 and
 * validation series "V" of AE002 from 500. The helpers build on one another. open starts a named
 * operation of the T1 binder, and openFound runs open on a side thread while this thread answers
 * the finder dialog. newT1 fills a new T1, stored finishes it, and finish presses the final action
 * and answers the end-of-transaction dialog. Outcomes are checked on the documents the server
 * holds, read back through find and list.
 */
package un.nattrs.t1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.server.Outbox;
import so.kernel.server.Server;
import un.nattrs.Ui;
import un.nattrs.serial.t1.ast.D_Ast;
import un.nattrs.serial.t1.reg.D_Reg;

/** The T1's life cycle, run from its screens as a user does. */
public class T1Test {
	/**
	 * The T1 binder's class name; it selects the binder in open and is the document type for every
	 * server list and find.
	 */
	private static final String T1 = D_T1.class.getName();
	/**
	 * Read once from the default calendar; the series and every expected barcode or validation
	 * text embed it, e.g. "AE001" + YEAR + "R0000101".
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	@Before
	public void emptyServerWithSeries() throws Exception {
		// A fresh directory per test keeps outbox and printer files of earlier tests out; the
		// end-of-transaction test expects exactly one mail in the outbox.
		File d = Files.createTempDirectory("t1").toFile();
		System.setProperty("nattrs.outbox.dir", new File(d, "outbox").getPath());
		System.setProperty("nattrs.printer.dir", new File(d, "printer").getPath());
		// The reset comes before the series are stored, and the tests rely on no T1 being listed
		// at the start (list(T1).get(0) is taken as the test's own T1).
		Server.reset();
		// The first registration from AE001 gets 100 and the next 101. No series is stored for
		// AE003, which one test relies on.
		series(new D_Reg(), "AE001", "R", 100);
		series(new D_Ast(), "AE002", "V", 500);
	}

	/** A numbering series of this year, as the series screens store it. */
	private static void series(Document s, String office, String chr, int ini) {
		s.de("YER").tryToSetContent(YEAR);
		s.ds("SIT").de("COD").tryToSetContent(office);
		s.de("CHR").tryToSetContent(chr);
		s.ds("SER").de("INI").tryToSetContent(String.valueOf(ini));
		// Stored straight on the server, so the documents go in without any screen or user check.
		Server.get().store(s, "Stored");
	}

	/**
	 * Looks the operation up by name among the binder's operations and starts it on the event
	 * thread, returning null if no operation has that name. With null keys the start shows the
	 * finder dialog, so openFound calls this from another thread.
	 */
	static VisualBinder open(final String operation, final DataSet keys) throws Exception {
		final Binder b = ClientBinderInfo.getBinder(T1);
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() {
				for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, keys);
				return null;
			}
		});
	}

	/** Opens the operation on the stored T1 picked in the finder; the messages it shows as it opens must hold the texts given. */
	static VisualBinder openFound(final String operation, final String id, String... messages) throws Exception {
		// A list is the holder the worker thread writes its result into, since the anonymous
		// Runnable can only read final locals.
		final List<VisualBinder> vb = new ArrayList<VisualBinder>();
		// open blocks while the finder dialog waits for an answer, so it runs on its own thread
		// while this one picks the T1 and answers the dialogs.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					vb.add(open(operation, null));
				} catch (Exception e) {
					// run cannot throw checked exceptions; if this happens the thread ends, vb
					// stays empty and vb.get(0) below fails with an index error.
					throw new IllegalStateException(e);
				}
			}
		});
		t.start();
		// The first combo box of the dialog now showing is taken to be the finder's list of stored
		// T1s.
		final JComboBox<?> c = Ui.all(Ui.dialog(), JComboBox.class).get(0);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// Matching on id plus a space keeps id "1" from picking an item starting "12 ". If
				// several match, the last one stays selected, and if none match the selection is
				// left as it was.
				for (int i = 0; i < c.getItemCount(); i++) if (c.getItemAt(i).toString().startsWith(id + " ")) c.setSelectedIndex(i);
				return null;
			}
		});
		// Confirms the finder's choice; the operation then opens or shows its messages.
		Ui.answer("OK");
		// Each expected text must be in a label of the next dialog, and each dialog is closed with
		// OK before the next is checked.
		for (String m : messages) {
			assertTrue(m, Ui.all(Ui.dialog(), javax.swing.JLabel.class).toString().contains(m));
			Ui.answer("OK");
		}
		// Waits at most ten seconds. open may have returned null, as when registration is refused,
		// and the caller then gets null.
		t.join(10000);
		return vb.get(0);
	}

	/** A new T1 from AE001 to AE002 with two items of 5 and 3 packages, not yet stored. */
	static VisualBinder newT1(String departure) throws Exception {
		// Departure is the caller's office and destination is AE002; 8 total packages is the 5 + 3
		// of the two items typed below.
		VisualBinder vb = open("New", null);
		D_T1 t1 = (D_T1) vb.getBinder();
		DataSet cuo = t1.ds("IDE").ds("CUO");
		Ui.type(vb, cuo.ds("DPA").de("COD"), departure);
		Ui.type(vb, cuo.ds("DES").de("COD"), "AE002");
		Ui.type(vb, t1.ds("PTY").ds("NBR").de("PCK"), "8");
		KNumberedSubDataSet itm = (KNumberedSubDataSet) t1.ds("ITM");
		Ui.type(vb, itm.at(1).ds("PCK").de("NBR"), "5");
		// Event 1025 adds an item, which item 2 below is typed into.
		Ui.press(vb.getEventButton(1025));
		// The empty task returns only after the events queued by the press have run, so item 2's
		// page exists before it is typed into.
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
		Ui.type(vb, itm.getDocument(2).ds("PCK").de("NBR"), "3");
		return vb;
	}

	/** Presses the final action and answers the end-of-transaction dialog with the button; returns its message. */
	static String finish(VisualBinder vb, String button) throws Exception {
		// The final action opens the end-of-transaction dialog, whose text area holds the outcome
		// message.
		Ui.press(vb.getFinalActionButton());
		// Read before answering, since answering closes the dialog.
		String message = Ui.all(Ui.dialog(), JTextArea.class).get(0).getText();
		Ui.answer(button);
		return message;
	}

	/** A T1 created and stored from AE001; returns its instanceId. */
	static String stored() throws Exception {
		VisualBinder vb = newT1("AE001");
		finish(vb, "OK");
		// The instance id is read after storing because the key is set when the T1 is stored.
		return vb.getBinder().getKeys().de("instanceId").getContentString();
	}

	/**
	 * Returns null once the T1 is gone from the server, as the delete test checks.
	 */
	static Server.Stored find(String id) { return Server.get().find(T1, id); }

	@Test
	public void aNewT1WithTwoItemsIsStoredWithItsTotalsAndOfficeNames() throws Exception {
		VisualBinder vb = newT1("AE001");
		D_T1 t1 = (D_T1) vb.getBinder();
		JComboBox<?> offices = (JComboBox<?>) field(vb, t1.ds("IDE").ds("CUO").ds("DPA").de("COD")).getDrawComponent();
		// The departure list holds 4 office codes.
		assertEquals(4, offices.getItemCount());
		assertEquals("Jebel Ali Port", t1.ds("IDE").ds("CUO").ds("DPA").de("NAM").getContent());
		assertEquals("Dubai Airport Free Zone", t1.ds("IDE").ds("CUO").ds("DES").de("NAM").getContent());
		// A new T1 gets declaration flag "1".
		assertEquals("1", t1.ds("DEC").de("FLG").getContent());
		// Two items on two forms: the counts follow the item added by event 1025.
		assertEquals(2, t1.ds("PTY").ds("NBR").de("ITM").getInt(0));
		assertEquals(2, t1.ds("PTY").ds("FRM").de("TOT").getInt(0));
		assertTrue(finish(vb, "OK").contains("New done."));
		// Index 0 is this test's T1, since the reset left none stored.
		Server.Stored s = Server.get().list(T1).get(0);
		assertEquals("Stored", s.status);
		assertEquals(3, ((KNumberedSubDataSet) s.document.ds("ITM")).getDocument(2).ds("PCK").de("NBR").getInt(0));
		// Answering OK closes the window within the wait in closed.
		closed(t1);
	}

	@Test
	public void aNewT1CountsOneItemOnOneFormAndShowsTheDeclarationNumberAsItsFormatSays() throws Exception {
		VisualBinder vb = open("New", null);
		// An untouched new T1 already counts one item on one form.
		assertEquals("1", text(vb, vb.getBinder().de("PTY.NBR.ITM")));
		assertEquals("1", text(vb, vb.getBinder().de("PTY.FRM.TOT")));
		// Shown as "1099", with no grouping separator between the thousands.
		vb.getBinder().de("IDE.RGD.NRD").setInteger(1099);
		assertEquals("1099", text(vb, vb.getBinder().de("IDE.RGD.NRD")));
	}

	@Test
	public void outsideUtcTheSignatureAndAttachedDocumentDatesReadAsTyped() throws Exception {
		// The default zone is JVM-wide, so it is saved here and restored in finally even if an
		// assertion fails.
		TimeZone zone = TimeZone.getDefault();
		try {
			// One zone behind UTC and one ahead, so a date shifted by a zone offset in either
			// direction would show as the day before or after.
			for (String z : new String[] { "America/New_York", "Asia/Dubai" }) {
				TimeZone.setDefault(TimeZone.getTimeZone(z));
				VisualBinder vb = newT1("AE001");
				Ui.type(vb, vb.getBinder().de("TRS.SGT.DAT"), "01/03/2026");
				Ui.type(vb, ((KNumberedSubDataSet) vb.getBinder().ds("ITM")).getDocument(1).de("ATT.AT1.DAT"), "17/12/2026");
				// refused twice: an office outside the user's
				vb.getBinder().de("IDE.CUO.DPA.COD").tryToSetContent("AE004");
				// The press is refused twice, and after each refusal both dates must still read as
				// typed.
				for (int i = 0; i < 2; i++) {
					Ui.press(vb.getFinalActionButton());
					datesAsTyped(vb);
				}
				vb.getBinder().de("IDE.CUO.DPA.COD").tryToSetContent("AE001");
				finish(vb, "OK");
				// Reopened in Modify and stored twice, checking both dates each time; datesAsTyped
				// returns the window so finish can chain on it.
				for (int i = 0; i < 2; i++) finish(datesAsTyped(openFound("Modify", vb.getBinder().getKeys().de("instanceId").getContentString())), "OK");
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static VisualBinder datesAsTyped(VisualBinder vb) throws Exception {
		assertEquals("01/03/2026", text(vb, vb.getBinder().de("TRS.SGT.DAT")));
		assertEquals("17/12/2026", text(vb, ((KNumberedSubDataSet) vb.getBinder().ds("ITM")).getDocument(1).de("ATT.AT1.DAT")));
		return vb;
	}

	/** The text the field shows, once the window has caught up. */
	private static String text(VisualBinder vb, final DataField d) throws Exception {
		final ElfField f = field(vb, d);
		return Ui.onEdt(new Callable<String>() {
			// The cast requires the field to be drawn by a text field; the text is read on the
			// event thread to see the latest update.
			public String call() { return ((javax.swing.JTextField) f.getDrawComponent()).getText(); }
		});
	}

	@Test
	public void aDepartureOfficeOutsideTheAuthorisedListIsRefusedAndWarnedOf() throws Exception {
		VisualBinder vb = newT1("AE001");
		final DataField dpa = vb.getBinder().ds("IDE").ds("CUO").ds("DPA").de("COD");
		final JComboBox<?> offices = (JComboBox<?>) field(vb, dpa).getDrawComponent();
		// typed, then left: the list refuses it and shows why
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// Selecting an item the list does not hold, as typing it would.
				offices.setSelectedItem("AE004");
				return null;
			}
		});
		// Lets the queued focus and validation events run before the tooltip is read.
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
		assertEquals("AE004: not in the list", offices.getToolTipText());
		// The refused value leaves the field's content at the AE001 typed by newT1.
		assertEquals("AE001", dpa.getContent());
		// set as an import sets it, the office is checked against the user's offices
		dpa.tryToSetContent("AE004");
		// Setting the content directly bypasses the list but not the check against the user's
		// offices, which reports through the window's error text.
		assertTrue(vb.getErrorText(), vb.getErrorText().contains("not authorized to process transit documents with departure office"));
		// The final action is pressed with the error standing; the empty task below lets it
		// complete before the server is checked.
		Ui.press(vb.getFinalActionButton());
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
		assertTrue(Server.get().list(T1).isEmpty());
		// one stored from elsewhere: its registration warns and does not open
		String id = Server.get().store(vb.getBinder(), "Stored").document.getKeys().de("instanceId").getContentString();
		// The server took the T1 without the check, so only opening it for registration warns;
		// openFound returns null because the operation does not open.
		assertNull(openFound("Register", id, "not authorized to process transit documents with departure office AE004"));
	}

	@Test
	public void anItemIsDeletedAfterConfirmationWithTheTotals() throws Exception {
		final VisualBinder vb = newT1("AE001");
		D_T1 t1 = (D_T1) vb.getBinder();
		final VisualForm form = vb.getVisualDocument().getSelectedForm();
		// Event 1027 deletes the current item after a confirmation; "No" keeps both items.
		Ui.press(vb.getEventButton(1027));
		Ui.answer("No");
		assertEquals(2, ((KNumberedSubDataSet) t1.ds("ITM")).countDocuments());
		// the general page shows item 1: deleting it shows item 2 there
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				((javax.swing.JTabbedPane) form.getComponent(0)).setSelectedIndex(0);
				return null;
			}
		});
		// With the general page selected, the current item is item 1, the one with 5 packages.
		Ui.press(vb.getEventButton(1027));
		Ui.answer("Yes");
		assertEquals(1, ((KNumberedSubDataSet) t1.ds("ITM")).countDocuments());
		assertEquals(1, form.getVisualPageCount());
		// The item left is the former item 2 with its 3 packages, now numbered 1.
		assertEquals(3, ((KNumberedSubDataSet) t1.ds("ITM")).getDocument(1).ds("PCK").de("NBR").getInt(0));
		assertEquals(1, t1.ds("PTY").ds("NBR").de("ITM").getInt(0));
		// Totals are recomputed: 8 - 5 = 3 packages, 1 item on 1 form.
		assertEquals(3, t1.ds("PTY").ds("NBR").de("PCK").getInt(0));
		assertEquals(1, t1.ds("PTY").ds("FRM").de("TOT").getInt(0));
		// the general page's fields are bound to the remaining item
		Ui.type(vb, ((KNumberedSubDataSet) t1.ds("ITM")).getDocument(1).ds("PCK").de("NBR"), "4");
		assertEquals(4, ((KNumberedSubDataSet) t1.ds("ITM")).getDocument(1).ds("PCK").de("NBR").getInt(0));
	}

	@Test
	public void registerGivesTheNextNumbersOfTheDepartureOfficesSeries() throws Exception {
		// a and b are registered in this order, so a takes 100 from AE001's series and b takes
		// 101.
		String a = stored(), b = stored();
		assertTrue(finish(openFound("Register", a), "OK").contains("Registration is done # 100"));
		finish(openFound("Register", b), "OK");
		DataSet reg = find(b).document.ds("IDE").ds("REG");
		assertEquals(101, reg.de("NBR").getInt(0));
		assertEquals("R", reg.de("SER").getContent());
		assertNotNull(reg.de("DAT").getContent());
		// Office, year, series letter and the number padded to seven digits: 101 gives "0000101".
		assertEquals("AE001" + YEAR + "R0000101", find(b).document.ds("IDE").de("BAR").getContent());
		assertEquals("Registered", find(b).status);
		// The series record's current number follows the last number given.
		assertEquals(101, Server.get().list(D_Reg.class.getName()).get(0).document.ds("SER").de("CUR").getInt(0));
	}

	@Test
	public void aT1WhoseOfficeHasNoSeriesIsNotRegistered() throws Exception {
		// AE003 has no series from the setup, so registration has no number to give.
		VisualBinder vb = newT1("AE003");
		finish(vb, "OK");
		String id = vb.getBinder().getKeys().de("instanceId").getContentString();
		Ui.press(openFound("Register", id).getFinalActionButton());
		assertTrue(Ui.all(Ui.dialog(), javax.swing.JLabel.class).toString().contains("No numbering series for office AE003"));
		Ui.answer("OK");
		// The refusal leaves the status as it was.
		assertEquals("Stored", find(id).status);
	}

	@Test
	public void validateGivesTheNextNumberOfTheDestinationOfficesSeries() throws Exception {
		String id = stored();
		// The T1 is registered first; validation then takes 500 from the destination AE002's "V"
		// series.
		finish(openFound("Register", id), "OK");
		assertTrue(finish(openFound("Validate Departure", id), "OK").contains("Validation is done # 500"));
		DataSet ast = find(id).document.ds("IDE").ds("AST");
		assertEquals(500, ast.de("NBR").getInt(0));
		assertEquals("V", ast.de("SER").getContent());
		assertEquals("Departed", find(id).status);
	}

	@Test
	public void theEndOfTransactionDialogPrintsMailsAndStartsANewT1() throws Exception {
		VisualBinder vb = newT1("AE001");
		// Rule counters are indexed by event id minus 2150: fired[0] counts 2150 and fired[1]
		// counts 2151.
		final int[] fired = new int[2];
		for (final int id : new int[] { 2150, 2151 }) {
			vb.getBinder().addRule(new Rule() {
				protected void apply(KernelEvent e) { fired[id - 2150]++; }
			}, id);
		}
		// The frames are listed before the final action so the new T1 window it opens can be told
		// apart.
		List<JInternalFrame> before = frames();
		Ui.press(vb.getFinalActionButton());
		JDialog d = Ui.dialog();
		final JComboBox<?> to = Ui.all(d, JComboBox.class).get(0);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				to.setSelectedItem("office@example.com");
				return null;
			}
		});
		// Presses these buttons of the dialog in turn; both rules fire once, one mail is written
		// to the outbox and a new window is started.
		Ui.answer("New", "Print T1 document, customised", "Print Hardcopy", "e-Mail to:");
		assertEquals(1, fired[0]);
		assertEquals(1, fired[1]);
		String[] mails = Outbox.dir().list();
		assertEquals(1, mails.length);
		assertTrue(new String(Files.readAllBytes(new File(Outbox.dir(), mails[0]).toPath()), "UTF-8").contains("To: office@example.com"));
		closed(vb.getBinder());
		VisualBinder next = openedSince(before);
		assertEquals("New", next.getOperation().getName());
		// The new T1 starts empty; nothing carries over from the closed one.
		assertTrue(next.getBinder().ds("IDE").ds("CUO").ds("DPA").de("COD").getContent() == null);
	}

	@Test
	public void aStoredT1IsViewedAndModified() throws Exception {
		String id = stored();
		VisualBinder view = openFound("View", id);
		assertEquals("AE001", view.getBinder().ds("IDE").ds("CUO").ds("DPA").de("COD").getContent());
		// View shows no final action.
		assertFalse(view.getFinalActionButton().isShowing());
		VisualBinder mod = openFound("Modify", id);
		Ui.type(mod, mod.getBinder().ds("DEC").ds("REF").de("NBR"), "REF-7");
		finish(mod, "OK");
		assertEquals("REF-7", find(id).document.ds("DEC").ds("REF").de("NBR").getContent());
	}

	@Test
	public void deleteAndCancelAreDoneOnlyAfterConfirmation() throws Exception {
		String a = stored(), b = stored();
		VisualBinder del = openFound("Delete", a);
		// "Cancel" in the confirmation leaves the T1 on the server; the same window is then
		// finished with confirmation.
		Ui.press(del.getFinalActionButton());
		Ui.answer("Cancel");
		assertNotNull(find(a));
		assertTrue(finishConfirmed(del).contains("Direct Delete is done."));
		assertNull(find(a));

		VisualBinder cancel = openFound("Direct Cancel", b);
		Ui.press(cancel.getFinalActionButton());
		Ui.answer("Cancel");
		assertEquals("Stored", find(b).status);
		assertTrue(finishConfirmed(cancel).contains("Direct Cancel is done."));
		assertEquals("Cancelled", find(b).status);
	}

	/** Presses the final action, confirms, and closes the end-of-transaction dialog; returns its message. */
	private static String finishConfirmed(VisualBinder vb) throws Exception {
		Ui.press(vb.getFinalActionButton());
		Ui.answer("OK");
		String message = Ui.all(Ui.dialog(), JTextArea.class).get(0).getText();
		Ui.answer("OK");
		return message;
	}

	@Test
	public void directOperationsEndWithTheirMessage() throws Exception {
		String a = stored(), b = stored();
		assertTrue(finish(openFound("Direct Archive", a), "OK").contains("Direct Archive is done."));
		assertEquals("Archived", find(a).status);
		// Direct Conform Departed takes the validation number without a separate Register step:
		// 500 from AE002's series, shown with year and office.
		assertTrue(finish(openFound("Direct Conform Departed", b), "OK").contains("Validation is done # " + YEAR + " AE002 500"));
		assertEquals(500, find(b).document.ds("IDE").ds("AST").de("NBR").getInt(0));
		assertEquals("Conform", find(b).status);
	}

	@Test
	public void aDoubleClickOnBox40OpensTheLinkedT1InView() throws Exception {
		String linked = stored();
		VisualBinder vb = newT1("AE001");
		DataSet lnk = ((KNumberedSubDataSet) vb.getBinder().ds("ITM")).getDocument(1).ds("LNK");
		// Box 40 holds the linked T1's reference, and the registered instance below points at its
		// instance id.
		Ui.type(vb, lnk.de("TPT"), "T1 AE001 " + YEAR + " R 100");
		lnk.ds("RGD").de("INS").setInteger(Integer.parseInt(linked));
		finish(vb, "OK");
		// Keys holding only the instance id open the T1 directly, with no finder dialog.
		DataSet keys = new DataSet("keys");
		keys.add("instanceId").tryToSetContent(vb.getBinder().getKeys().de("instanceId").getContent());
		VisualBinder view = open("View", keys);
		List<JInternalFrame> before = frames();
		final Component box40 = field(view, ((KNumberedSubDataSet) view.getBinder().ds("ITM")).getDocument(1).ds("LNK").de("TPT")).getDrawComponent();
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				// A click with click count 2 at (5, 5) stands for the double click that opens the
				// linked T1.
				box40.dispatchEvent(new MouseEvent(box40, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
				return null;
			}
		});
		VisualBinder opened = openedSince(before);
		assertEquals("View", opened.getOperation().getName());
		// The opened window is the linked T1, found by its instance id.
		assertEquals(linked, opened.getBinder().getKeys().de("instanceId").getContentString());
	}

	@Test
	public void theAdditionalTransportAndInspectionFormsAreStored() throws Exception {
		VisualBinder vb = newT1("AE001");
		D_T1 t1 = (D_T1) vb.getBinder();
		Ui.type(vb, t1.ds("TRS").de("INC"), "Seal broken at km 12");
		Ui.type(vb, t1.ds("TRP").ds("DR1").de("FNA"), "Omar");
		Ui.type(vb, t1.ds("TRP").ds("ITY").de("COD"), "R01");
		assertEquals("Jebel Ali Port - Hatta Border", t1.ds("TRP").ds("ITY").de("DSC").getContent());
		// both drivers' scans are offered on box 54
		javax.swing.JPopupMenu drivers = field(vb, t1.ds("DEC").de("REP")).getComponentPopupMenu();
		assertEquals("Driver#1 Id", ((javax.swing.JMenuItem) drivers.getComponent(0)).getText());
		assertEquals("Driver#2 Id", ((javax.swing.JMenuItem) drivers.getComponent(1)).getText());
		// A 4 by 4 RGB PNG is enough for the file chooser to load as a scan.
		final File png = File.createTempFile("scan", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// the first image button of the N.I. Inspection form is the exit point's
		Ui.press(Ui.button(vb.getVisualDocument().getVisualFormAt(2), "Image..."));
		final JFileChooser chooser = Ui.all(Ui.dialog(), JFileChooser.class).get(0);
		Ui.onEdt(new Callable<Void>() {
			public Void call() {
				chooser.setSelectedFile(png);
				chooser.approveSelection();
				return null;
			}
		});
		// The image is set after the chooser closes, so this polls up to 50 × 100 ms = 5 s for it
		// to arrive before finishing.
		for (int i = 0; i < 50 && t1.ds("IMG").de("NI2").getContent() == null; i++) Thread.sleep(100);
		finish(vb, "OK");
		Document s = Server.get().list(T1).get(0).document;
		assertEquals("Seal broken at km 12", s.ds("TRS").de("INC").getContent());
		assertEquals("Omar", s.ds("TRP").ds("DR1").de("FNA").getContent());
		assertEquals("Jebel Ali Port - Hatta Border", s.ds("TRP").ds("ITY").de("DSC").getContent());
		// The stored image is kept as a byte array.
		assertTrue(s.ds("IMG").de("NI2").getContent() instanceof byte[]);
	}

	/** Waits for the document's window to close. */
	static void closed(Document doc) throws Exception {
		// Polls up to 5 s for the window bound to the document to go, then fails if it is still
		// there.
		for (int i = 0; i < 50 && VisualBinderManager.binderOf(doc) != null; i++) Thread.sleep(100);
		assertNull(VisualBinderManager.binderOf(doc));
	}

	/**
	 * A snapshot of the desktop's internal frames, compared later by openedSince.
	 */
	static List<JInternalFrame> frames() { return java.util.Arrays.asList(DesktopMain.sharedInstance().getDesktop().getAllFrames()); }

	/** The window opened since the frames were listed. */
	static VisualBinder openedSince(List<JInternalFrame> before) throws Exception {
		// Lets pending events run so a window opened by an earlier action is on the desktop.
		Ui.onEdt(new Callable<Void>() {
			public Void call() { return null; }
		});
		// The first frame not in the snapshot is returned; the cast expects every window opened
		// here to be a VisualBinder.
		for (JInternalFrame f : frames()) if (!before.contains(f)) return (VisualBinder) f;
		throw new AssertionError("No window opened");
	}

	/** The field cell of the window bound to the data field. */
	static ElfField field(JInternalFrame vb, DataField d) {
		// Matched by identity, so d must be the same DataField object the window is bound to.
		for (ElfField f : Ui.all(vb, ElfField.class)) if (f.getDataField() == d) return f;
		throw new AssertionError("No field for " + d.getPath());
	}
}
