/*
 * Builds the form for one T1 document. It shows four general fields (declarant code, departure
 * date, declaration reference number and departure office code) and a nine-column table of the
 * rows in the document's HIS data set. initVisualControls lays out the labels and fields and
 * creates the item table. initFacets then binds each field and the table to the document's data
 * elements. The table binding uses the table object, so initVisualControls must have run before
 * initFacets. Column headers, column widths, data paths and cell editors are four parallel arrays
 * matched by index.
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

/**
 * Visual panel for writing off the historic records.
 *
 */
public class VP_HisWriteOff extends AWVisualTemplate implements C_T1 {

    transient KBarCode Lbl_BarCode = new KBarCode();

    //-----------------------------
    // Basic Information Fields
    //-----------------------------
    private transient ElfField Fcx_IdeCuoCod = elfFieldPool.getElfField();
    private transient ElfField Fld_Declarant = elfFieldPool.getElfField();
    private transient ElfField Fdt_IdeDepDat = elfFieldPool.getElfField();
    private transient ElfField Fld_IdeRef = elfFieldPool.getElfField();

    //-----------------------------
    // Historic Information Field
    //-----------------------------
    private transient ElfField Fdt_HisType = elfFieldPool.getElfField();
    private transient ElfField Fld_HisPrc = elfFieldPool.getElfField();
    private transient ElfField Fld_HisPrv = elfFieldPool.getElfField();
    private transient ElfField Fld_HisVer = elfFieldPool.getElfField();
    private transient ElfField Fld_HisTotNbr = elfFieldPool.getElfField();
    private transient ElfField Fld_HisTotMnt = elfFieldPool.getElfField();

    private transient KTable itemtable;

    //-----------------------------
    // Items table declarations
    //-----------------------------
    private static final transient String[] colHeader = new String[] {
                                                            lng( "Dec." ),
                                                            lng( "Office" ),
                                                            lng( "Reg. No." ),
                                                            lng( "Reg. Dat." ),
                                                            lng( "Item Nbr" ),
                                                            lng( "Commodity code" ),
                                                            lng( "Pkg. type" ),
                                                            lng( "Total pkg." ),
                                                            lng( "Weight" )
                                                        };

    /**
     * Pixel widths of the table columns, by index with colHeader and colDOMMapper. All three
     * arrays, and the editor array in initItemTableFacet, must keep nine entries in the same
     * order; for example, index 5 is the 200-pixel Commodity code column filled from TAR.HSC.NB1.
     */
    private int[] table_columns = new int[] { 100, 100, 100, 100, 70, 200, 100, 100, 100 };
    

    /**
     * Data paths that feed each table column, in the same order as colHeader and table_columns.
     */
    private static final transient String[] colDOMMapper = new String[] {
                                                                "DEC.COD",
                                                                "IDE.CUO.DPA.COD",
                                                                "IDE.REG.NBR",
                                                                "IDE.REG.DAT",
                                                                "IDE.ITM",
                                                                "TAR.HSC.NB1",
                                                                "PCK.TYP.COD",
                                                                "PCK.NBR",  
                                                                "VIT.WGT.NET"
                                                           };

    /** Creates a new instance of VP_HisWriteOff */
    public VP_HisWriteOff() {
        super( "asybrk.SAD", 900, 500 );
        initVisualControlsI18n();
    }

    protected boolean isBackgroundPaneUsed() {
        return false;
    }

    /**
     * Initializes the Bar Code.
     * @param barCode
     */
    public void setBarcodeProperties( KBarCode barCode ) {
        // Applies a fixed barcode configuration to the component passed in and reads no state of
        // this panel, so it can be applied to any KBarCode.
        barCode.setBarCodeType( 13 );
        barCode.setTitle( "" );
        barCode.setCheckCharacter( true );
        barCode.setCode128Set( 'C' );
        barCode.setUPCESytem( '1' );
        barCode.setBarHeightCM( 1.1 );
        barCode.setLeftMarginCM( 0.1 );
        barCode.setTopMarginCM( 0.1 );
        barCode.setBarCodeForeground( Color.black );
        barCode.setBarCodeBackground( Color.white );
    }

