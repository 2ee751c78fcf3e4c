/*
 * Single-page form named by the localized "Generated T1s" label, showing one VP_HisWriteOff page;
 * isTabbedPaneAlwaysVisible returns false.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.nattrs.t1.C_T1;

public class VF_HisWriteOff extends VisualForm implements C_T1
{
    public VF_HisWriteOff()
    {
        super();
        setName(lng("Generated T1s"));
    }
    protected void initializePages()
    {
        addPage(new VP_HisWriteOff());
    }
	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.nattrs", property);
    }
    
}
