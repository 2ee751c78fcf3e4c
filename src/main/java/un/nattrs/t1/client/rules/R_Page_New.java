/*
 * Completes a new item after the user adds one on a VF_T1 form. It fires event 1026 on the
 * document, writes the item count and form total into PTY, then prepares the item numbered by the
 * new count. When the document's CTF flag reads "false" (also the default when empty), the item's
 * container numbers are disabled and cleared; otherwise they are copied from item 1 and enabled,
 * and a mandatory error is raised if the first stays blank. WRT defaults to false, and
 * R_Init_Itm_Enabled.enableFields runs last to set the remaining field states.
 */
package un.nattrs.t1.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;
import un.nattrs.t1.client.VF_T1;

public class R_Page_New extends Rule implements C_T1{
    
    private VD_T1 vd;
    
    public R_Page_New(VD_T1 vd){this.vd = vd;}
    
    public void apply(KernelEvent e) {
        if (e.getData() instanceof D_T1) {
            D_T1 t1 = (D_T1)e.getData();                        
            
            // Any other selected form leaves the event without effect.
            if (vd.getSelectedForm() instanceof VF_T1) {
                t1.fire(new KernelEvent(1026));
                KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)t1.ds("ITM");
                // The count is taken after firing 1026, so it reflects the item set as that event
                // leaves it.
                int itmNbr = itm_sds.countDocuments();
                t1.ds("PTY").ds("NBR").de("ITM").setInteger(itmNbr);
                
                // Same rounding as the delete rule: ceil((n-1)/3)+1, so 4 items need 2 forms and 5
                // items need 3.
                int realFormTotal = calculateNbrFromTot(itmNbr);
                t1.ds("PTY").ds("FRM").de("TOT").setInteger(realFormTotal);
                
                DS_Itm itm;
                // Fetches the item numbered by the count; the copy below treats number 1 as the
                // first item.
                itm = (DS_Itm)itm_sds.getDocument(itmNbr);

                if ("false".equals(t1.ds("TPT").de("CTF").getString("false"))) {

                    itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
                    itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
                    
                    //clear the container numbers
                    itm.ds("GDS").ds("CTN").de("CT1").setString("");
                    // Disabling and clearing happen together, so no stale container number
                    // survives in a disabled field.
                    itm.ds("GDS").ds("CTN").de("CT2").setString("");                    
                }
                else {
                    
                    //copy the container numbers from the first item into this item
                    itm.ds("GDS").ds("CTN").de("CT1").setString(
                            ((DS_Itm)itm_sds.getDocument(1)).ds("GDS").ds("CTN").de("CT1").getString("").trim());
                    itm.ds("GDS").ds("CTN").de("CT2").setString(
                            ((DS_Itm)itm_sds.getDocument(1)).ds("GDS").ds("CTN").de("CT2").getString("").trim());
                    itm.ds("GDS").ds("CTN").de("CT1").setEnabled(true);
                    itm.ds("GDS").ds("CTN").de("CT2").setEnabled(true);
                    
                    DataField df = itm.ds("GDS").ds("CTN").de("CT1");
                    
                    //the first container number is mandatory
                    MessageDestination cleanCheck = getList(new MessageDestination[]{t1.ds("TPT").de("CTF"),
                        itm.ds("GDS").ds("CTN").de("CT1")});
                    // The error is tied to both the CTF flag and CT1 through cleanCheck. It is
                    // raised under DATA_VERIFY with the field's human name, or its plain name when
                    // none is set, followed by the localized "is mandatory".
                    if (itm.ds("GDS").ds("CTN").de("CT1").getString("").trim().equals("")) {
                        if (df.getHumanName()!=null) setError(df,df.getHumanName()+" "+lng("is mandatory"),cleanCheck,KernelEventConstants.DATA_VERIFY);
                        else setError(df,df.getName()+" "+lng("is mandatory"),cleanCheck,KernelEventConstants.DATA_VERIFY);
                    }
                    
                }
                
                //default WRT to false if it's null
                if(itm.ds("REM").de("WRT").getContent()==null)
                    itm.ds("REM").de("WRT").tryToSetContent(false);
                
                // Runs after the container and WRT settings above are in place.
                if (itm!=null)R_Init_Itm_Enabled.enableFields(itm,t1);             
            }
        }                
    }
    
    /**
     * One form holds the first item and every later form up to three more; for example, 7 items
     * give ceil(6/3)+1 = 3.
     */
    private int calculateNbrFromTot(int itmTot) {
        
        return new Double(Math.ceil(new Double(itmTot-1).doubleValue()/3)).intValue()+1;
        
    }
    
    /**
     * Looks up the localized text for the key in the "un.nattrs" message set.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }

}
