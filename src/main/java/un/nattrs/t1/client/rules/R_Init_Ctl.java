/*
 * Disables control fields according to the document's operation class name. apply casts the event
 * source to D_T1 and passes each non-null CTL entry (indices 1 to countDocuments) to the static
 * enableFields. Every branch disables the same eleven fields: NAM and CTY under TPT/DPA and
 * TPT/BRD, NBR/PCK, SLS/NBR, SLS/IDE, and FRE, DAT, TIM and LOC. Only the New operation also sets
 * the content of the seven nested fields to false, calling changeOriginalContent after each,
 * before disabling them.
 */
package un.nattrs.t1.client.rules;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Control;
import un.nattrs.t1.D_T1;

public class R_Init_Ctl extends Rule implements C_T1
{

    public void apply(KernelEvent e)
    {    
    	D_T1 doc = (D_T1)e.getSource();
    	
    	KNumberedSubDataSet ctl_sds = (KNumberedSubDataSet)doc.ds("CTL");
		
		for (int i = 1; i <= ctl_sds.countDocuments(); i++)
		{
			DS_Control ctl = (DS_Control)ctl_sds.at(i);
			
			if (ctl != null) enableFields(ctl, doc);
		}
    
    }

   
    /**
     * The name match is exact and case-sensitive, and a null operation name falls through to the
     * final branch.
     */
    public static void enableFields(DS_Control ctl, D_T1 t1)
    {
    	if ("New".equals(t1.getOperationClassName()))
		{
    		
    		// For New the content is written first and the fields are disabled afterwards, so the
    		// values are set while the fields are still enabled.
    		ctl.ds("TPT").ds("DPA").de("NAM").tryToSetContent(false);
    		ctl.ds("TPT").ds("DPA").de("NAM").changeOriginalContent();
    		
    		ctl.ds("TPT").ds("DPA").de("CTY").tryToSetContent(false);
    		ctl.ds("TPT").ds("DPA").de("CTY").changeOriginalContent();
    		
    		ctl.ds("TPT").ds("BRD").de("NAM").tryToSetContent(false);
    		ctl.ds("TPT").ds("BRD").de("NAM").changeOriginalContent();
    		
    		ctl.ds("TPT").ds("BRD").de("CTY").tryToSetContent(false);
    		ctl.ds("TPT").ds("BRD").de("CTY").changeOriginalContent();
    		
    		
    		ctl.ds("NBR").de("PCK").tryToSetContent(false);
    		ctl.ds("NBR").de("PCK").changeOriginalContent();
    		
    		ctl.ds("SLS").de("NBR").tryToSetContent(false);
    		ctl.ds("SLS").de("NBR").changeOriginalContent();
    		
    		ctl.ds("SLS").de("IDE").tryToSetContent(false);
    		ctl.ds("SLS").de("IDE").changeOriginalContent();
    		
    		
    		ctl.ds("TPT").ds("DPA").de("NAM").setEnabled(false);
    		ctl.ds("TPT").ds("DPA").de("CTY").setEnabled(false);
    		ctl.ds("TPT").ds("BRD").de("NAM").setEnabled(false);
    		ctl.ds("TPT").ds("BRD").de("CTY").setEnabled(false);
    		ctl.ds("NBR").de("PCK").setEnabled(false);
    		ctl.ds("SLS").de("NBR").setEnabled(false);
    		ctl.ds("SLS").de("IDE").setEnabled(false);
    		
    		
    		ctl.de("FRE").setEnabled(false);
    		ctl.de("DAT").setEnabled(false);
    		ctl.de("TIM").setEnabled(false);
    		ctl.de("LOC").setEnabled(false);
    		
    		
    		
    	}
    	else if("Control en route".equals(t1.getOperationClassName()))
		{
    		
    		
	    		// Control en route gets the same eleven fields disabled as New, without any
	    		// content changes.
	    		ctl.ds("TPT").ds("DPA").de("NAM").setEnabled(false);
	    		ctl.ds("TPT").ds("DPA").de("CTY").setEnabled(false);
	    		ctl.ds("TPT").ds("BRD").de("NAM").setEnabled(false);
	    		ctl.ds("TPT").ds("BRD").de("CTY").setEnabled(false);
	    		ctl.ds("NBR").de("PCK").setEnabled(false);
	    		ctl.ds("SLS").de("NBR").setEnabled(false);
	    		ctl.ds("SLS").de("IDE").setEnabled(false);
	    		
	    		
	    		ctl.de("FRE").setEnabled(false);
	    		ctl.de("DAT").setEnabled(false);
	    		ctl.de("TIM").setEnabled(false);
	    		ctl.de("LOC").setEnabled(false);
    		
		}
    	else
    	{
    		
    		// Reached for every other operation name, including null.
    		ctl.ds("TPT").ds("DPA").de("NAM").setEnabled(false);
    		ctl.ds("TPT").ds("DPA").de("CTY").setEnabled(false);
    		ctl.ds("TPT").ds("BRD").de("NAM").setEnabled(false);
    		ctl.ds("TPT").ds("BRD").de("CTY").setEnabled(false);
    		ctl.ds("NBR").de("PCK").setEnabled(false);
    		ctl.ds("SLS").de("NBR").setEnabled(false);
    		ctl.ds("SLS").de("IDE").setEnabled(false);
    		
    		
    		ctl.de("FRE").setEnabled(false);
    		ctl.de("DAT").setEnabled(false);
    		ctl.de("TIM").setEnabled(false);
    		ctl.de("LOC").setEnabled(false);
    		
    	}
       
    }

}
