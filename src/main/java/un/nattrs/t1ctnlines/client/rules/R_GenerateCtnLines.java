/*
 * Runs when the final action is requested: copies the document's "normal" data set into a new
 * DataSet, sends it with middle event 6583, and checks the returned transaction event for failure.
 */
package un.nattrs.t1ctnlines.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.nattrs.t1ctnlines.client.VP_T1CtnLines;

public class R_GenerateCtnLines extends Rule {

	private VP_T1CtnLines vp;

	public R_GenerateCtnLines(VP_T1CtnLines visualPage) {

		vp = visualPage;
	}

	protected void apply(KernelEvent e) {

		Document doc = (Document) e.getSource();

		// The payload is a new DataSet filled by copyFrom from the "normal" set.
		DataSet source = new DataSet();
		source.copyFrom(doc.ds("normal"));

		TransactionEvent te = doc.applyMiddleEvent(6583, source);

		// An exception and a null result are both treated as failure, which consumes the event so
		// the final action stops; success shows nothing.
		if ((te.getException() != null) || (te.getResult() == null)) {

			// The lookup key is the literal text plus this class's name, e.g. "System error:
			// Server exception in rule un.nattrs.t1ctnlines.client.rules.R_GenerateCtnLines".
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("System error: Server exception in rule " + getClass().getName()), lng("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			e.consume();
		}
	}

	private static String lng(String property) {

		return IntlObj.createMessage("un.nattrs", property);
	}

}
