/*
 * Opens each of the four report operations of D_Report and checks its title. It then fills the
 * arrival office and presses the operation's event button, 3224 to 3227 in the order of ops. After
 * answering the report dialog, it counts the PDFs in an outbox directory set once for the whole
 * class.
 */
package un.nattrs.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ClientBinderInfo.Binder;
import so.kernel.core.DataSet;
import so.kernel.server.Outbox;
import so.swing.KTitleStripe;
import un.nattrs.Ui;

public class ReportTest {

	@BeforeClass
	public static void outbox() throws Exception {
		// createTempFile followed by delete gives a unique path that does not yet exist.
		File d = File.createTempFile("outbox", "");
		d.delete();
		System.setProperty("nattrs.outbox.dir", d.getPath());
	}

	private static VisualBinder open(final String operation) throws Exception {
		final Binder b = ClientBinderInfo.getBinder(D_Report.class.getName());
		return Ui.onEdt(new Callable<VisualBinder>() {
			public VisualBinder call() {
				for (AbstractOperation op : b.operations.values()) if (op.getName().equals(operation)) return VisualBinderManager.start(b, op, null);
				return null;
			}
		});
	}

	/**
	 * Event e's report is a file ending in report-(e-100).pdf; for example event 3224 matches
	 * report-3124.pdf.
	 */
	private static int mails(int event) {
		int n = 0;
		for (String f : Outbox.dir().list()) if (f.endsWith("report-" + (event - 100) + ".pdf")) n++;
		return n;
	}

	@Test
	public void eachReportOpensFillsTheOfficeNameAndMailsItsReport() throws Exception {
		String[] ops = { "Report_open", "Arrived", "Report_late", "Report_late_arrival" };
		String[] titles = { "List of T1: departed", "List of T1: arrived", "List of T1: late arrival", "List of T1: not arrived" };
		for (int i = 0; i < ops.length; i++) {
			VisualBinder vb = open(ops[i]);
			assertEquals(titles[i], Ui.all(vb, KTitleStripe.class).get(0).getLabel().getText());
			DataSet cuo = vb.getBinder().ds("CRITERIA").ds("CUO");
			Ui.type(vb, cuo.ds("ARR").de("COD"), "AE002");
			assertEquals("Dubai Airport Free Zone", cuo.ds("ARR").de("NAM").getContent());
			Ui.press(vb.getEventButton(3224 + i));
			// Ticking the mail box leaves TYP_REPORT at 2 and must add exactly one file for this
			// event.
			Ui.answer("OK", "Mail the report in pdf format");
			assertEquals(2, vb.getBinder().ds("CRITERIA").de("TYP_REPORT").getInt(0));
			assertEquals(1, mails(3224 + i));
		}
	}

	@Test
	public void aReportNotTickedForMailIsNotSent() throws Exception {
		VisualBinder vb = open("Report_open");
		// The count is taken first, as the other test may already have put a file for event 3224
		// in the shared outbox; without the tick, TYP_REPORT stays empty.
		int before = mails(3224);
		Ui.press(vb.getEventButton(3224));
		Ui.answer("OK");
		assertEquals(before, mails(3224));
		assertTrue(vb.getBinder().ds("CRITERIA").de("TYP_REPORT").getContent() == null);
	}
}
