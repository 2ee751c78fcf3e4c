package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.nattrs.t1.C_T1;

public class VFL_Image
    extends VisualForm
    implements C_T1 {

    public VFL_Image() {
        this.setName(lng( "Drivers & Seals" ));
    }


    /**
     * Pages are added in this order: driver images first, then the seal image.
     */
    public void initializePages() {
        this.addPage(new VPL_Image());

        this.addPage(new VPL_ImageBis());
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
