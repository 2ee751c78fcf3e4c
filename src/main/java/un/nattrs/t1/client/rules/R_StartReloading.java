/*
 * On a prepare-to-send event for operation 344, opens a hidden new T1 transaction through the last
 * registered T1 shortcut and fills it as a reloaded copy of the selected T1. The selected
 * document's normal data is copied first. The original is then read back from the server by
 * instanceId with middle event 3045, and copyT1 and initDataField overwrite its header blocks and
 * clear the earlier numbers and dates. Each original item whose REM.WRT flag is false becomes a
 * new item whose declared quantities are the original's remaining ones, linked back to the
 * original item. The window is then shown; with no visual binder an access-rights message is shown
 * and the event consumed.
 */
package un.nattrs.t1.client.rules;

import java.util.Date;
import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;

public class R_StartReloading extends Rule {

	public void apply(KernelEvent e) {
    	System.out.println(" OI_START_RELOADING ");
    	DataSet t1 = null;
    	PrepareDocumentToSendEvent ev = null;
    	if (e instanceof PrepareDocumentToSendEvent) {
    		ev = (PrepareDocumentToSendEvent) e;
    		int op = ev.getOperation().getID();
    		// Only operation ID 344 goes on; every other prepare-to-send operation leaves the
    		// event untouched.
    		if(op != 344) {
    			return;
    		}
    		System.out.println(" cas 1 ");
    		t1 = ev.getFinderSelectedDocument();
    	}else {
    		System.out.println(" cas 2 ");
    		// The source must be a D_T1 or the cast throws ClassCastException; the block below
    		// runs only for prepare-to-send events, so nothing more is done on this path.
    		t1= (D_T1) e.getSource();
    	}
      	if (e instanceof PrepareDocumentToSendEvent) {
      		// pick the last shortcut registered for the T1 binder
      		int shortcutId = 0;
    		Enumeration shortcutIds = ClientBinderInfo.getAllShortcutIdsForClass(D_T1.class.getName());
    		// With no shortcuts at all, shortcutId stays 0.
    		while (shortcutIds.hasMoreElements()) {
    			shortcutId = (Integer) shortcutIds.nextElement();
    		}
    		AbstractOperation  operation = ClientBinderInfo.getValidOperations(shortcutId)
    				.get("Generated T1 from T1");
    		BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId);
    		// A null binder means the transaction could not be opened for this user, which the
    		// final else branch reports.
    		VisualBinder  vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);
    		
