/*
 * Single-page form that passes its localized "Transport" title to the superclass constructor
 * instead of calling setName, holding one VP_Transport page.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.nattrs.t1.C_T1;

public class VF_Transport extends VisualForm implements C_T1 {
 
    public VF_Transport() {
        super(lng("Transport"));      
    }

    protected void initializePages() {
        addPage(new VP_Transport());
    }
     
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
