/*
 * Builds a 925×500 transport panel: two driver blocks side by side, then a main vehicle block, a
 * trailer block and an itinerary section. initVisualControls places captions and widgets at fixed
 * pixel positions. initFacets binds each widget to a path under the TRP data set. It also attaches
 * scan or picture menus to the document-number fields and country or itinerary lookups to the
 * nationality and itinerary fields. intermediateReinit reinitializes the page and then repeats the
 * localized control setup that the constructor runs.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

public class VP_Transport extends AWVisualTemplate implements C_T1 {


    /**
     * Driver widgets come in two parallel sets of eight, one per driver block. Each set must stay
     * matched to its DR1 or DR2 bindings in initFacets.
     */
    transient   ElfField Fld_dr1Lna = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1Fna = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1Ide = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1IdeNat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1IdeDat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1Drl = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1DrlNat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr1DrlDat = elfFieldPool.getElfField();

    transient   ElfField Fld_dr2Lna = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2Fna = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2Ide = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2IdeNat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2IdeDat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2Drl = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2DrlNat = elfFieldPool.getElfField();
    transient   ElfField Fld_dr2DrlDat = elfFieldPool.getElfField();

    transient   ElfField Fld_vheIde = elfFieldPool.getElfField();
    transient   ElfField Fld_vheIdeNat = elfFieldPool.getElfField();

    transient   ElfField Fld_towIde = elfFieldPool.getElfField();
    transient   ElfField Fld_towIdeNat = elfFieldPool.getElfField();

    /**
     * These two come from getKComboBox rather than getElfField. initFacets binds them to the
     * UN_ITI_TAB lookup models.
     */
    transient ElfField Fld_itiCode = elfFieldPool.getKComboBox();
    transient ElfField Fld_itiDsc = elfFieldPool.getKComboBox();
    /************************************************************************
     * Constructor
     ************************************************************************/
    public VP_Transport()
    {
        super("asybrk.SAD", 925, 500);
        initVisualControlsI18n();
    }


    public void initVisualControls () {
        addTitleStripeAndFlag(0,0,925,25,lng("Transport informations"));
        // lineOffSet moves only the titled borders down by 20 pixels, because the captions and
        // fields use absolute y values. For example, the border drawn at 30 + 20 = 50 frames
        // captions that start at y 110.
        Integer lineOffSet = 20;
        addTitledBorder(10,30+lineOffSet,430,320,lng("First Driver"));
        add(40,110,70,20,lng("First name : "));
        add(40,130,140,20,Fld_dr1Fna,lng("First name"));
        add(270,110,70,20,lng("Last name : "));
        add(270,130,140,20,Fld_dr1Lna,lng("Last name"));

        add(40,160,210,20,lng("Identity document :"));
        add(40,180,370,20,Fld_dr1Ide,lng("Identity document number and scan"));
        add(40,210,140,20,lng("Nationality :"));
        add(40,230,140,20,Fld_dr1IdeNat,lng("Identity document nationality"));
        add(270,210,140,20,lng("Date of validity :"));
        add(270,230,140,20,Fld_dr1IdeDat,lng("Identity document validity date"));

        add(40,260,210,20,lng("Driver license :"));
        add(40,280,370,20,Fld_dr1Drl,lng("Driver license number and scan"));
        add(40,310,140,20,lng("Nationality :"));
        add(40,330,140,20,Fld_dr1DrlNat,lng("Driver license nationality"));
        add(270,310,140,20,lng("Date of validity :"));
        add(270,330,140,20,Fld_dr1DrlDat,lng("Driver license validity date"));


        // The second driver block mirrors the first, with x shifted by 460 (40 becomes 500, 270
        // becomes 730) and the same y rows.
        addTitledBorder(470,30+lineOffSet,440,320,lng("Second Driver"));
        add(500,110,70,20,lng("First name : "));
        add(500,130,140,20,Fld_dr2Fna,lng("First name"));
        add(730,110,70,20,lng("Last name : "));
        add(730,130,140,20,Fld_dr2Lna,lng("Last name"));

        add(500,160,210,20,lng("Identity document :"));
        add(500,180,370,20,Fld_dr2Ide,lng("Identity document number and scan"));
        add(500,210,140,20,lng("Nationality :"));
        add(500,230,140,20,Fld_dr2IdeNat,lng("Identity document nationality"));
        add(730,210,140,20,lng("Date of validity :"));
        add(730,230,140,20,Fld_dr2IdeDat,lng("Identity document validity date"));

        add(500,260,210,20,lng("Driver license :"));
        add(500,280,370,20,Fld_dr2Drl,lng("Driver license number and scan"));
        add(500,310,140,20,lng("Nationality :"));
        add(500,330,140,20,Fld_dr2DrlNat,lng("Driver license nationality"));
        add(730,310,140,20,lng("Date of validity :"));
        add(730,330,140,20,Fld_dr2DrlDat,lng("Driver license validity date"));
        // With yOffset at 40, vehicle captions land at 390 and fields at 410, inside borders drawn
        // at 350 + 20 = 370. It is set to 30 below, so itinerary captions land at 470 and combo
        // boxes at 490, under the border at 450.
        int yOffset = 40;
            addTitledBorder(10,350+lineOffSet,430,80,lng("Main vehicle"));
            add(40,350+yOffset,140,20,lng("Identity :"));
            add(40,370+yOffset,140,20,Fld_vheIde,lng("Vehicle identity document number, scan and vehicle picture"));
            add(270,350+yOffset,80,20,lng("Nationality :"));
            add(270,370+yOffset,140,20,Fld_vheIdeNat,lng("Vehicle nationality"));

            addTitledBorder(470,350+lineOffSet,440,80,lng("Trailer"));
            add(500,350+yOffset,140,20,lng("Identity :"));
            add(500,370+yOffset,140,20,Fld_towIde,lng("Identity document number, scan and vehicle picture"));
            add(730,350+yOffset,140,20,lng("Nationality :"));
            add(730,370+yOffset,140,20,Fld_towIdeNat,lng("Vehicle nationality"));

            yOffset=30;
            addTitledBorder(10,430 + lineOffSet,900,90,lng("Itinerary section"));
            add(40,440+ yOffset,120,20,lng("Planified itinerary :"));
            add(40,460+ yOffset,100,20,Fld_itiCode,lng("Itinerary code"));
            add(150,460+ yOffset,400,20,Fld_itiDsc,lng("Itinerary description"));

        }
    public void initFacets () {
        // doc is used only to get lookup models; every data path comes from the inherited ds()
        // accessor.
        D_T1 doc = (D_T1)getDocument();

        addFacetText(Fld_dr1Fna,ds("TRP").ds("DR1").de("FNA"),"A50");
        addFacetText(Fld_dr1Lna,ds("TRP").ds("DR1").de("LNA"),"A50");
        addFacetText(Fld_dr1Ide,ds("TRP").ds("DR1").ds("IDE").de("NBR"),"AN50");
        // One widget carries a text facet for the document number and a multimedia menu for the
        // IMG element under the same IDE node.
        addMenuMultiMedia(Fld_dr1Ide,ds("TRP").ds("DR1").ds("IDE").de("IMG"),0,lng("Identity document scan"));
        // Each nationality field is bound to a historized lookup on UN_CTY_TAB, model index 0,
        // with the CTY_CODNAM key. The same call repeats for licence, vehicle and trailer
        // nationalities.
        addFacetHistorize(Fld_dr1IdeNat,ds("TRP").ds("DR1").ds("IDE").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        addFacetDate(Fld_dr1IdeDat,ds("TRP").ds("DR1").ds("IDE").de("DAT"),"Date");

        addFacetText(Fld_dr1Drl,ds("TRP").ds("DR1").ds("DRL").de("NBR"),"AN50");
        addMenuMultiMedia(Fld_dr1Drl,ds("TRP").ds("DR1").ds("DRL").de("IMG"),0,lng("Driver license scan"));
        addFacetHistorize(Fld_dr1DrlNat,ds("TRP").ds("DR1").ds("DRL").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        addFacetDate(Fld_dr1DrlDat,ds("TRP").ds("DR1").ds("DRL").de("DAT"),"Date");

        addFacetText(Fld_dr2Fna,ds("TRP").ds("DR2").de("FNA"),"A50");
        addFacetText(Fld_dr2Lna,ds("TRP").ds("DR2").de("LNA"),"A50");
        addFacetText(Fld_dr2Ide,ds("TRP").ds("DR2").ds("IDE").de("NBR"),"AN50");
        addMenuMultiMedia(Fld_dr2Ide,ds("TRP").ds("DR2").ds("IDE").de("IMG"),0,lng("Identity document scan"));
        addFacetHistorize(Fld_dr2IdeNat,ds("TRP").ds("DR2").ds("IDE").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        addFacetDate(Fld_dr2IdeDat,ds("TRP").ds("DR2").ds("IDE").de("DAT"),"Date");

        addFacetText(Fld_dr2Drl,ds("TRP").ds("DR2").ds("DRL").de("NBR"),"AN50");
        addMenuMultiMedia(Fld_dr2Drl,ds("TRP").ds("DR2").ds("DRL").de("IMG"),0,lng("Driver license scan"));
        addFacetHistorize(Fld_dr2DrlNat,ds("TRP").ds("DR2").ds("DRL").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        addFacetDate(Fld_dr2DrlDat,ds("TRP").ds("DR2").ds("DRL").de("DAT"),"Date");


        addFacetText(Fld_vheIde,ds("TRP").ds("VHL").ds("VHL").de("IDE"),"AN30");
        addFacetHistorize(Fld_vheIdeNat,ds("TRP").ds("VHL").ds("VHL").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        // Two multimedia menus go on one field, one for IMG/IDE and one for IMG/VHL, labelled as
        // the identity scan and the picture.
        addMenuMultiMedia(Fld_vheIde,ds("TRP").ds("VHL").ds("VHL").ds("IMG").de("IDE"),0,lng("Vehicle identity document scan"));
        addMenuMultiMedia(Fld_vheIde,ds("TRP").ds("VHL").ds("VHL").ds("IMG").de("VHL"),0,lng("Vehicle picture"));

        addFacetText(Fld_towIde,ds("TRP").ds("VHL").ds("TOW").de("IDE"),"AN30");
        addFacetHistorize(Fld_towIdeNat,ds("TRP").ds("VHL").ds("TOW").de("NAT"),doc.htModel("UN_CTY_TAB", 0),"CTY_CODNAM");
        // The trailer block repeats the vehicle pattern under the TOW node: one text facet, a
        // country lookup and two multimedia menus on the identity field.
        addMenuMultiMedia(Fld_towIde,ds("TRP").ds("VHL").ds("TOW").ds("IMG").de("IDE"),0,lng("Towrope identity document scan"));
        addMenuMultiMedia(Fld_towIde,ds("TRP").ds("VHL").ds("TOW").ds("IMG").de("VHL"),0,lng("Towrope picture"));

        // Code and description both use UN_ITI_TAB, but with model index 0 and 1 and different
        // keys (ITI_CODDSC and ITI_DSC).
        addFacetHistorize(Fld_itiCode, ds("TRP").ds("ITY").de("COD"), doc.htModel("UN_ITI_TAB", 0), "ITI_CODDSC");
        addFacetHistorize(Fld_itiDsc, ds("TRP").ds("ITY").de("DSC"), doc.htModel("UN_ITI_TAB", 1), "ITI_DSC");

        // The TRP data set is enabled only after every binding under it has been registered.
        ds("TRP").setEnabled (true);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }


    /**
     * The page is reinitialized first; after that, initVisualControlsI18n runs again, the same
     * call the constructor makes.
     */
    public void intermediateReinit () {
        initVisualPage();
        initVisualControlsI18n();
    }
}