    		if (vb != null) {
    			// Kept hidden while the fields are filled; it is shown again after the try block,
    			// even when filling stops on an exception.
    			vb.setVisible(false);
    			boolean selection=false;
    			try {
	    	      	D_T1  newT1 = (D_T1)vb.getBinder();
	    	      	newT1.ds("PTY").de("BRK").tryToSetContent(true);
	    	      	
	    	      	// First fill from the document selected in the finder; the server copy read
	    	      	// next replaces the blocks listed in copyT1.
	    	      	newT1.ds("normal").copyFrom(t1.ds("normal"));
	    	      	DataSet source = new DataSet();
	    	      	// The read request carries only the selected document's instanceId.
	    	      	source.add("instanceId").tryToSetContent(t1.ds("keys").de("instanceId").getContent());
	    	      	TransactionEvent te = newT1.applyMiddleEvent(3045, source);
	    	      	DataSet dest = te.getResult();
	    	      	// A null result, item or data set leaves the new T1 with only the finder copy
	    	      	// and the BRK flag set.
	    	      	if (dest != null ) {
	    	      		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
	    	      		if (item != null) {
	    	      			DataSet originalT1 = item.getDataSet();
	    	      			if (originalT1 != null) {
	    	      				copyT1(originalT1.ds("normal"), newT1.ds("normal"));
	    	      				initDataField(newT1);
	    	      				
	    	    	      		// Worked example: with 2 HIS entries in the original, nbrOfHis is
	    	    	      		// 3, so a reference NBR of X12 becomes X12/3.
	    	    	      		int nbrOfHis = ((KNumberedSubDataSet) originalT1.ds("normal").ds("HIS")).countDocuments() + 1;
	    	    	      		String reference = newT1.ds("DEC").ds("REF").de("NBR").getString("")+ "/"+nbrOfHis;
	    	      	    		newT1.ds("DEC").ds("REF").de("NBR").tryToSetContent(reference);
	
	    	  	    			// Set again because copyT1 has just copied the original's PTY
	    	  	    			// block and EXT field over the earlier values.
	    	  	    			newT1.ds("PTY").de("BRK").tryToSetContent(true);
	    	  	    			newT1.de("EXT").tryToSetContent(false);
	    	  	    			newT1.ds("PTY").de("IM8").tryToSetContent(false);
	    	  	    			
		    	      			KNumberedSubDataSet itmsds = (KNumberedSubDataSet)  newT1.ds("ITM");
		    	      			KNumberedSubDataSet originalT1itmsds = (KNumberedSubDataSet)  originalT1.ds("normal").ds("ITM");
		    	      			// index counts only copied items, so new items stay contiguous
		    	      			// while i keeps the original position; originals 1, 2 and 3 with
		    	      			// item 2 flagged give new items 1 and 2, holding originals 1 and 3
		    	      			// with RGD.ITM and reference suffix 1 and 3.
		    	      			int index=0;
		    	      			for (int i = 1; i <= originalT1itmsds.countDocuments(); i++) {
		    	      				DS_Itm originalT1itm = (DS_Itm)  originalT1itmsds.getDocument(i);
		    	      				
		    	      				if (!originalT1itm.ds("REM").de("WRT").getBoolean(false)) {
		    	      					index++;
			    	      				DS_Itm itm = (DS_Itm) itmsds.at(index);
			    	      				itm.ds("normal").copyFrom(originalT1itm.ds("normal"));
			    	      				// The original's remaining packages and remaining net
			    	      				// weight become this item's declared packages and both its
			    	      				// gross and net weight.
			    	      				itm.ds("PCK").de("NBR").tryToSetContent(originalT1itm.ds("REM").ds("PCK").de("NBR").getInt(0));
			    	      				itm.ds("VIT").ds("WGT").de("GRS").tryToSetContent(originalT1itm.ds("REM").ds("WGT").de("NET").getBigDecimal(0.0));
			    	      				itm.ds("VIT").ds("WGT").de("NET").tryToSetContent(originalT1itm.ds("REM").ds("WGT").de("NET").getBigDecimal(0.0));
	
			    	      				// The remaining quantities are zeroed on the new item
			    	      				// since they now form its declared quantities.
			    	      				itm.ds("REM").ds("PCK").de("NBR").tryToSetContent(0);
			    	      				itm.ds("REM").ds("WGT").de("NET").tryToSetContent(0);
	
			    	      				// Built from the original's TYP.TRS, DPA office code,
			    	      				// registration date in the Date display format,
			    	      				// registration number and the original item position i,
			    	      				// joined by spaces.
			    	      				String sadRef =
			    	      				originalT1.ds("normal").ds("IDE").ds("TYP").de("TRS").getString("") + " "+
			    	      				originalT1.ds("normal").ds("IDE").ds("CUO").ds("DPA").de("COD").getContentString()+" "+
			    	      				((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date")).format((Date)(originalT1.ds("normal").ds("IDE").ds("REG").de("DAT").getContent())) +" "+
			    	      				originalT1.ds("normal").ds("IDE").ds("REG").de("NBR").getString("") + " " + i;
			    	      				
			    	      				itm.ds("LNK").de("TPT").tryToSetContent(sadRef);			    	      				
			    	      				// Locked so the user cannot edit the generated link.
			    	      				itm.ds("LNK").de("TPT").setEnabled(false);
			    	      				
			    	      				itm.ds("LNK").ds("RGD").de("SRD").tryToSetContent(""); 
			    	      				// parseInt throws on an empty or non-numeric registration
			    	      				// number; the catch then ends filling with the items done
			    	      				// so far, and the window is still shown.
			    	      				itm.ds("LNK").ds("RGD").de("NRD").tryToSetContent(Integer.parseInt(originalT1.ds("normal").ds("IDE").ds("REG").de("NBR").getString("")));
			    	      				itm.ds("LNK").ds("RGD").de("DTR").copyFrom(originalT1.ds("normal").ds("IDE").ds("REG").de("DAT")); 
			    	      				itm.ds("LNK").ds("RGD").de("ITM").tryToSetContent(i);
			    	      				itm.ds("LNK").ds("RGD").de("INS").tryToSetContent(originalT1.ds("keys").de("instanceId").getInt(0));
		    	      				}
		    	      			}
	    	      			}
	    	      		}
	    	      	}
    			}catch (Exception ex) { 
    				ex.printStackTrace();
    			}
    			
	    		vb.setVisible(true);
    		}else {
    			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("You do not have the access rights"));
    			e.consume();
    		}
	    }
   	}

    /**
     * Clears the IDE.ARR, IDE.REG and IDE.AST fields and the listed TPT and TRS fields copied from
     * the original, so the new T1 starts without the earlier run's numbers and dates that VR_Done
     * writes when registration or validation finishes. The three TRS.RSP fields are disabled
     * rather than cleared, so they keep the copied values but cannot be edited.
     */
    private void initDataField(D_T1 newT1) {
		newT1.ds("IDE").ds("ARR").de("DAT").tryToSetContentNull();
		newT1.ds("IDE").ds("ARR").de("EXM").tryToSetContentNull();
		newT1.ds("IDE").ds("ARR").de("RMK").tryToSetContentNull();
		newT1.ds("IDE").ds("REG").de("SER").tryToSetContentNull();
		newT1.ds("IDE").ds("REG").de("NBR").tryToSetContentNull();
		newT1.ds("IDE").ds("REG").de("DAT").tryToSetContentNull();
		newT1.ds("IDE").ds("AST").de("SER").tryToSetContentNull();
		newT1.ds("IDE").ds("AST").de("NBR").tryToSetContentNull();
		newT1.ds("IDE").ds("AST").de("DAT").tryToSetContentNull();
		newT1.ds("TPT").ds("MOT").ds("DPA").de("NAM").tryToSetContentNull();
		newT1.ds("TPT").ds("MOT").ds("DPA").de("CTY").tryToSetContentNull();
		newT1.ds("TRS").ds("SGT").de("PLC").tryToSetContentNull();
		newT1.ds("TRS").ds("SGT").de("DAT").tryToSetContentNull();
		newT1.ds("TRS").ds("SLS").de("NBR").tryToSetContentNull();
		newT1.ds("TRS").ds("SLS").de("IDE").tryToSetContentNull();
		newT1.ds("TRS").ds("LIM").de("DAT").tryToSetContentNull();
		newT1.ds("TRS").de("INC").tryToSetContentNull();
		newT1.ds("TRS").de("CTL").tryToSetContentNull();
		newT1.ds("TRS").de("COF").tryToSetContentNull();
		
		newT1.ds("TRS").ds("RSP").de("COD").setEnabled(false);
		newT1.ds("TRS").ds("RSP").de("NAM").setEnabled(false);
		newT1.ds("TRS").ds("RSP").de("REP").setEnabled(false);
	}

	/**
	 * Copies the listed header blocks, the TRP.ITY sub-block and the EXT and BOR fields from the
	 * server-read original into the new T1's normal set; ITM and HIS are not copied here, so items
	 * come only from the loop in apply.
	 */
	private void copyT1(DataSet oldT1 , DataSet newT1) {
		newT1.ds("SAD").copyFrom(oldT1.ds("SAD"));
		newT1.ds("PTY").copyFrom(oldT1.ds("PTY"));
		newT1.ds("IDE").copyFrom(oldT1.ds("IDE"));
		newT1.ds("CMP").copyFrom(oldT1.ds("CMP"));
		newT1.ds("DEC").copyFrom(oldT1.ds("DEC"));
		newT1.ds("TPT").copyFrom(oldT1.ds("TPT"));
		newT1.ds("GEN").copyFrom(oldT1.ds("GEN"));
		newT1.ds("IN1").copyFrom(oldT1.ds("IN1"));
		newT1.ds("IN2").copyFrom(oldT1.ds("IN2"));
		newT1.ds("TRS").copyFrom(oldT1.ds("TRS"));
		newT1.ds("FIN").copyFrom(oldT1.ds("FIN"));
		newT1.ds("TRP").ds("ITY").copyFrom(oldT1.ds("TRP").ds("ITY"));
		newT1.de("EXT").copyFrom(oldT1.de("EXT"));
		newT1.de("BOR").copyFrom(oldT1.de("BOR"));
	}
	
	/**
	 * Resolves a message key in the un.asybrk bundle, unlike the un.nattrs bundle used by the
	 * other two rules.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
