/*
 * Builds the T1 acknowledgment screen from four parts: a title stripe, a general-information group
 * (voyage, departure date, reference, office code), a write-off group (type, reference, model,
 * package and tax totals) and a scrollable item table. The constructor passes a name and a 900x500
 * size to the template, then calls initVisualControlsI18n. initVisualControls places the labels
 * and fields and creates the table through initTables. initFacets then binds each field and table
 * column to elements of the attached data set. initItemTableFacet reads the itemtable field that
 * initTables sets, so initVisualControls has to run before initFacets.
 */
package un.nattrs.t1.client;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KBarCode;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;

public class VP_Acknowledgment extends AWVisualTemplate implements C_T1{

	/////////////////////////////////////////////////////////////////////////
	//-Control definition
	/////////////////////////////////////////////////////////////////////////
	transient KBarCode Lbl_BarCode = new KBarCode();
   /**
    * Each field comes from the shared elfFieldPool, is placed in initVisualControls and is bound
    * in initFacets. Fcx_IdeCuoCod maps to IDE/CUO/COD, the other Ide fields to IDE elements, and
    * the His fields to HIS or HIS/TOT elements.
    */
   private transient ElfField Fcx_IdeCuoCod = elfFieldPool.getElfField();
   private transient ElfField Fld_IdeVoyNbr = elfFieldPool.getElfField(); 
   private transient ElfField Fdt_IdeDepDat = elfFieldPool.getElfField(); 
   private transient ElfField Fld_IdeBolRef = elfFieldPool.getElfField();
   private transient ElfField Fdt_HisType = elfFieldPool.getElfField();  
   private transient ElfField Fld_HisPrc = elfFieldPool.getElfField(); 
   private transient ElfField Fld_HisPrv = elfFieldPool.getElfField(); 
   private transient ElfField Fld_HisVer = elfFieldPool.getElfField(); 
   private transient ElfField Fld_HisTotNbr = elfFieldPool.getElfField();
   private transient ElfField Fld_HisTotMnt = elfFieldPool.getElfField();

   // ****** ItemTable
 
   private transient  KTable itemtable;
   
   /**
    * Item table headers. Index i here must match colDOMMapper[i], table_columns[i] and fac[i] in
    * initItemTableFacet, so all four stay at eight entries and change together.
    */
   private static final transient String colHeader[] = {
       lng("Item Nbr."),
       lng("Goods Description"),
       lng("Commodity code"),
       lng("Weight"),
       lng("Value"),
       lng("Taxes"),
       lng("Pkg. type"),
       lng("Pkg. number"),
       };	

   /**
    * Pixel widths passed to customizeTable, one per header; for example "Item Nbr." gets 70 and
    * "Goods Description" gets 200.
    */
   private int table_columns[] = {70,200,100,100,100,100,100, 100};
   
   /**
    * Element read from each ITM row for the matching column; for example column 4, "Weight", shows
    * GDS.WGT and column 7, "Pkg. type", shows GDS.STA.COD.
    */
   private static final transient String colDOMMapper[] = {
       "NUM",
       "GDS.DSC",
       "GDS.HSC",
       "GDS.WGT",
       "GDS.VAL",
       "GDS.TAX",
       "GDS.STA.COD",
       "GDS.STA.NBR"
       };        
	
	//**************
	//Initialize Pane where stripes (on background) are needed.
	//**************
	protected boolean isBackgroundPaneUsed() {
		// Returning false tells the template not to set up the striped background pane for this
		// screen.
		return(false);
	}

	//**************
	//Constructor of the visual pane
	//**************
	public VP_Acknowledgment() {
			//***** Do not remove!
			super("asybrk.SAD", 900, 500);
			//*****
			initVisualControlsI18n(); 
	}
	
	//**************
	//Barcode appearance
	//**************
	public void setBarcodeProperties(KBarCode barCode){  
            // Same settings as VP_Control.setBarcodeProperties: type code 13, Code 128 set C with
            // a check character, empty title, 1.1 cm bars, 0.1 cm left and top margins, black on
            // white.
            barCode.setBarCodeType(13);
            barCode.setTitle("");
            barCode.setCheckCharacter(true);
            barCode.setCode128Set('C');
            barCode.setUPCESytem('1');
            barCode.setBarHeightCM(1.1);
            barCode.setLeftMarginCM(0.1);
            barCode.setTopMarginCM(0.1);
            barCode.setBarCodeForeground(Color.black);
            barCode.setBarCodeBackground(Color.white);
    }

