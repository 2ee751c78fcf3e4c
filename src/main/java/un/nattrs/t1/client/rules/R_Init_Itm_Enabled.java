/*
 * Disables the CT1 and CT2 elements under GDS/CTN of every item for most operations. apply casts
 * the event source to D_T1 and passes each non-null ITM entry (indices 1 to countDocuments) to the
 * static enableFields. Nine operation names, from New through Register, disable both fields.
 * Control en route, any other name and null leave them unchanged.
 */
package un.nattrs.t1.client.rules;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;

public class R_Init_Itm_Enabled extends Rule implements C_T1
{

    public void apply(KernelEvent e)
    {    
    	D_T1 doc = (D_T1)e.getSource();
    	
    	KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
		
		for (int i = 1; i <= itm_sds.countDocuments(); i++)
		{
			DS_Itm itm = (DS_Itm)itm_sds.at(i);
			    
			if (itm != null) enableFields(itm, doc);
			
		}
    
    }
    

    /**
     * Matching is exact and case-sensitive, and the method only ever disables, so it never
     * re-enables CT1 or CT2.
     */
    public static void enableFields(DS_Itm itm, D_T1 t1)
    {
    	if ("New".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);

		}
    	else if ("Goods Arrival".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Undo Close".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
    		
		}
    	else if ("Seals Exam".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Validate Arrival".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Diversion".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Incident".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Change Transportation / Transhipment".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Register".equals(t1.getOperationClassName()))
		{
    		itm.ds("GDS").ds("CTN").de("CT1").setEnabled(false);
    		itm.ds("GDS").ds("CTN").de("CT2").setEnabled(false);
		}
    	else if ("Control en route".equals(t1.getOperationClassName()))
		{
		}


       
    }

}
