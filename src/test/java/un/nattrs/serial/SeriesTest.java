/*
 * Runs both numbering series, D_Reg and D_Ast, through the same steps, each test looping over the
 * two classes against a server emptied beforehand. create types year, office, character and
 * initial number, then presses the final action. openFound starts an operation on a separate
 * thread while the test thread answers the finder dialog. Every final action is followed by
 * answering its modal dialog, since press only queues the click.
 */
package un.nattrs.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.server.Server;
import un.nattrs.Ui;
import un.nattrs.serial.t1.ast.D_Ast;
import un.nattrs.serial.t1.reg.D_Reg;

/** Both numbering series, run from their screens as a user does. */
public class SeriesTest {
	/**
	 * Both series classes, so every check runs once for each.
	 */
	private static final String[] CLASSES = { D_Reg.class.getName(), D_Ast.class.getName() };

	@Before
	public void emptyServer() {
		Server.reset();
	}

	static VisualBinder open(String documentClass, final String operation) throws Exception {
		final Binder b = ClientBinderInfo.getBinder(documentClass);
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() {
				for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, null);
				return null;
			}
		});
	}

	/** Opens the operation on a stored series, picked in the finder. */
	static VisualBinder openFound(final String documentClass, final String operation) throws Exception {
		// A one-element array carries the binder out of the Runnable.
		final VisualBinder[] vb = new VisualBinder[1];
		// open waits on the event thread, where the finder's modal dialog blocks until answered,
		// so it runs on another thread while this one answers OK. join waits at most ten seconds,
		// after which null may come back.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					vb[0] = open(documentClass, operation);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		t.start();
		Ui.answer("OK");
		t.join(10000);
		return vb[0];
	}

	/** A new series typed in, then stored with the final action: the end-of-transaction dialog is answered. */
	static VisualBinder create(String documentClass, String year, String office, String chr) throws Exception {
		VisualBinder vb = open(documentClass, "New");
		DataSet n = vb.getBinder().getNormal();
		Ui.type(vb, n.de("YER"), year);
		Ui.type(vb, n.ds("SIT").de("COD"), office);
		Ui.type(vb, n.de("CHR"), chr);
		Ui.type(vb, n.ds("SER").de("INI"), "1");
		// The end-of-transaction dialog is left to the caller, which may first check the form.
		Ui.press(vb.getFinalActionButton());
		return vb;
	}

	@Test
	public void aNewSeriesIsStoredWithItsOfficeName() throws Exception {
		for (String c : CLASSES) {
			VisualBinder vb = create(c, "2030", "AE002", "R");
			// The office name is filled from the code before the dialog is answered.
			assertEquals("Dubai Airport Free Zone", vb.getBinder().ds("SIT").de("NAM").getContent());
			Ui.answer("OK");
			assertEquals(1, Server.get().list(c).size());
			assertEquals("R", Server.get().list(c).get(0).document.de("CHR").getContent());
		}
	}

	@Test
	public void aSecondSeriesOfTheSameYearAndOfficeIsRefused() throws Exception {
		for (String c : CLASSES) {
			create(c, "2030", "AE001", "A");
			Ui.answer("OK");
			final VisualBinder vb = create(c, "2030", "AE001", "B");
			// An empty task on the event thread waits for the queued final action before the error
			// text is read.
			Ui.onEdt(new Callable<Void>() {
				public Void call() { return null; }
			});
			// A second series with the same year and office but another character is refused on
			// its keys, and the store keeps one series.
			assertTrue(vb.getErrorText(), vb.getErrorText().contains("Document keys are not unique"));
			assertEquals(1, Server.get().list(c).size());
		}
	}

	@Test
	public void aSeriesIsViewedModifiedAndDeletedAfterConfirmation() throws Exception {
		for (String c : CLASSES) {
			create(c, "2030", "AE003", "V");
			Ui.answer("OK");
			VisualBinder view = openFound(c, "View");
			assertEquals("AE003", view.getBinder().ds("SIT").de("COD").getContent());
			assertTrue(!view.getFinalActionButton().isShowing());

			VisualBinder mod = openFound(c, "Modify");
			Ui.type(mod, mod.getBinder().de("CHR"), "W");
			Ui.press(mod.getFinalActionButton());
			Ui.answer("OK");
			assertEquals("W", Server.get().list(c).get(0).document.de("CHR").getContent());

			VisualBinder del = openFound(c, "Delete");
			Ui.press(del.getFinalActionButton());
			// Cancel on the delete confirmation keeps the series. OK then deletes it, and the
			// second OK answers the dialog that follows.
			Ui.answer("Cancel");
			assertEquals(1, Server.get().list(c).size());
			Ui.press(del.getFinalActionButton());
			Ui.answer("OK");
			Ui.answer("OK");
			assertTrue(Server.get().list(c).isEmpty());
		}
	}
}
