/*
 * Numbered-page form over the CTL data set. Every page number yields a new VP_Control, and VD_T1
 * selects this form for control and border operations.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;

import un.nattrs.t1.C_T1;

public class VF_Control
	extends KVisualFormWithNumberedPages
	implements C_T1
{
	public VF_Control()
	{
		super(
			lng("En route control"),
			"CTL",
			1029,
			1030);
	}
	public KVisualPage getVisualPage(int pageNumber)
	{
		return new VP_Control();
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
