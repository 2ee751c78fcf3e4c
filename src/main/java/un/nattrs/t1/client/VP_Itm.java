/*
 * Lays out and binds the editing form for one goods item of a T1 document. The form covers
 * packages and marks, container numbers, description of goods, commodity code, gross and net mass,
 * the previous-document reference and up to four attached documents. The fields are bound to the
 * data set attached to this panel rather than to the document root. The document itself only
 * supplies the lookup tables for package kinds and attached-document codes. initRules then makes
 * the item number read-only.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

public class VP_Itm extends AWVisualTemplate implements C_T1
{
	// 31
	transient ElfField  Fld_32		= elfFieldPool.getElfField();
	transient ElfField  Ftx_31b		= elfFieldPool.getElfField();

	// 14
	transient ElfField  Fld_31e		= elfFieldPool.getElfField();
	transient ElfField  Fcx_31f		= elfFieldPool.getElfField();
	transient ElfField  Fcx_31g		= elfFieldPool.getElfField();

	transient ElfField  Fld_33a		= elfFieldPool.getElfField();

	transient ElfField  Fld_35		= elfFieldPool.getElfField();
	transient ElfField  Fld_31i		= elfFieldPool.getElfField();
	transient ElfField  Fld_32i		= elfFieldPool.getElfField();
	transient ElfField  Fld_38		= elfFieldPool.getElfField();


	transient ElfField  Ftx_31j		= elfFieldPool.getElfField();

	transient ElfField  Fld_40		= elfFieldPool.getElfField();

	/**
	 * Attached-document fields come in trios of code, reference and date, one trio per data set
	 * AT1 to AT4; for example, Fld_14d, Fld_14e and Fld_14f belong to AT2.
	 */
	transient ElfField  Fld_14a		= elfFieldPool.getElfField();
	transient ElfField  Fld_14b		= elfFieldPool.getElfField();
	transient ElfField  Fld_14c		= elfFieldPool.getElfField();

	transient ElfField  Fld_14d		= elfFieldPool.getElfField();
	transient ElfField  Fld_14e		= elfFieldPool.getElfField();
	transient ElfField  Fld_14f		= elfFieldPool.getElfField();

	transient ElfField  Fld_14g		= elfFieldPool.getElfField();
	transient ElfField  Fld_14h		= elfFieldPool.getElfField();
	transient ElfField  Fld_14i		= elfFieldPool.getElfField();

	transient ElfField  Fld_14j		= elfFieldPool.getElfField();
	transient ElfField  Fld_14k		= elfFieldPool.getElfField();
	transient ElfField  Fld_14l		= elfFieldPool.getElfField();


	/** Creates a new instance of VP_Itm */
	public VP_Itm()
	{
		super( "nattrs.T1.ITM", 900, 480 );
		initVisualControlsI18n();
	}

	public void intermediateReinit()
	{
		// Runs the same localized control build as the constructor.
		initVisualControlsI18n();
	}

	protected boolean isBackgroundPaneUsed()
	{ return false; }


	public void initVisualControls()
	{
		// All labels and inputs use absolute bounds. The caption of box 31 is stacked in the left
		// column in 15-pixel steps (y 52, 67, 82, 97).
		add( 0, 52, 70, 10, lng("31 Packages") );  
		add( 81, 50, 400, 18, lng("Marks and numbers - Containers No(s) - Number and kind") );

		add( 10, 67, 70, 10, lng("and") ); 
		add( 10, 82, 70, 10, lng("description") ); 
		add( 10, 97, 70, 10, lng("of goods") ); 

		add( 81, 68, 80, 17, lng("Marks & no") );

		add( 81, 86, 80, 17, lng("of packages") );

		add( 81, 104, 90, 18, lng("Nbr & Kind") );
		add( 81, 143, 100, 18, lng("Containers No(s)") );


		// The caption of box 44 is stacked in 15-pixel steps from y 232 to 307, beside the four
		// attached-document rows.
		add( 0, 232, 70, 10, lng("44 Add. info") ); 
		add( 4, 247, 70, 10, lng("Documents") );
		add( 4, 262, 70, 10, lng("Produced") );
		add( 4, 277, 70, 10, lng("Certificates") );
		add( 4, 292, 70, 10, lng("and autho-") );
		add( 4, 307, 70, 10, lng("risation") );

		add( 554, 50, 61, 18, lng("32 Item") );
		add( 616 , 50 , 208, 18, lng("33 Commodity code") );

		add( 590, 68, 20, 18, lng("No.") );

		add( 721, 89, 135, 18, lng("35 Gross mass (kg)") );

		add( 721, 128, 130, 18, lng("38 Net mass (kg)") );

		add( 616, 169, 311, 18, lng("40 Summary declaration / Previous document") );

		add( 737, 249, 63, 18, lng("A.I. Code") );

		add( 183, 66, 357, 36,  Ftx_31b , lng("Marks and numbers of packages") );

		add( 183, 105, 48, 18,  Fld_31e , lng("Number of packages - item") );

		add( 246, 105, 40, 18,  Fcx_31f , lng("Kind of packages - code")) ;

		add( 180, 144, 200 ,18 ,  Fld_31i , lng("Container Number(1)"));

		add( 81, 186, 522, 42,   Ftx_31j , lng("Description of goods") );

		// The four attached-document rows sit 23 pixels apart at y 239, 262, 285 and 308, with the
		// code at x 81, the reference at x 152 and the date at x 476.
		add( 81, 239, 50, 18,   Fld_14a , lng("Attached documents - code(1)") );

		add( 152, 239, 304, 18,   Fld_14b , lng("Attached documents - Reference(1)") );

		add( 81, 262, 50, 18,   Fld_14d , lng("Attached documents - code (2)") );

		add( 152, 262, 304, 18,   Fld_14e , lng("Attached documents - Reference (2)") );

		add( 81, 285, 50, 18,   Fld_14g , lng("Attached documents - code (3)") );

		add( 152, 285, 304, 18,   Fld_14h , lng("Attached documents - Reference (3)") );

		add( 81, 308, 50, 18,   Fld_14j , lng("Attached documents - code  (4)") );

		add( 152, 308, 304, 18,   Fld_14k , lng("Attached documents - Reference (4)") );

		add( 306, 105, 234, 18,   Fcx_31g , lng("Kind of packages - name") );

		add( 400, 144, 200, 18,   Fld_32i , lng("Container Number(2)") );

		add( 476, 239, 130, 18,   Fld_14c , lng("Attached documents - Date(1)") );

		add( 476, 262, 130, 18,   Fld_14f , lng("Attached documents - Date (2)") );

		add( 476, 285, 130, 18,   Fld_14i , lng("Attached documents - Date (3)") );

		add( 476, 308, 130, 18,   Fld_14l , lng("Attached documents - Date (4)") );


		// The item number and commodity code sit at x 552 and 618, the row just below their
		// captions 32 Item and 33 Commodity code at y 50.
		add( 552, 66, 30, 18 , Fld_32  , lng("Item number"));

		add( 618, 66,  90, 18 , Fld_33a  , lng("Harmonized system commodity code"));

		add( 723, 107 , 129, 18 , Fld_35  , lng("Gross mass"));

		add( 723, 147 , 129, 18 , Fld_38  , lng("Net mass"));

		add( 618, 186, 309, 18 , Fld_40  , lng("Summary declaration/Previous document reference"));
	}

	public void initFacets()
	{
		D_T1 doc = ( D_T1 ) getDocument();
		// Every path below is relative to the attached item data set; doc is used only to fetch
		// htModel lookup tables.
		DataSet itm = getAttachedDataSet();

		addFacetNumeric( Fld_32, itm.de("RNK"), "Itm_Nbr" );

		// 31
		DataSet pck = itm.ds("PCK");
		addFacetMemo( Ftx_31b, pck.de("MRK"), "X72*2*35" );

		addFacetNumeric( Fld_31e, pck.de("NBR"), "Pack_Nbr" );

		// Package kind code and name are two historized facets on the same UN_PKG_TAB lookup,
		// using columns 0 and 3, and each is bound to its own element of PCK.TYP.
		addFacetHistorize(  Fcx_31f, itm.ds("PCK").ds("TYP").de ("COD"), doc.htModel( "UN_PKG_TAB",0 ), "PCK_CODNAM" );
		addFacetHistorize(  Fcx_31g, itm.ds("PCK").ds("TYP").de ("NAM"), doc.htModel( "UN_PKG_TAB",3 ), "PCK_NAM" );

		DataSet gds = itm.ds("GDS");

		// The two container numbers, CT1 and CT2, each have their own field and share the same
		// format.
		addFacetText( Fld_31i, gds.ds("CTN").de("CT1"), "UN17" );   
		addFacetText( Fld_32i, gds.ds("CTN").de("CT2"), "UN17" );
		addFacetMemo( Ftx_31j, gds.de("DSC"), "X135*3*44" );

        addFacetText( Fld_33a, itm.ds("TAR").ds("HSC").de("NB1"), "HS_Code" );

		// Gross and net mass share the WGT format and the VIT.WGT data set.
		DataSet wgt = itm.ds("VIT").ds("WGT");
		addFacetNumeric( Fld_35, wgt.de("GRS"), "WGT" );   
		addFacetNumeric( Fld_38, wgt.de("NET"), "WGT" );

		addFacetText( Fld_40, itm.ds("LNK").de("TPT"), "X26" );

		DataSet att = itm.ds("ATT");  

		// Each attached-document code uses column 0 of UN_ATD_TAB; the four rows differ only in
		// the AT1 to AT4 data set they read.
		addFacetHistorize( Fld_14a, att.ds("AT1").de("COD"), doc.htModel( "UN_ATD_TAB",0 ), "ATD_CODNAM" ); 
		addFacetText( Fld_14b, att.ds("AT1").de("REF"), "AN35" );
		addFacetDate( Fld_14c, att.ds("AT1").de("DAT"), "Date" );

		addFacetHistorize( Fld_14d, att.ds("AT2").de("COD"), doc.htModel( "UN_ATD_TAB",0 ), "ATD_CODNAM" );
		addFacetText( Fld_14e, att.ds("AT2").de("REF"), "AN35" );
		addFacetDate( Fld_14f, att.ds("AT2").de("DAT"), "Date" );

		addFacetHistorize( Fld_14g, att.ds("AT3").de("COD"), doc.htModel( "UN_ATD_TAB",0 ), "ATD_CODNAM" );
		addFacetText( Fld_14h, att.ds("AT3").de("REF"), "AN35" );
		addFacetDate( Fld_14i, att.ds("AT3").de("DAT"), "Date" );
		
		addFacetHistorize( Fld_14j, att.ds("AT4").de("COD"), doc.htModel( "UN_ATD_TAB",0 ), "ATD_CODNAM" );
		addFacetText( Fld_14k, att.ds("AT4").de("REF"), "AN35" );
		addFacetDate( Fld_14l, att.ds("AT4").de("DAT"), "Date" );
	}

	public void initRules()
	{
		// 32
		Fld_32.setEnabled(false);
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
            // Resolves captions in the un.nattrs message set, the same set used by the other
            // panels in this package.
            return IntlObj.createMessage("un.nattrs", property);
    }
}