	//**************
	//initVisualControls
	//**************
	public void initVisualControls() {
	    // Top of the General Information border; every row is placed relative to it, with labels
	    // at 65 + PADDING and fields 20 px lower. The Write-off and Items borders start 100 and
	    // 200 px further down, at 165 and 265.
	    int genInfoTitledBorderLocation = 65;
	    addTitleStripeAndFlag(0, 0, 900, 25, lng("T1 - Acknowledgment"));
	    addTitledBorder(10, genInfoTitledBorderLocation, 890, PADDING + 60 + BOTTOM_PADDING, lng("General Information"));
	    add(20, genInfoTitledBorderLocation + PADDING, 160, 20, lng("Voyage number"));
	    add(210, genInfoTitledBorderLocation + PADDING, 128, 20, lng("Date of departure"));
	    add(485, genInfoTitledBorderLocation + PADDING, 250, 20, lng("Waybill reference number"));
	    add(710, genInfoTitledBorderLocation + PADDING, 250, 20, lng("Office of departure / arrival"));
        
	    addTitledBorder(10, genInfoTitledBorderLocation + 100, 890, PADDING + 60 + BOTTOM_PADDING, lng("Write-off"));
	    add(20, genInfoTitledBorderLocation + PADDING + 100, 100, 20, lng("Type"));
	    add(210, genInfoTitledBorderLocation + PADDING + 100, 110, 20, lng("Reference"));
	    add(400, genInfoTitledBorderLocation + PADDING + 100, 110, 20, lng("Model"));
	    add(580, genInfoTitledBorderLocation + PADDING + 100, 110, 20, lng("Total Packages"));
	    add(730, genInfoTitledBorderLocation + PADDING + 100, 110, 20, lng("Total Taxes"));
	    
        // This border follows genInfoTitledBorderLocation, but initTables adds the table at a
        // fixed y of 290, so changing that offset moves the border without moving the table.
        addTitledBorder(10, genInfoTitledBorderLocation + 200, 890, PADDING + 200 + BOTTOM_PADDING, lng("Items"));
        //first stripe
        
        add(20, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_IdeVoyNbr, lng("Voyage number"));
        add(210, genInfoTitledBorderLocation + PADDING + 20, 110, 20, Fdt_IdeDepDat, lng("Date of departure"));
        add(485, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fld_IdeBolRef, lng("Bill of lading reference"));
        add(710, genInfoTitledBorderLocation + PADDING + 20, 160, 20, Fcx_IdeCuoCod, lng("Office Code"));
        //second stripe
        add(20, genInfoTitledBorderLocation + PADDING +  120, 160, 20, Fdt_HisType, lng("Type"));
        add(210, genInfoTitledBorderLocation + PADDING + 120, 160, 20, Fld_HisPrv, lng("Reference"));
        add(400, genInfoTitledBorderLocation + PADDING + 120, 110, 20, Fld_HisPrc, lng("Model"));
        add(580, genInfoTitledBorderLocation + PADDING + 120, 110, 20, Fld_HisTotNbr, lng("Total Packages"));
        add(730, genInfoTitledBorderLocation + PADDING + 120, 160, 20, Fld_HisTotMnt, lng("Total Taxes"));
        initTables();
	}

	//**************
	//initFacets -- Handle everything that's needed to run
	//              the pane.
	//**************
	public void initFacets() {
	    // Each path below starts from the attached data set, and the last argument names the
	    // format the facet applies. The package total uses the positive-only numeric facet, while
	    // the tax total uses the plain numeric one.
	    DataSet acknownledgment =  getAttachedDataSet();
	    addFacetText(Fld_IdeVoyNbr, acknownledgment.ds("IDE").de("VOY"), "UX17");
	    addFacetDate(Fdt_IdeDepDat, acknownledgment.ds("IDE").de("DAT"), "Date");
	    addFacetText(Fld_IdeBolRef, acknownledgment.ds("IDE").de("REF"), "UX17");
	    addFacetText(Fcx_IdeCuoCod,  acknownledgment.ds("IDE").ds("CUO").de("COD"), "UX17");        
	    addFacetText(Fdt_HisType, acknownledgment.ds("HIS").de("TYP"), "UX17");
	    addFacetText(Fld_HisPrv, acknownledgment.ds("HIS").de("PRV"), "UX17");
	    addFacetText(Fld_HisPrc, acknownledgment.ds("HIS").de("PRC"), "UX17");
	    addFacetNumericPositive(Fld_HisTotNbr, acknownledgment.ds("HIS").ds("TOT").de("NBR"), "Nbr_of_Items");
        addFacetNumeric(Fld_HisTotMnt, acknownledgment.ds("HIS").ds("TOT").de("MNT"), "NMU");
		initItemTableFacet();        
	}
	private void initItemTableFacet() {
        
	        DataSet acknownledgment =  getAttachedDataSet();
	        // The table facet needs ITM as a SubDataSet; any other DataSet type there throws
	        // ClassCastException.
	        SubDataSet decl = (SubDataSet) acknownledgment.ds("ITM");
	        // Wraps the item set in a DataField named ITM, which is the form VisualFacetJTableSDS
	        // takes as its first argument.
	        DataField d = new DataField("ITM", decl);
	        
	        // One text-field editor per column, all on the same item set, in the order of
	        // colHeader and colDOMMapper.
	        VisualFacet fac[] = new VisualFacet[8];
	        fac[0] = new VisualFacetJTextField(decl, new JTextField());
	        fac[1] = new VisualFacetJTextField(decl, new JTextField());
	        fac[2] = new VisualFacetJTextField(decl, new JTextField());
	        fac[3] = new VisualFacetJTextField(decl, new JTextField());
	        fac[4] = new VisualFacetJTextField(decl, new JTextField());
	        fac[5] = new VisualFacetJTextField(decl, new JTextField());
	        fac[6] = new VisualFacetJTextField(decl, new JTextField());
	        fac[7] = new VisualFacetJTextField(decl, new JTextField());
	        addVisualFacet(new VisualFacetJTableSDS(d, this.itemtable,
	            colHeader,
	            colDOMMapper,
	            fac,false, true));
	         // Applies the table_columns widths. This dereferences itemtable, so it throws
	         // NullPointerException if initTables has not run.
	         this.itemtable.customizeTable(table_columns, null);

	    } 
        
        private void initTables() {
            // The null check keeps a second call from creating and adding another table.
            if (itemtable == null) {
                itemtable = new KTable(getDefaultJLabelFont(), 20, true);
                JScrollPane sp = new JScrollPane(itemtable);
                // Placed at x 30, y 290, 845 by 190 px, just inside the Items border drawn at y
                // 265.
                add(30, 290, 845, 190, sp);
            }
        }
    //**************
	//initFacetListeners
	//**************
	public void initRules() {

	}

	private static String lng(String dicKey) {
	    // Looks dicKey up in the un.nattrs messages. The English label is itself the key, so
	    // editing a label string changes which entry is found.
	    return IntlObj.createMessage("un.nattrs",dicKey);
	}

}
