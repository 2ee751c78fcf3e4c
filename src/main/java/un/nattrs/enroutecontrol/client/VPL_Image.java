package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.swing.KImageViewer;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;

/**
 * Page showing the two driver images bound to IMG DR1 and DR2.
 */
public class VPL_Image
    extends AWVisualTemplate
    implements CL_T1 {

    // Image components
    transient KImageViewer Img_Driver1 = new KImageViewer();
    transient KImageViewer Img_Driver2 = new KImageViewer();

    public VPL_Image() {
        super("asybrk.SAD", 925, 500);
        initVisualControlsI18n();
    }


    /* * V I S U A L  C O M P O N E N T S  * * */
    public void initVisualControls() {
        this.addTitleStripeAndFlag( 0, 0, 925, 25, lng( "Drivers" ));

        // Two 400x300 viewers side by side at y 90; the right one starts at x 490.
        this.add(  48, 90, 400, 300, this.Img_Driver1, lng("Driver #1"));
        this.add(490, 90, 400, 300, this.Img_Driver2, lng("Driver #2"));
    }


    public void initFacets() {
        DL_T1 doc = (DL_T1) this.getDocument();

        // Bind Facets to DataElements / SubDataSets
        this.addFacet( this.Img_Driver1, doc.ds("IMG").de("DR1") );
        this.addFacet( this.Img_Driver2, doc.ds("IMG").de("DR2") );
    }


    public void initRules() {
        // Both viewers stay disabled, so this page only displays the bound images.
        this.Img_Driver1.setEnabled( false );
        this.Img_Driver2.setEnabled( false );
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
