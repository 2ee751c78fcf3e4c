/*
 * Looks up the declaration referenced by a T1's IDE.RGD block and opens it for viewing. The
 * reference number, series and date, plus the T1's DPA office code, become search criteria on the
 * IDE.REG fields and IDE.CUO.COD, sent to the server as middle event 3130. A SAD id in the result
 * starts the View operation of D_asysad keyed by that instanceId, provided the shortcut passes
 * access check 2; each failure shows an error dialog.
 */
package un.nattrs.t1.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.search.SearchCriteria;
import so.kernel.core.search.SearchCriterion;
import so.swing.KOptionPane;

public class R_ViewSad extends Rule {


	@Override
	protected void apply(KernelEvent e) {
		DataSet document = e.getDataSet();
		SearchCriteria sCriteria = new SearchCriteria();

		// Declaration
		String ideReg = "IDE.REG";
		// Values come from IDE.RGD but are matched against the target's IDE.REG fields; for a T1
		// built by R_StartReloading, RGD holds the original's registration number, an empty series
		// and its registration date.
		DataSet t1SadRef = document.ds("IDE").ds("RGD");

		FindItemStructure fisNbr = new FindItemStructure(ideReg + "."
				+ "NBR", "", "so.kernel.core.types.String", 3);
		fisNbr.setFirstValue(t1SadRef.de("NRD").getContentString());
		sCriteria.addCriterion(new SearchCriterion(fisNbr.getNickName(), fisNbr));

		FindItemStructure fisSer = new FindItemStructure(ideReg + "."
				+ "SER", "", "so.kernel.core.types.String", 3);
		fisSer.setFirstValue(t1SadRef.de("SRD").getContentString());
		sCriteria.addCriterion(new SearchCriterion(fisSer.getNickName(), fisSer));
		
		// Date
		FindItemStructure fisDat = new FindItemStructure(ideReg + "."
				+ "DAT", "", "so.kernel.core.types.Date", "Date", 5);
		fisDat.setFirstValue(t1SadRef.de("DTR").getContent());
		sCriteria.addCriterion(new SearchCriterion(fisDat.getNickName(), fisDat));
		
		// The T1's own DPA office code is matched against the declaration's IDE.CUO.COD.
		FindItemStructure fisCuo = new FindItemStructure("IDE.CUO.COD", "", "so.kernel.core.types.String", 3);
		fisCuo.setFirstValue(document.ds("IDE").ds("CUO").ds("DPA").de("COD").getContentString());
		sCriteria.addCriterion(new SearchCriterion(fisCuo.getNickName(), fisCuo));
		
		DataSet data = new DataSet();
		data.tryToSetContent(sCriteria);
		TransactionEvent te = ((KDocument) document).applyMiddleEvent(3130, data);
		// A null result or any exception gives the same not-found message as a result without SAD.
		if (te.getResult() != null && te.getException() == null) {
			DataSet res = te.getResult();
			if (res.de("SAD") == null) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Cannot find selected declaration"),
						lng("Error"), JOptionPane.ERROR_MESSAGE);
			} else {
				int sadID = res.de("SAD").getInt();
				DataSet keys = new DataSet();
				keys.add("instanceId").tryToSetContent(sadID);
				StartOperationEvent ste = new StartOperationEvent(document, "un.broker.asysad.D_asysad", "View", keys);
				if (ste == null)
					KOptionPane
							.showMessageDialog(
									DesktopMain.sharedInstance(),
									lng("You do not have enough privileges to perform the operation"),
									lng("Error"), JOptionPane.ERROR_MESSAGE);
				// Checked on the shortcut before firing, so a user without this right gets a
				// message instead of the view window.
				if(!ste.getShortcut().checkAccessRight(2)) { 
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("you do not have the right to view the declaration"),
							lng("Error"), JOptionPane.ERROR_MESSAGE);
				} else
					document.fire(ste);
			}
		} else
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Cannot find selected declaration"),
					lng("Error"), JOptionPane.ERROR_MESSAGE);
	}

	public static String lng(String key) {
		return IntlObj.createMessage("un.nattrs", key);
	}

}
