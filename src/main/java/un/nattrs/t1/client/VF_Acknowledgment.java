/*
 * Numbered-page form over the ACK data set. It returns a new VP_Acknowledgment for every page
 * number and passes 1047 and 1048 to the superclass.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;

import un.nattrs.t1.C_T1;

public class VF_Acknowledgment
	extends KVisualFormWithNumberedPages
	implements C_T1
{
	public VF_Acknowledgment()
	{
		super(
			lng("Acknowledgment"),
			"ACK",
			1047,
			1048);

	}
	public KVisualPage getVisualPage(int pageNumber)
	{

		return new VP_Acknowledgment();

	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
