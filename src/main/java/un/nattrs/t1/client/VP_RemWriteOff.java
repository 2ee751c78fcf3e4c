/*
 * Builds a 900×500 panel titled "Remaining Quantity & Weight": four general-information fields
 * from the declaration document and a table of its items with their remaining packages and weight.
 * initVisualControls lays out the labels, the fields and the table. initFacets then binds those
 * widgets to data paths of the D_T1 document. The item-table binding uses the KTable that
 * initVisualControls creates, so the layout step must run first.
 */
package un.nattrs.t1.client;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KBarCode;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

public class VP_RemWriteOff extends AWVisualTemplate implements C_T1 {

    transient KBarCode       Lbl_BarCode   = new KBarCode();

    private transient ElfField Fcx_IdeCuoCod = elfFieldPool.getElfField();
    private transient ElfField Fld_Declarant = elfFieldPool.getElfField();
    private transient ElfField Fdt_IdeDepDat = elfFieldPool.getElfField();
    private transient ElfField Fld_IdeRef    = elfFieldPool.getElfField();
    private transient ElfField Fdt_HisType   = elfFieldPool.getElfField();
    private transient ElfField Fld_HisPrc    = elfFieldPool.getElfField();
    private transient ElfField Fld_HisPrv    = elfFieldPool.getElfField();
    private transient ElfField Fld_HisVer    = elfFieldPool.getElfField();
    private transient ElfField Fld_HisTotNbr = elfFieldPool.getElfField();
    private transient ElfField Fld_HisTotMnt = elfFieldPool.getElfField();
    private transient KTable   itemtable;

    /**
     * The three column arrays are matched by index and each holds eight entries. Header i gets
     * width table_columns[i] and is filled from path colDOMMapper[i], so "Goods Description" is
     * 200 pixels wide and reads GDS.DSC. Adding a column means editing all three arrays and the
     * visualFacets array in initItemTableFacet.
     */
    private static final transient String[] colHeader    = { lng("Item Nbr."), lng("Goods Description"), lng("Commodity code"), lng("Pkg. type"), lng("Total pkg."), lng("Weight"), lng("Rem. pkgs."), lng("Rem. weight") };
    private int[] table_columns = { 70, 200, 100, 100, 100, 100, 100, 100 };
    private static final transient String[] colDOMMapper = { "RNK", "GDS.DSC", "TAR.HSC.NB1", "PCK.TYP.COD", "PCK.NBR", "VIT.WGT.NET", "REM.PCK.NBR", "REM.WGT.NET" };

    /************************************************************************
     * Constructor
     ************************************************************************/
    public VP_RemWriteOff()
    {
        super("asybrk.SAD", 900, 500);
        initVisualControlsI18n ();
    }

    protected boolean isBackgroundPaneUsed() {
        return false;
    }

    public void setBarcodeProperties(KBarCode barCode) {
        barCode.setBarCodeType(13);
        barCode.setTitle("");
        barCode.setCheckCharacter(true);

        barCode.setCode128Set('C');
        barCode.setUPCESytem('1');
        barCode.setBarHeightCM(1.1); // In Centimeter units
        barCode.setLeftMarginCM(0.1);
        barCode.setTopMarginCM(0.1);
        barCode.setBarCodeForeground(Color.black);
        barCode.setBarCodeBackground(Color.white);
    }

    public void initVisualControls() {
        addTitleStripeAndFlag(0, 0, 900, 25, lng("Remaining Quantity & Weight"));
        // Every General Information label sits at 65 + PADDING, with its field 20 pixels lower, so
        // changing this value moves the whole block. The items table uses the fixed position (30,
        // 200) and does not follow it.
        int genInfoTitledBorderLocation = 65;
        addTitledBorder(10, genInfoTitledBorderLocation, 890, PADDING + 60 + BOTTOM_PADDING, lng("General Information"));
        add(20, genInfoTitledBorderLocation + PADDING, 160, 20, lng("Declarant"));
        add(210, genInfoTitledBorderLocation + PADDING, 128, 20, lng("Date of departure"));
        add(485, genInfoTitledBorderLocation + PADDING, 250, 20, lng("Reference number"));
        add(710, genInfoTitledBorderLocation + PADDING, 250, 20, lng("Office of departure "));

        // The Items border starts 100 pixels lower, at y 165, and is 360 plus padding tall, so it
        // encloses the scroll pane placed at y 200 with height 330.
        addTitledBorder(10, genInfoTitledBorderLocation+100, 890, PADDING + 360 + BOTTOM_PADDING, lng("Items") );
        add(20,  genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_Declarant, lng("Declarant"));
        add(210, genInfoTitledBorderLocation + PADDING + 20, 110, 20, Fdt_IdeDepDat, lng("Date of departure"));
        add(485, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_IdeRef, lng("Reference Number"));
        add(710, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fcx_IdeCuoCod, lng("Office Code"));
        // This call creates itemtable, and initItemTableFacet uses it without a null check, so
        // binding facets before this method runs would throw a NullPointerException.
        initTables();
    }

    public void initFacets() {
        D_T1 doc = (D_T1) getDocument();
        addFacetText(Fld_Declarant, doc.ds("DEC").de("COD"), "UX17");
        addFacetDate(Fdt_IdeDepDat, doc.ds("IDE").ds("CUO").ds("DPA").de("DAT"), "Date");
        addFacetText(Fld_IdeRef, doc.ds("DEC").ds("REF").de("NBR"), "UX17");
        addFacetText(Fcx_IdeCuoCod, doc.ds("IDE").ds("CUO").ds("DPA").de("COD"), "UX17");
        initItemTableFacet();
    }

    /**
     * Binds the ITM sub-data-set to itemtable with one JTextField facet per column, in colHeader
     * order. Column widths are applied only after the table facet is registered.
     */
    private void initItemTableFacet() {
        D_T1 doc = (D_T1) getDocument();
        SubDataSet decl = (SubDataSet) doc.ds("ITM");
        DataField dataField = new DataField("ITM", decl);

        final VisualFacet[] visualFacets = new VisualFacet[]{
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl, new JTextField()),
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl,new JTextField()),
                new VisualFacetJTextField(decl,new JTextField())
        };
        addVisualFacet(new VisualFacetJTableSDS(dataField, itemtable, colHeader, colDOMMapper, visualFacets, false, true));
        itemtable.customizeTable(table_columns, null);
    }

    private void initTables() {
        /********************************************************************
         * Recap table of all items
         ********************************************************************/
        if (itemtable == null) {
            itemtable = new KTable(getDefaultJLabelFont(), 20, true);
            JScrollPane sp = new JScrollPane(itemtable);
            add(30, 200, 845, 330, sp);
        }
    }

    public void initRules() {
    }

    /**
     * Static, so the static colHeader array can build its captions while the class is initialized.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }

}
