/*
 * Builds the en route control page of the T1 document. The left panel shows transport and seal
 * values from the declaration as disabled fields, each beside a checkbox for marking it conform.
 * The right panel holds the date, time, place and comments of the control, plus the registration
 * reference and the count of controls already done. initVisualControls lays the components out,
 * and initFacets binds them to data elements. The control fields bind to one numbered subdocument
 * of CTL, chosen by getSubDocumentNumber.
 */
package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.KBarCode;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;
import un.nattrs.enroutecontrol.DSL_Control;

public class VPL_Control
    extends AWVisualTemplate
    implements CL_T1 {

    /**
     * Barcode display bound to IDE/BAR; setBarcodeProperties supplies its drawing settings.
     */
    transient KBarCode Lbl_BarCode  = new KBarCode();

    /**
     * Registration serial, number and date, plus the control count; initRules disables all four.
     */
    transient ElfField Txt_RegSer = elfFieldPool.getElfField();
    transient ElfField Txt_RegNbr = elfFieldPool.getElfField();
    transient ElfField Txt_RegDat = elfFieldPool.getElfField();
    transient ElfField Txt_CtlNbr = elfFieldPool.getElfField();

    /**
     * Declaration values for transport identity and nationality at departure and border, package
     * count, seal count and seal marks; initRules disables them.
     */
    transient ElfField Txt_01 = elfFieldPool.getElfField();
    transient ElfField Txt_02 = elfFieldPool.getElfField();
    transient ElfField Txt_03 = elfFieldPool.getElfField();
    transient ElfField Txt_04 = elfFieldPool.getElfField();
    transient ElfField Txt_05 = elfFieldPool.getElfField();
    transient ElfField Txt_06 = elfFieldPool.getElfField();
    transient ElfField Txt_07 = elfFieldPool.getElfField();

    /**
     * Conform checkboxes, one per Txt_01..Txt_07 row and on the same y; initRules does not disable
     * them.
     */
    transient ElfField Fld_01 = elfFieldPool.getElfField();
    transient ElfField Fld_02 = elfFieldPool.getElfField();
    transient ElfField Fld_03 = elfFieldPool.getElfField();
    transient ElfField Fld_04 = elfFieldPool.getElfField();
    transient ElfField Fld_05 = elfFieldPool.getElfField();
    transient ElfField Fld_06 = elfFieldPool.getElfField();
    transient ElfField Fld_07 = elfFieldPool.getElfField();

    /**
     * Control details bound to the selected CTL subdocument: date (08), comments memo (09), time
     * (10) and location (11).
     */
    transient ElfField Fld_08 = elfFieldPool.getElfField();
    transient ElfField Fld_09 = elfFieldPool.getElfField();
    transient ElfField Fld_10 = elfFieldPool.getElfField();
    transient ElfField Fld_11 = elfFieldPool.getElfField();

    public VPL_Control() {
        // The 925x500 size matches the width of the title stripe added in initVisualControls.
        super("asybrk.SAD",925,500);
        initVisualControlsI18n();
    }


    /**
     * Sets fixed drawing options on the given barcode: bar height and margins in centimetres,
     * black bars on white, an empty title and a check character.
     */
    public void setBarcodeProperties(KBarCode BarCode) {
        BarCode.setBarCodeType(13);
        BarCode.setTitle("");
        BarCode.setCheckCharacter(true);
        BarCode.setCode128Set('C');
        BarCode.setUPCESytem('1');
        BarCode.setBarHeightCM(1.1);
        BarCode.setLeftMarginCM(0.1);
        BarCode.setTopMarginCM(0.1);
        BarCode.setBarCodeForeground(java.awt.Color.black);
        BarCode.setBarCodeBackground(java.awt.Color.white);
    }


    /* * V I S U A L  C O M P O N E N T S  * */
    public void initVisualControls() {
        // Adds a full-width 925x25 stripe at the top; every later y coordinate is shifted down by
        // lineOffSet, which is 20.
        addTitleStripeAndFlag( 0, 0, 925, 25, lng( "T1 - En route control" ));

        // X * Visual formatting (position) constants
        Integer lineOffSet = new Integer(20);

        // T i t l e d  B o r d e r s
        addTitledBorder( 10, 40 + lineOffSet.intValue(), 460, 480, lng( "Conformity" ));

        // L a b e l s
        add( 20,  75 + lineOffSet.intValue(), 229, 20, lng( "Identity of transport at departure" ));
        // Left-panel rows are 60 pixels apart (75, 135 ... 435 before the offset), and each field
        // sits 35 pixels below its label. For example, the first row has its label at y 95 and its
        // field at y 130.
        add( 20, 135 + lineOffSet.intValue(), 230, 20, lng( "Nationality of transport at departure" ));

        add( 20, 195 + lineOffSet.intValue(), 230, 20, lng( "Identity of transport at border" ));
        add( 20, 255 + lineOffSet.intValue(), 230, 20, lng( "Nationality of transport at border" ));

        add( 20, 315 + lineOffSet.intValue(), 230, 20, lng( "Number of packages" ));
        add( 20, 375 + lineOffSet.intValue(), 230, 20, lng( "Number of seals" ));

        add(  20, 435 + lineOffSet.intValue(), 230, 20, lng( "Marks of seals" ));
        // Heading for the checkbox column at x 430.
        add( 410,  75 + lineOffSet.intValue(), 100, 20, lng( "Conform" ));

        // The right panel starts at x 480, 10 pixels after the 460-wide left panel, which spans x
        // 10 to 470.
        addTitledBorder(480, 40 + lineOffSet.intValue(), 440, 480, lng( "Control details" ));

        add( 490,  70 + lineOffSet.intValue(), 150, 20, lng( "Date and time of control" ));
        add( 490, 135 + lineOffSet.intValue(), 100, 20, lng( "Place of control" ));
        add( 490, 200 + lineOffSet.intValue(), 100, 20, lng( "Comments" ));

        // These two labels sit on rows y 405 and 425, the same rows as the registration fields and
        // Txt_CtlNbr added below.
        add( 490, 385 + lineOffSet.intValue(), 200, 20, lng( "T1 Registration Reference" ));
        add( 490, 405 + lineOffSet.intValue(), 200, 20, lng( "En route controls already done:" ));

        // F a c e t  F i e l d s
        add(470,  9 + lineOffSet.intValue(), 430, 24,  Lbl_BarCode, lng("T1 identification, Barcode"));
        setBarcodeProperties(Lbl_BarCode);

        add( 20, 110 + lineOffSet.intValue(), 200, 18,  Txt_01, lng("Identity of transport at departure"));
        add( 20, 170 + lineOffSet.intValue(), 200, 18,  Txt_02, lng("Nationality of transport at departure"));

        add( 20, 230 + lineOffSet.intValue(), 200, 18,  Txt_03, lng("Identity of transport at border"));
        add( 20, 290 + lineOffSet.intValue(), 200, 18,  Txt_04, lng("Nationality of transport at border"));

        // This field is 50 pixels wide, against 200 for the other declaration fields.
        add( 20, 350 + lineOffSet.intValue(),  50, 18,  Txt_05, lng("Quantity of packages"));
        add( 20, 410 + lineOffSet.intValue(), 200, 18,  Txt_06, lng("Number of seals"));

        add( 20, 470 + lineOffSet.intValue(), 200, 18,  Txt_07, lng("Mark of seals"));

        add(490, 110 + lineOffSet.intValue(), 100, 18,  Fld_08, lng("Date of control"));
        add(610, 110 + lineOffSet.intValue(), 100, 18,  Fld_10, lng("Time of control"));

        add(490, 170 + lineOffSet.intValue(), 200, 18,  Fld_11, lng("Location of control"));
        // The comments memo spans the full 430-pixel width of the right panel and is 130 pixels
        // high.
        add(490, 230 + lineOffSet.intValue(), 430, 130,  Fld_09, lng("Comments"));

        // Each 15-pixel checkbox shares the y of the declaration field it marks, from 110 to 470
        // plus the offset.
        add(430, 110 + lineOffSet.intValue(), 15, 18,  Fld_01, lng("Identity of transport at departure conform flag"));
        add(430, 170 + lineOffSet.intValue(), 15, 18,  Fld_02, lng("Nationality of transport at departure conform flag"));

        add(430, 230 + lineOffSet.intValue(), 15, 18,  Fld_03, lng("Identity of transport at border conform flag"));
        add(430, 290 + lineOffSet.intValue(), 15, 18,  Fld_04, lng("Nationality of transport at border conform flag"));

        add(430, 350 + lineOffSet.intValue(), 15, 18,  Fld_05, lng("Quantity of packages conform flag"));
        add(430, 410 + lineOffSet.intValue(), 15, 18,  Fld_06, lng("Number of seals conform flag"));

        add(430, 470 + lineOffSet.intValue(), 15, 18,  Fld_07, lng("Mark of seals conform flag"));

        // Serial letter, number and date form one row, at x 685, 710 and 810.
        add( 685,  385 + lineOffSet.intValue(), 15, 18, Txt_RegSer,  lng("Registration Serial Letter"));
        add( 710, 385 + lineOffSet.intValue(), 90, 18, Txt_RegNbr,  lng("Registration Number"));
        add( 810, 385 + lineOffSet.intValue(), 80, 18, Txt_RegDat,  lng("Registration Date"));

        // Shows the TMP/NBR value set in initFacets, which is the count of controls already
        // recorded.
        add( 685, 405 + lineOffSet.intValue(), 50, 18, Txt_CtlNbr,  lng("Number of en route controls already done"));
    }

    public void initFacets() {

        // The document must be a DL_T1, or the cast throws ClassCastException.
        DL_T1 doc = (DL_T1) this.getDocument();

        // Barcode
        this.addFacet( this.Lbl_BarCode, doc.ds("IDE").de("BAR") );

        // CTL must be a KNumberedSubDataSet. Its document count drives both the control count
        // shown and the subdocument chosen below.
        KNumberedSubDataSet ctl_sds = (KNumberedSubDataSet) doc.ds("CTL");

        // Current document number
        int iCurrentDocNumber = ctl_sds.countDocuments();
        // The existing control count is written into TMP/NBR and then passed through
        // changeOriginalContent, so that Txt_CtlNbr can display it.
        ds("TMP").de("NBR").tryToSetContent(iCurrentDocNumber);
        ds("TMP").de("NBR").changeOriginalContent();

        // Reg. Serial
        addFacetText(Txt_RegSer,    ds("IDE").ds("REG").de("SER"), "UN1");
        addFacetNumeric(Txt_RegNbr, ds("IDE").ds("REG").de("NBR"), "INT");
        addFacetDate(Txt_RegDat,    ds("IDE").ds("REG").de("DAT"), "Date");
        addFacetNumeric(Txt_CtlNbr, ds("TMP").de("NBR"), "Itm_Nbr");

        // Initial data:
        // Identity of transport
        addFacetText(Txt_01, ds("TPT").ds("MOT").ds("DPA").de("NAM"), "AN27" );
        // Nationality of transport
        addFacetText(Txt_02, ds("TPT").ds("MOT").ds("DPA").de("CTY"), "UN3" );
        // Identity of transport at border
        addFacetText(Txt_03, ds("TPT").ds("MOT").ds("BRD").de("NAM"), "AN27" );
        // Nationality of transport at border
        addFacetText(Txt_04, ds("TPT").ds("MOT").ds("BRD").de("CTY"), "UN3" );
        // Number of packages
        addFacetNumeric(Txt_05, ds("PTY").ds("NBR").de("PCK"), "Pack_Nbr");
        // Number of seals
        addFacetNumeric(Txt_06, ds("TRS").ds("SLS").de("NBR"), "INT");
        // Mark of seals
        addFacetText(Txt_07, ds("TRS").ds("SLS").de("IDE"), "AN17");

        /* virtual SubDataSet of last document */
        int iSubDocNumber = this.getSubDocumentNumber(ctl_sds);
        // With no controls and no running operation, the number is 0 and is raised to 1, so at()
        // is never called with 0. With 2 controls during an "En route Control" operation, it is 3,
        // one past the existing ones.
        if(iSubDocNumber == 0) iSubDocNumber = 1;
        // Every checkbox and control-detail field below binds into this one subdocument.
        DSL_Control ctl = (DSL_Control) ctl_sds.at(iSubDocNumber);

        // Conform data: CheckBoxes
        // Identity of transport at departure conform flag
        addFacetCheckBox(Fld_01, ctl.ds("TPT").ds("DPA").de("NAM"));

        // Nationality of transport at departure conform flag
        addFacetCheckBox(Fld_02, ctl.ds("TPT").ds("DPA").de("CTY"));

        // Identity of transport at border conform flag
        addFacetCheckBox(Fld_03, ctl.ds("TPT").ds("BRD").de("NAM"));

        // Nationality of transport at border conform flag
        addFacetCheckBox(Fld_04, ctl.ds("TPT").ds("BRD").de("CTY"));

        // Quantity of packages conform flag
        addFacetCheckBox(Fld_05, ctl.ds("NBR").de("PCK"));

        // Number of seals conform flag
        addFacetCheckBox(Fld_06, ctl.ds("SLS").de("NBR"));

        // Mark of seals conform flag
        addFacetCheckBox(Fld_07, ctl.ds("SLS").de("IDE"));

        // Control details
        // E.Location of control
        addFacetText(Fld_11, ctl.de("LOC"), "AN35");

        // E.Date of control
        addFacetDate(Fld_08, ctl.de("DAT"), "Date");

        // E.Time of control
        addFacetDate(Fld_10, ctl.de("TIM"), "Time");

        // E.Comments
        addFacetMemo(Fld_09, ctl.de("FRE"), "X180*5*35");
    }


    /**
     * Disables every declaration and registration field; the conform checkboxes and control
     * details (Fld_01..Fld_11) are not changed here.
     */
    public void initRules() {

        // Initial data
        Txt_RegSer.setEnabled(false);
        Txt_RegNbr.setEnabled(false);
        Txt_RegDat.setEnabled(false);
        Txt_CtlNbr.setEnabled(false);

        Txt_01.setEnabled(false);
        Txt_02.setEnabled(false);
        Txt_03.setEnabled(false);
        Txt_04.setEnabled(false);
        Txt_05.setEnabled(false);
        Txt_06.setEnabled(false);
        Txt_07.setEnabled(false);
    }


    /* * L O C A L I Z A T I O N  * * */
    private static String lng(String property) {
        // Passes the key and the un.nattrs bundle name to IntlObj.createMessage.
        return IntlObj.createMessage("un.nattrs", property);
    }


    /** Number of the control subdocument to show: the count of existing ones,
     * plus one while an "En route Control" operation is running
     */
    private int getSubDocumentNumber(KNumberedSubDataSet subDoc) {
        int result = subDoc.countDocuments();
        // The name is compared below by exact, case-sensitive match; a null name leaves the count
        // unchanged, because equals is called on the literal.
        String sOperation = this.getKDocument().getOperationClassName();

        if("En route Control".equals(sOperation)) result++;
        return result;
    }

}
