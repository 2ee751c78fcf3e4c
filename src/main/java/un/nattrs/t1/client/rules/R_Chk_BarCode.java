package un.nattrs.t1.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/** Rule associated with the Barcode field, only relevant for the New operation. */
public class R_Chk_BarCode extends Rule implements C_T1 {
	/**
	 * Method called when a rule is applied
	 */
	public void apply(KernelEvent e) {
    // get references
    DataField d = e.getDataField();
    D_T1 doc = (D_T1) d.getDocument();
    if (doc == null)
      return;
    
    // only for New operation
    if (!doc.getOperationClassName().equals("New"))
      return;
    
		
	}
}
