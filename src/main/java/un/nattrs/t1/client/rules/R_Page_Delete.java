/*
 * Asks the user to confirm deleting the item whose data set is attached to the selected page, then
 * signals the deletion and updates the document's summary counts. apply accepts only the D_T1
 * shown by the given VD_T1. After a yes it fires event 1028 on the item and then on the document.
 * Only then does it recount items, subtract the item's package count and recompute the form total,
 * so these figures reflect the set as the event handlers leave it.
 */
package un.nattrs.t1.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.client.PleaseWait;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import so.util.DebugOutput;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

public class R_Page_Delete extends Rule implements C_T1{
    
    private VD_T1 vd;
    
    public R_Page_Delete(VD_T1 vd){this.vd = vd;}
    
    public void apply(KernelEvent e) {
        if (e.getData() instanceof D_T1) {
            D_T1 t1 = (D_T1)e.getData();
            // A document other than the one the skin shows is logged as an error and left
            // untouched.
            if (t1 != vd.getDocument()) {
                DebugOutput.error("The rule has been added to the document that is not attached to given skin");
                return;
            }

            KVisualDynamicForm vf = (KVisualDynamicForm)vd.getSelectedForm();
            KVisualPage vp = (KVisualPage)vf.getSelectedPage();            
            KNumberedSubDataSet itmVector = (KNumberedSubDataSet)t1.ds("ITM");
            DS_Itm itm = (DS_Itm)vp.getAttachedDataSet();
            // A page with no attached item set has nothing to delete, so the rule stops before
            // asking.
            if (itm == null) return;
            int itmNbr = itm.getRankOfDocument();

            MessageFormat formater = new MessageFormat(
                    PleaseWait.lng("Do you want to delete item #, {0}?"));

            int answer =
                    KOptionPane.showConfirmDialog(
                    DesktopMain.sharedInstance(),
                    formater.format(new Object[] { new Integer(itmNbr)}),
                    lng("Confirmation"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null);

            if (answer == JOptionPane.YES_OPTION) {
                itm.fire(new KernelEvent(itm,1028));
                t1.fire(new KernelEvent(itm,1028));
                // The count is read after both events are fired, so it sees the item set as they
                // leave it.
                int itmTot = itmVector.countDocuments(); 
                t1.ds("PTY").ds("NBR").de("ITM").setInteger(itmTot);

                // Both package counts default to 0 when empty; for example, a total of 12 minus an
                // item's 5 stores 7.
                int packageNbr = t1.ds("PTY").ds("NBR").de("PCK").getInt(0);
                int packageToSubtract = itm.ds("PCK").de("NBR").getInt(0);
                t1.ds("PTY").ds("NBR").de("PCK").setInteger(packageNbr - packageToSubtract);
                
                int realFormTotal = calculateNbrFromTot(itmTot);
                t1.ds("PTY").ds("FRM").de("TOT").setInteger(realFormTotal);  
                // Marks the recomputed total as the original content once it has been written.
                t1.ds("PTY").ds("FRM").de("TOT").changeOriginalContent();
            }
        }

    }
    
    /**
     * Gives one form for the first item and one more for each further group of up to three,
     * rounding up: 1 item gives ceil(0/3)+1 = 1, 2 to 4 items give 2, 5 items give ceil(4/3)+1 =
     * 3, and 0 items also give 1 because ceil(-1/3) is 0.
     */
    private int calculateNbrFromTot(int itmTot) {
        
        return new Double(Math.ceil(new Double(itmTot-1).doubleValue()/3)).intValue()+1;
        
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }

}
