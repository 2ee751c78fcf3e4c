package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.swing.KImageViewer;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;

/**
 * Page showing the seal image bound to IMG SIL, placed like the left viewer of VPL_Image.
 */
public class VPL_ImageBis
    extends AWVisualTemplate
    implements CL_T1 {

    // Image components
    transient KImageViewer Img_Seal = new KImageViewer();


    public VPL_ImageBis() {
        super("asybrk.SAD", 925, 500);
        initVisualControlsI18n();
    }


    /* * V I S U A L  C O M P O N E N T S  * * */
    public void initVisualControls() {
        this.addTitleStripeAndFlag( 0, 0, 925, 25, lng( "Seals" ));

        this.add(48, 90, 400, 300, this.Img_Seal, lng( "Seals"));
    }


    public void initFacets() {
        DL_T1 doc = (DL_T1) this.getDocument();

        // Bind Facets to DataElements / SubDataSets
        this.addFacet( this.Img_Seal, doc.ds("IMG").de("SIL") );
    }


    public void initRules() {
        // The viewer stays disabled, so the seal image is display-only.
        this.Img_Seal.setEnabled( false );
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
