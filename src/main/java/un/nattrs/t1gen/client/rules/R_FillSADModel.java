/*
 * Rule that refreshes the document's SADS list from the server. It empties the numbered SADS
 * sub-data-set, verifies the document, and sends a copy of the normal data through middle event
 * 2429. It then adds one declaration row per returned SAD. A server failure shows an error dialog.
 * An empty result or a returned Err_flg attaches an error to the eight search-criteria fields and
 * opens the error window instead of filling rows. Each row gets a composed reference plus
 * identification, company, declarant, financial, item-count and status values taken from that SAD.
 */
package un.nattrs.t1gen.client.rules;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.DS_TransitDecl;

public class R_FillSADModel extends Rule implements C_T1Gen {

	@SuppressWarnings("unchecked")
	protected void apply(KernelEvent e){

		// fill SAD model from data returned by the server
		Document doc = (Document) e.getSource();
		DataSet normal = doc.getNormal();
		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SADS");
		// Deletes from countDocuments() down to 1, so rows from an earlier search are gone before
		// verification or the server call can return early.
		for(int i=decl_sds.countDocuments(); i>0; i--){
			decl_sds.deleteDocument(i);
		}

		// On failed verification the event is consumed, guarded by isConsumed, and no request is
		// sent.
		if(!doc.documentVerify()) {
			if (!e.isConsumed()) e.consume();
			return;
		}
		// The request is built on a fresh DataSet filled by copyFrom from normal, not on the
		// document's own normal data set.
		DataSet source = new DataSet();
		source.copyFrom(doc.ds("normal"));
		TransactionEvent te = doc.applyMiddleEvent(2429,source);
		// A server exception and a null result are handled alike: only the dialog appears and SADS
		// stays empty.
		if(te.getException() != null || te.getResult() == null){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("System error: Server exception in rule " + getClass().getName()), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
		}else{

			List<DataSet> sads = (List<DataSet>) te.getResult().de(
					"SADS").getContent();
			
			// Both error branches mark the same eight fields of normal, so the message is shown
			// against the search inputs.
			if (sads.isEmpty()) {
				setError(getList(new MessageDestination[] {
						normal.ds("CUO").de("COD"),
						normal.de("TYP"),
						normal.ds("DEC").de("COD"),
						normal.ds("CON").de("COD"),
						normal.ds("EXP").de("COD"),
						normal.ds("REG").ds("DAT").de("BEG"),
						normal.ds("REG").ds("DAT").de("END"),
						normal.de("STA") }),
						lng("No SADs found for the given criteria"),
						KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				

			}else if(te.getResult().de("Err_flg")!=null){
				
				// Err_flg is only examined when SADS is non-empty, and its text is used as the
				// message as returned.
				setError(getList(new MessageDestination[] {
						normal.ds("CUO").de("COD"),
						normal.de("TYP"),
						normal.ds("DEC").de("COD"),
						normal.ds("CON").de("COD"),
						normal.ds("EXP").de("COD"),
						normal.ds("REG").ds("DAT").de("BEG"),
						normal.ds("REG").ds("DAT").de("END"),
						normal.de("STA") }),
						te.getResult().de("Err_flg").getContentString(),
						KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				
			}else{

				for (Iterator<DataSet> i = sads.iterator(); i.hasNext();) {
					DataSet sadDoc = i.next();
					// Index countDocuments() + 1 addresses the position after the last row, giving
					// a new DS_TransitDecl for each returned SAD.
					DS_TransitDecl decl = (DS_TransitDecl) decl_sds
							.at(decl_sds.countDocuments() + 1);
					decl.de("DID").tryToSetContent(sadDoc.ds("keys").de("instanceId").getContent());

					DataSet norm = sadDoc.ds("normal");
					
					DataSet ide = norm.ds("IDE");
					// Uses the client's configured "Date" format, fetched again for each SAD.
					DateFormat dateFormat = ((DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date"))
							.getDateFormat();
					String dateString = dateFormat.format((Date)ide.ds("REG").de("DAT").getContent());
					// Reference is office code, registration serial, registration number and
					// formatted date, each followed by a space, including a trailing one. Missing
					// codes become empty strings, so an absent serial leaves two adjacent spaces.
					decl.ds("SAD").de("REF").tryToSetContent(
							ide.ds("CUO").de("COD").getString("")
									+ " "
									+ ide.ds("REG").de("SER").getString("")
									+ " "
									+ ide.ds("REG").de("NBR").getString("")
									+ " " +dateString+ " "); 
					decl.ds("IDE").ds("CUO").de("COD").copyFrom(ide.ds("CUO").de("COD"));
					decl.ds("IDE").ds("TYP").de("SAD").copyFrom(ide.ds("TYP").de("SAD"));
					decl.ds("IDE").ds("TYP").de("PRC").copyFrom(ide.ds("TYP").de("PRC"));
					decl.ds("IDE").ds("REG").copyFrom(ide.ds("REG"));
					decl.ds("IDE").ds("AST").copyFrom(ide.ds("AST"));
					decl.ds("IDE").ds("RCP").copyFrom(ide.ds("RCP"));

					DataSet cmp = norm.ds("CMP");
					decl.ds("EXP").de("COD").copyFrom(cmp.ds("EXP").de("COD"));
					decl.ds("CON").de("COD").copyFrom(cmp.ds("CON").de("COD"));

					decl.ds("DEC").copyFrom(norm.ds("DEC"));
					
					decl.ds("TAX").de("AMT").copyFrom(norm.ds("FIN").ds("AMT").de("DTY"));
					decl.ds("GTY").de("AMT").copyFrom(norm.ds("FIN").ds("GTY").de("AMT"));
					decl.ds("ITM").de("NBR").copyFrom(norm.ds("PTY").ds("NBR").de("ITM"));
					// A status that cannot be read as an int is stored as -1 in CTN.STA.
					int ctnStatus = sadDoc.de("STA").getInt(-1);
					decl.ds("CTN").de("STA").tryToSetContent(ctnStatus);
					// Prints the registration number and status to standard output for every row
					// added.
					System.out.println("ctnStatus = "+ide.ds("REG").de("NBR").getContent()+"   :  "+ctnStatus);
				}

			}
		}
	}
	
	/**
	 * Looks up the key in the un.nattrs message bundle through IntlObj.
	 */
	private static String lng(String key) {
	    return IntlObj.createMessage("un.nattrs", key);
	}
}
