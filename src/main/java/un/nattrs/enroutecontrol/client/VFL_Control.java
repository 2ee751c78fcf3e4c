package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.nattrs.t1.C_T1;

public class VFL_Control
    extends VisualForm
    implements C_T1 {

    public VFL_Control() {
        this.setName(lng( "En route control" ));
    }


    /**
     * This form holds a single page, VPL_Control.
     */
    public void initializePages() {
        this.addPage(new VPL_Control());
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
