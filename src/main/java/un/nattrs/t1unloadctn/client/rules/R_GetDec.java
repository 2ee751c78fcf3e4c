/*
 * Under the "Generation" operation, sends middle event 2427 with an empty data set and reads
 * "Declarant broker" and "Owner declarant" from the result. When the first is "1" and an owner
 * code is present, that code fills DEC/COD and the field is locked; otherwise the field stays
 * editable.
 */
package un.nattrs.t1unloadctn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1unloadctn.D_T1UnloadCtn;

public class R_GetDec extends Rule implements C_T1Gen
{

	public void apply(KernelEvent e)
	{
		D_T1UnloadCtn doc = (D_T1UnloadCtn) e.getSource();

		DataSet result = null;
		
		
		// For any other operation the declarant field is left unchanged.
		if (doc.getOperationClassName().equals("Generation"))
		{

			TransactionEvent te =
				doc.applyMiddleEvent(2427, new DataSet());

		
			result = te.getResult();

			String decBrk =
				result.de("Declarant broker").getString("").trim();
				
			// Any value other than "1", including a missing one read as "", leaves the code
			// editable.
			if ("1".equals(decBrk))
			{
				String owner =
					result.de("Owner declarant").getString("").trim();
				if ((owner.equals(""))||(owner==null))
				{
					doc.ds("DEC").de("COD").setEnabled(true);
	
				} else
				{
					// The owner code is written before the field is disabled, so it shows the code
					// while the user cannot change it.
					doc.ds("DEC").de("COD").setString(owner);				
					doc.ds("DEC").de("COD").setEnabled(false);
				}

			} else
			{
				doc.ds("DEC").de("COD").setEnabled(true);
				
			}
		}
	}

	private static String lng(String msg)
	{
		return IntlObj.createMessage("un.asybrk", msg);
	}

}
