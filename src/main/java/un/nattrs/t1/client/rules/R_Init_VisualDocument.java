/*
 * Keeps the visual document given at construction, without storing the doc argument. apply only
 * casts the event source to D_T1, so a source of another type throws ClassCastException.
 */
package un.nattrs.t1.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

public class R_Init_VisualDocument extends Rule implements C_T1
{

	
	VD_T1 vd = null;
	
	public R_Init_VisualDocument(D_T1 doc, VD_T1 vd)
	{
		super();
		this.vd = vd;
	}
	
	
	public void apply(KernelEvent e)
	{
		D_T1 doc = (D_T1)e.getSource();
		
	}

	private static String lng(String words)
	{
		return IntlObj.createMessage("un.nattrs", words);
	}
	
}
