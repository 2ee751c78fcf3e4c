/*
 * Single-page form named by the localized "Additional" label, holding one VP_Add page.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Add extends VisualForm
{
	public VF_Add()
	{
		super();
		setName(lng("Additional"));
	}
	public void initializePages()
	{
		addPage(new VP_Add());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
