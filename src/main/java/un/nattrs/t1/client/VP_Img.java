package un.nattrs.t1.client;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.swing.KButton;
import so.swing.KImageViewer;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.rules.R_ImageComparator;

/**
 * Shows two inspection images, one for the entry point and one for the exit point, each bound to
 * an element of the IMG set.
 */
public class VP_Img extends AWVisualTemplate implements C_T1
{
	private transient KImageViewer Img_Transport  =  new KImageViewer();
	private transient KImageViewer Img_Document   =  new KImageViewer();

	private transient JLabel Lbl_Progress = new JLabel();
	private transient R_ImageComparator imageComparator = null; 

	private transient KButton Btn_StartCompareImage = null;
	private transient KButton Btn_EndCompareImage = null;

	/** Creates a new instance of VP_Img */
	public VP_Img()
	{
		// Size is 925 by 925. The two 345-high borders start at y 55 and 410, so the lower one
		// ends at 755.
		super( "asybrk.SAD", 925, 925 );
		initVisualControlsI18n();
	}

	protected boolean isBackgroundPaneUsed()
	{ return true; }

	public void initVisualControls()
	{
		addTitleStripeAndFlag( 0, 0, 925, 25, lng("T1 - Non Intrusive Inspection") );
		
		addTitledBorder( 10, 55, 915, 345, lng("Non Intrusive Inspection - Entry point") );
		addTitledBorder( 10, 410, 915, 345, lng("Non Intrusive Inspection - Exit point") );

		// Each viewer sits inside its border, 35 and 25 below the respective border top.
		add( 48, 90, 858, 300, Img_Transport, lng("Non Intrusive Inspection - Entry point") );
		add( 48, 435, 858, 300, Img_Document, lng("Non Intrusive Inspection - Exit point") );
	}

	public void initFacets()
	{
		// The entry-point viewer is bound to NI1 and the exit-point viewer to NI2. The field names
		// do not follow the captions.
		D_T1 doc =  ( D_T1 ) getDocument();

		// Transport
		addFacet( Img_Transport, doc.ds( "IMG" ).de( "NI1" ) );
		// Document
		addFacet( Img_Document, doc.ds( "IMG" ).de( "NI2" ) );
	}

	public void initRules()
	{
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
            return IntlObj.createMessage("un.nattrs", property);
    }
}
