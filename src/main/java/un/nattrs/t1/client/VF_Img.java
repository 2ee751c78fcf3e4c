/*
 * Single-page form named by the localized "N.I. Inspection" label, holding one VP_Img page.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Img extends VisualForm
{
	public VF_Img()
	{
		super();
		setName(lng("N.I. Inspection"));
	}
	public void initializePages()
	{
		addPage(new VP_Img());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
