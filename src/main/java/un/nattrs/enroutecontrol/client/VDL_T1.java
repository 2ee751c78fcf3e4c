/*
 * Visual document for the T1 en route control that sets a localized title and starting size, then
 * adds the control form and the image form.
 */
package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.Zoomable;

import un.nattrs.enroutecontrol.CL_T1;

public class VDL_T1
    extends KVisualDocument
    implements CL_T1, Zoomable {

    public VDL_T1() {
        this.setTitle(lng( "T1 Document: En route control" ));
        this.setSize(600, 700);
    }


    public void initializeForms() {
        this.addForm(new VFL_Control());

        this.addForm(new VFL_Image());

        // Once both forms are in place, this replaces the starting 600x700 size with the preferred
        // size.
        this.setSize(this.getPreferredSize());
    }


    protected void initRules() {
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