    /**
     * Initializes the controls used in this visual panel.
     */
    public void initVisualControls() {
        // Every control is placed with absolute bounds (x, y, width, height), and the General
        // Information rows are offset from genInfoTitledBorderLocation, so changing that one value
        // moves the whole block.
        addTitleStripeAndFlag( 0, 0, 900, 25, lng( "Generated T1s" ) );

        int genInfoTitledBorderLocation = 65;
        
        addTitledBorder( 10, genInfoTitledBorderLocation, 890, PADDING + 60 + BOTTOM_PADDING, lng( "General Information" ) );
        // The label row sits PADDING below the border top, and the matching input row is 20 pixels
        // lower at the same x positions (20, 210, 485, 710), so each label lines up over its
        // field.
        add( 20, genInfoTitledBorderLocation + PADDING, 160, 20, lng("Declarant") );
        add(  210, genInfoTitledBorderLocation + PADDING, 128, 20, lng( "Date of departure" ) ); 
        add(  485, genInfoTitledBorderLocation + PADDING, 250, 20, lng( "Reference number" ) );
        add(  710, genInfoTitledBorderLocation + PADDING, 250, 20, lng( "Office of departure " ) );
        
        // The Items border starts 100 pixels below the General Information border (at y 165 with
        // the value 65). The table scroll pane added in initTables has fixed bounds at y 200, so
        // moving genInfoTitledBorderLocation shifts this border but not the table.
        addTitledBorder( 10, genInfoTitledBorderLocation + 100, 890, PADDING + 360 + BOTTOM_PADDING, lng( "Items" ) );

        
        add( 20,  genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_Declarant, lng( "Declarant" ) );
        add(  210, genInfoTitledBorderLocation + PADDING + 20, 110, 20, Fdt_IdeDepDat, lng( "Date of departure" ) ); 
        add(  485, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_IdeRef, lng( "Reference Number" ) );
        add(  710, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fcx_IdeCuoCod, lng( "Office Code" ) );

        // Must run here, during control layout, because it creates itemtable, which
        // initItemTableFacet later binds and resizes.
        initTables();
    }

    /**
     * Initializes the facets.
     */
    public void initFacets() {
        D_T1 doc = ( D_T1 ) getDocument();

        addFacetText( Fld_Declarant, doc.ds( "DEC" ).de( "COD" ), "UX17" );
        addFacetDate( Fdt_IdeDepDat, doc.ds( "IDE" ).ds( "CUO" ).ds( "DPA" ).de("DAT"), "Date" );
        addFacetText( Fld_IdeRef, doc.ds( "DEC" ).ds( "REF" ).de( "NBR" ), "UX17" );
        addFacetText( Fcx_IdeCuoCod, doc.ds( "IDE" ).ds( "CUO" ).ds( "DPA" ).de( "COD" ), "UX17" );

        initItemTableFacet();
    }

    private void initItemTableFacet() {
        D_T1 doc = ( D_T1 ) getDocument();
        // The cast requires the document's HIS node to be a SubDataSet; any other type fails here
        // with a ClassCastException. The same node is then wrapped in a DataField named HIS for
        // the table facet.
        SubDataSet decl = ( SubDataSet ) doc.ds( "HIS" );
        DataField d = new DataField( "HIS", decl );

        // One text-field editor per column, each on the HIS set with its own new JTextField; the
        // array length must equal the nine columns of colHeader and colDOMMapper.
        VisualFacet vf[] = new VisualFacet[] {
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() ),
                                               new VisualFacetJTextField( decl, new JTextField() )
                                             };

        addVisualFacet( new VisualFacetJTableSDS( d, itemtable, colHeader, colDOMMapper, vf, false, true ) );
        // Column widths are applied after the facet is attached. itemtable is still null here if
        // initTables has not yet run.
        itemtable.customizeTable( table_columns, null );
    }

    private void initTables() {
        // The null check creates the table only once, so a repeated call to initVisualControls
        // does not add a second table and scroll pane.
        if ( itemtable == null ) {
            itemtable = new KTable( getDefaultJLabelFont(), 20, true );

            JScrollPane sp = new JScrollPane( itemtable );
            add( 30, 200, 845, 330, sp );
        }
    }

    public void initRules() {
    }

//--------------------------------------------------------------------------
// PRIVATE Usefull Methods
//--------------------------------------------------------------------------    
    /**
     * lng is an alias for IntlObj.createMessage method that is used for
     * message internalization.
     *@param String property Name of the property to be internazionalized
     *@return String of  internazionalized property
     */
    private static String lng(String property) {
            // Every label, header and caption in the panel is resolved through the un.nattrs
            // message set. colHeader calls this while the class is being initialized, before any
            // instance exists.
            return IntlObj.createMessage("un.nattrs", property);
    }    
    
}
