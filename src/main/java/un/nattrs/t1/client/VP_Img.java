/*
 * Displays the two non-intrusive-inspection images held in the document's IMG.NI1 and IMG.NI2
 * fields and lets the user compare them. The Compare button decodes the bytes of both fields,
 * aborts any comparison still running and starts a new R_ImageComparator that reports progress in
 * Lbl_Progress. The Stop button aborts the current comparison. When a comparison ends without
 * being interrupted, the compared images and the difference ratio are shown in a dialog on the
 * Swing event thread.
 */
package un.nattrs.t1.client;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.swing.KButton;
import so.swing.KImageViewer;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.rules.R_ImageComparator;

public class VP_Img extends AWVisualTemplate implements C_T1
{
	private transient KImageViewer Img_Transport  =  new KImageViewer();
	private transient KImageViewer Img_Document   =  new KImageViewer();

	private transient JLabel Lbl_Progress = new JLabel();
	/**
	 * Holds only the most recent comparison. It stays null until the first Compare click and is
	 * replaced on every later click.
	 */
	private transient R_ImageComparator imageComparator = null; 

	private transient KButton Btn_StartCompareImage = null;
	private transient KButton Btn_EndCompareImage = null;

	/** Creates a new instance of VP_Img */
	public VP_Img()
	{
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

		add( 48, 90, 858, 300, Img_Transport, lng("Non Intrusive Inspection - Entry point") );
		add( 48, 435, 858, 300, Img_Document, lng("Non Intrusive Inspection - Exit point") );

		// Start compares the two images on the comparator's thread; end aborts it.
		add( Btn_StartCompareImage = new KButton( "Compare", lng("Compare the images") ) {
			public void actionPerformed( ActionEvent e )
			{
				D_T1 doc = ( D_T1 ) getDocument();
				Image a = image( doc.ds( "IMG" ).de( "NI1" ) ), b = image( doc.ds( "IMG" ).de( "NI2" ) );
				// A non-byte content, unreadable bytes or an unknown format all make image return
				// null, so no comparison starts unless both images decode.
				if ( a == null || b == null )
				{
					Lbl_Progress.setText( lng("Both images are needed") );
					return;
				}
				// Aborting the previous comparator before creating a new one keeps at most one
				// comparison running.
				if ( imageComparator != null ) imageComparator.abort();
				imageComparator = new R_ImageComparator( Lbl_Progress ) {
					public void done()
					{
						// Aborted: the results are not shown.
						if ( isInterrupted() ) Lbl_Progress.setText( lng("Comparison stopped") );
						else SwingUtilities.invokeLater( new Runnable() {
							public void run() { showResult( getimageCompared_A(), getimageCompared_B(), getProbability() ); }
						} );
					}
				};
				imageComparator.compare( a, b );
			}
		} );
		// The buttons are added without bounds, so each is placed afterwards with setLocation on
		// the row at y 770.
		Btn_StartCompareImage.setLocation( 48, 770 );
		add( Btn_EndCompareImage = new KButton( "Stop", lng("Stop the comparison") ) {
			public void actionPerformed( ActionEvent e )
			{
				if ( imageComparator != null ) imageComparator.abort();
			}
		} );
		Btn_EndCompareImage.setLocation( 180, 770 );
		add( 310, 770, 596, 20, Lbl_Progress, lng("Progress of the comparison") );
	}

	/** The image in the field (the image file's bytes), or null. */
	private static Image image( DataField field )
	{
		try
		{
			// ImageIO.read returns null when no installed reader recognizes the bytes, so unknown
			// formats also give null. A read error is turned into null as well.
			return field.getContent() instanceof byte[] ? ImageIO.read( new ByteArrayInputStream( ( byte[] ) field.getContent() ) ) : null;
		}
		catch ( java.io.IOException e )
		{
			return null;
		}
	}

	/** Shows the two images with what differs outlined, and the ratio of differing pixels. */
	private void showResult( Image a, Image b, double ratio )
	{
		String text = lng("Difference ratio") + ": " + ratio;
		Lbl_Progress.setText( text );
		JPanel images = new JPanel( new GridLayout( 1, 2, 10, 0 ) );
		// A height of -1 keeps the aspect ratio, so an 840 by 600 image is shown at 420 by 300.
		images.add( new JLabel( new ImageIcon( a.getScaledInstance( 420, -1, Image.SCALE_SMOOTH ) ) ) );
		images.add( new JLabel( new ImageIcon( b.getScaledInstance( 420, -1, Image.SCALE_SMOOTH ) ) ) );
		// The modal dialog shows both images side by side, 10 pixels apart, above the same ratio
		// text that is written to the progress label.
		JOptionPane.showMessageDialog( this, new Object[] { images, text }, lng("Image comparison"), JOptionPane.PLAIN_MESSAGE );
	}

	public void initFacets()
	{
		// The entry-point viewer shows NI1 and the exit-point viewer shows NI2, the same two
		// fields the Compare button reads.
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
