/*
 * Sets up the visual document for declaration numbering. The constructor sets the title and fills
 * two lookup models, one over CUO_COD and one over CUO_NAM. initializeForms installs VF_Reg as the
 * only form, and isTabbedPaneAlwaysVisible returns false.
 */
package un.nattrs.serial.t1.reg.client;

import so.i18n.IntlObj;
import so.kernel.client.KLookupModel;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.serial.t1.reg.C_Reg;

public class VD_Reg extends KVisualDocument implements C_Reg, Zoomable
	{
	//--------------------------------------------------------------------------
	/** @serial */
	private static final long							serialVersionUID	= 1L;

	//--------------------------------------------------------------------------
	// Variables membres.
	public KLookupModel CUO_COD_lookup = new KLookupModel("CUO_COD", 7);
	public KLookupModel CUO_NAM_lookup = new KLookupModel("CUO_NAM", 35);
	
	//--------------------------------------------------------------------------
	// Constructeurs.
	public VD_Reg()
		{
		setTitle(lng("Declaration numbering")); 
		// The code lookup shows two columns, code at width 50 and name at 200. The name lookup
		// below shows only the name.
		CUO_COD_lookup.addColumn("CUO_COD", 50);
		CUO_COD_lookup.addColumn("CUO_NAM", 200);
		CUO_NAM_lookup.addColumn("CUO_NAM", 200);
		}
		
	//--------------------------------------------------------------------------
	// Méthodes publiques.
	public boolean isTabbedPaneAlwaysVisible() { return false; }
	
	public void initializeForms()
		{
		// VF_Reg is the only form this document adds.
		addForm(new VF_Reg());
		}
	
	//--------------------------------------------------------------------------
	// Méthodes privées.
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
