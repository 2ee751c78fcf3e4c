/*
 * Fills derived values on a declaration when the rule is applied. It writes the item count to
 * PTY/NBR/ITM and the computed form total to PTY/FRM/TOT. It enables or disables IDE/RGD from the
 * status given at construction, and sets each item's REM/WRT to false where it is null. doc and
 * status are fixed at construction, so one instance always works on the same document.
 */
package un.nattrs.t1.client.rules;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;

public class R_FromDeclarationFields extends Rule implements C_T1
	{		
		D_T1 doc;
		boolean status = false;
		
		public R_FromDeclarationFields(D_T1 doc, boolean status)
		{
			super();
			this.doc = doc;
			this.status = status;
		}
		
		
		public void apply(KernelEvent e)
		{			
			//*** Number of items
			KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
			
			doc.ds("PTY").ds("NBR").de("ITM").tryToSetContent(itm_sds.countDocuments());
			doc.ds("PTY").ds("NBR").de("ITM").changeOriginalContent();
			
			//*** Calculate defaults			
			//*** Total number of forms
			int itmNbr = itm_sds.countDocuments();
			
			int realFormTotal = calculateNbrFromTot(itmNbr);				

			doc.ds("PTY").ds("FRM").de("TOT").setInteger(realFormTotal);

			//*** Enable the registration data set according to the status
			doc.ds("IDE").ds("RGD").setEnabled(status);
						
			
			KNumberedSubDataSet itmsds = (KNumberedSubDataSet)doc.ds("ITM");
			// Item indices run from 1 to countDocuments inclusive, and only a null WRT is
			// replaced, so a value already set is kept.
			for (int i = 1; i <= itmsds.countDocuments(); i++)
			{
			   DS_Itm itm = (DS_Itm)itmsds.getDocument(i);	
			   if (itm.ds("REM").de("WRT").getContent() == null)
			   {		   
				   itm.ds("REM").de("WRT").tryToSetContent(false);
			   }
			}			
			
		}
		
		
		/**
		 * Computes ceil((itmTot - 1) / 3) + 1 in double arithmetic: 1 item gives 1, 4 give 2, 5
		 * give 3, 7 give 3, and 0 items give ceil(-0.33) + 1 = 1.
		 */
		private int calculateNbrFromTot(int itmTot)
		{
			return new Double(Math.ceil((new Double(itmTot - 1).doubleValue() / 3))).intValue() + 1;
		}
		
	}
