/*
 * Builds the panel for a serial registration record and binds its six fields to document data. The
 * constructor fixes a 450 by 300 template and calls initVisualControlsI18n. initVisualControls
 * places a title stripe, a titled border, five labels and six fields. initFacets needs the
 * document to be a D_Reg. It links each field to YER, SIT/COD, SIT/NAM, CHR, SER/INI or SER/CUR,
 * each with its own format string.
 */
package un.nattrs.serial.t1.reg.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.serial.t1.reg.C_Reg;
import un.nattrs.serial.t1.reg.D_Reg;

public class VP_Reg extends AWVisualTemplate implements C_Reg
	{
	//--------------------------------------------------------------------------
	// Constantes.
	/** @serial */
	private static final long	serialVersionUID	= 1L;

	//--------------------------------------------------------------------------
	// Variables membres.
	transient ElfField			Fld_Year					= elfFieldPool.getElfField();
	/**
	 * Every field comes from elfFieldPool and is transient, so none of them is serialized with the
	 * panel.
	 */
	transient ElfField			Fcx_SiteCode			= elfFieldPool.getElfField();
	transient ElfField			Fcx_SiteName			= elfFieldPool.getElfField();
	transient ElfField			Fld_Serial				= elfFieldPool.getElfField();
	transient ElfField			Fld_InitialNbr		= elfFieldPool.getElfField();
	transient ElfField			Fld_CurrentNbr		= elfFieldPool.getElfField();

	//--------------------------------------------------------------------------
	// Constructeurs.
	/**
	 * Constructor for VP_Reg.
	 */
	public VP_Reg()
		{
		super("", 450, 300);
		initVisualControlsI18n();
		}

	//--------------------------------------------------------------------------
	// Implémentation.

	public void initVisualControls()
		{
		addTitleStripeAndFlag(0, 0, 450, 25, lng("T1 registration - serial data"));
		// Dy is the top of the border. Rows are offset from Dy + PADDING: labels sit at 0, 40, 80,
		// 120 and 160, and each field sits 20 lower, so the Year label is at +0 and its field at
		// +20.
		int Dy = 55;
		// The height PADDING + 200 + BOTTOM_PADDING covers the last field, which starts at PADDING
		// + 180 and is 20 high.
		addTitledBorder(10, Dy, 440, PADDING + 200 + BOTTOM_PADDING, lng("Serial Configuration"));

		add(20, Dy + PADDING, 150, 18, lng("Year"));
		add(20, Dy + PADDING + 40, 150, 18, lng("Customs office"));
		add(20, Dy + PADDING + 80, 220, 16, lng("Serial character, letter or digit"));

		add(20, Dy + PADDING + 120, 148, 20, lng("Serial - Initial number"));
		add(20, Dy + PADDING + 160, 148, 20, lng("Current number"));

		add(20, Dy + PADDING + 20, 40, 20, Fld_Year, lng("Year"));
		add(20, Dy + PADDING + 60, 70, 20, Fcx_SiteCode, lng("Customs office - code"));
		// The name field starts at x=100, just right of the code field (x=20, width 70, ends at
		// 90). It runs 340 wide to x=440, inside the border that spans x=10 to 450.
		add(100, Dy + PADDING + 60, 340, 20, Fcx_SiteName, lng("Customs office - name"));
		add(20, Dy + PADDING + 100, 24, 20, Fld_Serial, lng("Serial letter or digit"));
		add(20, Dy + PADDING + 140, 100, 20, Fld_InitialNbr, lng("Serial - Initial number"));
		add(20, Dy + PADDING + 180, 100, 20, Fld_CurrentNbr, lng("Serial - Current number"));
		}

	public void initFacets()
		{
		// The cast requires getDocument to return a D_Reg, since htModel below comes from it.
		D_Reg reg = (D_Reg)getDocument();
		addFacetText(Fld_Year, de("YER"), "N4");
		// Both site fields use historize facets over the same UN_CUO_TAB table. Only the index
		// passed to htModel and the display key differ: 0 with CUO_CODNAM, and 3 with CUO_NAM.
		addFacetHistorize(Fcx_SiteCode, ds("SIT").de("COD"), reg.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetHistorize(Fcx_SiteName, ds("SIT").de("NAM"), reg.htModel("UN_CUO_TAB", 3), "CUO_NAM");
		addFacetText(Fld_Serial, de("CHR"), "UN1");
		addFacetText(Fld_InitialNbr, ds("SER").de("INI"), "N11");
		addFacetText(Fld_CurrentNbr, ds("SER").de("CUR"), "N11");
		}

	
	//--------------------------------------------------------------------------
	// Méthodes privées.
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
