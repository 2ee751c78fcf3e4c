/*
 * Entry page for serial numbering. It lays out year, office code and name, serial character, and
 * initial and current numbers, then binds each field to a document element with a format. The
 * office code and name fields show different UN_CUO_TAB indexes to match DC_Ast's two-way lookup
 * rules.
 */
package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.serial.t1.ast.C_Ast;
import un.nattrs.serial.t1.ast.D_Ast;

public class VP_Ast extends AWVisualTemplate implements C_Ast {
		/** default serial id */
    private static final long serialVersionUID = 1L;

  // The software components on panel
  transient ElfField Fld_Year;
  transient ElfField Fcx_SiteCode;
  transient ElfField Fcx_SiteName;
  transient ElfField Fld_Serial;
  transient ElfField Fld_InitialNbr;
  transient ElfField Fld_CurrentNbr;

  public VP_Ast() {
    super("nattrs",450,300);

    // All six fields are assigned from the pool before initVisualControlsI18n runs.
    Fld_Year = elfFieldPool.getElfField();
    Fcx_SiteCode = elfFieldPool.getElfField();
    Fcx_SiteName = elfFieldPool.getElfField();
    Fld_Serial = elfFieldPool.getElfField();
    Fld_InitialNbr = elfFieldPool.getElfField();
    Fld_CurrentNbr = elfFieldPool.getElfField();

    initVisualControlsI18n();
  }

  // Create all software components and adds them to the panel.
  // Sets bounds with absolute values.
  public void initVisualControls() {

    addTitleStripeAndFlag(0, 0, 450, 25, lng("T1 validation - serial data"));
    // Captions sit at PADDING plus 0, 40, 80, 120 and 160, and each field is placed 20 below its
    // caption. The last field ends at PADDING+180+20, so the border height of
    // PADDING+200+BOTTOM_PADDING encloses it.
    int titledBorderY = 55;
    addTitledBorder(10,titledBorderY,440,PADDING+200 + BOTTOM_PADDING,lng("Serial Configuration") );

    add(20,titledBorderY + PADDING,150,18,lng("Year"));
    add(20,titledBorderY + PADDING +40,150,18,lng("Customs office") );
    add(20,titledBorderY + PADDING+80,220,16,lng("Serial character, letter or digit") );
    add(20,titledBorderY + PADDING+120,148,20,lng("Serial - Initial number"));
    add(20,titledBorderY + PADDING+160,148,20,lng("Current number"));

    add(20,titledBorderY + PADDING+20,40,20,Fld_Year,
						lng("Year")
            );
    add(20,titledBorderY + PADDING+60,70,20,Fcx_SiteCode,
            lng("Customs office - code")
            );
    // The name field starts at x=100, just right of the 70-wide code field placed at x=20.
    add(100,titledBorderY + PADDING+60,340,20,Fcx_SiteName,
            lng("Customs office - name")
            );
    add(20,titledBorderY + PADDING+100,24,20,Fld_Serial,
            lng("Serial letter or digit")
            );

    add(20,titledBorderY + PADDING+140,100,20,Fld_InitialNbr,
            lng("Serial - Initial number")
            );

    add(20,titledBorderY + PADDING+180,100,20,Fld_CurrentNbr,
	            lng("Serial - Current number")
				      );
  }

  // Actually associate facets to the components
  public void initFacets() {
	  D_Ast ast = (D_Ast) getDocument();
	  // Year, serial character and the SER/INI and SER/CUR numbers use the text formats given as
	  // the third argument.
	  addFacetText(Fld_Year,de("YER"),"N4");
          // The code field shows index 0 as CUO_CODNAM, while the name field below shows index 3
          // as CUO_NAM. These are the same indexes DC_Ast uses for its code-to-name and
          // name-to-code rules.
          addFacetHistorize(Fcx_SiteCode,ds("SIT").de("COD"),ast.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
    addFacetHistorize(Fcx_SiteName,ds("SIT").de("NAM"),ast.htModel("UN_CUO_TAB",3),"CUO_NAM");
          addFacetText(Fld_Serial,de("CHR"),"UN1");
          addFacetText(Fld_InitialNbr,ds("SER").de("INI"),"N11");
          addFacetText(Fld_CurrentNbr,ds("SER").de("CUR"),"N11");
  }

  // initialize the associated rules
  public void initRules() {
  }

  private static String lng(String s) {
    return IntlObj.createMessage("un.nattrs",s);
  }

}
