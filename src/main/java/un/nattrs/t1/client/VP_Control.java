/*
 * Builds the T1 en-route control screen. A left "Conformity" border shows seven transport, package
 * and seal values next to a checkbox each. A right "Control details" border takes the control
 * date, time, place and comments, with a barcode above both. The constructor passes a name and a
 * 925x500 size to the template, then calls initVisualControlsI18n. initVisualControls places the
 * controls, initFacets binds the seven values to the document and the checkboxes and details to
 * the attached control data set, and initRules disables the seven value fields.
 */
package un.nattrs.t1.client;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.swing.KBarCode;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

public class VP_Control extends AWVisualTemplate implements C_T1 {

	/////////////////////////////////////////////////////////////////////////
	//-Control definition
	/////////////////////////////////////////////////////////////////////////
	transient KBarCode Lbl_BarCode = new KBarCode();
	/**
	 * Txt_01 to Txt_07 show declaration values, and Fld_01 to Fld_07 are their conform checkboxes.
	 * Fld_08 and Fld_10 take the control date and time, Fld_11 the place, and Fld_09 the comments.
	 */
	transient ElfField Txt_01 = elfFieldPool.getElfField();
	transient ElfField Txt_02 = elfFieldPool.getElfField();
	transient ElfField Txt_03 = elfFieldPool.getElfField();
	transient ElfField Txt_04 = elfFieldPool.getElfField();
	transient ElfField Txt_05 = elfFieldPool.getElfField();
	transient ElfField Txt_06 = elfFieldPool.getElfField();
	transient ElfField Txt_07 = elfFieldPool.getElfField();
	transient ElfField Fld_01= elfFieldPool.getElfField();
	transient ElfField Fld_02= elfFieldPool.getElfField();
	transient ElfField Fld_03= elfFieldPool.getElfField();
	transient ElfField Fld_04= elfFieldPool.getElfField();
	transient ElfField Fld_05= elfFieldPool.getElfField();
	transient ElfField Fld_06= elfFieldPool.getElfField();
	transient ElfField Fld_07= elfFieldPool.getElfField();
	transient ElfField Fld_08= elfFieldPool.getElfField();
	transient ElfField Fld_09= elfFieldPool.getElfField();
	transient ElfField Fld_10= elfFieldPool.getElfField();
	transient ElfField Fld_11= elfFieldPool.getElfField();
	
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
	public VP_Control() {
			//***** Do not remove!
			super("asybrk.SAD", 925, 500);
			//*****
			initVisualControlsI18n(); 
	}
	
	//**************
	//Barcode appearance
	//**************
	public void setBarcodeProperties(KBarCode barCode){
         // Same settings as VP_Acknowledgment.setBarcodeProperties: type code 13, Code 128 set C
         // with a check character, empty title, 1.1 cm bars, 0.1 cm margins, black on white.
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
		// also used as the vertical offset of every line
		int borderLeftConformLec = 20;
		// Left edge of the Control details border; right-column controls sit 10 px inside it, at x
		// 490.
		int borderRightConformLec = 480;
		addTitleStripeAndFlag(0, 0, 925, 25, lng("T1 - En route control"));
		
	    // The Conformity border starts at y 60 (20 + 40). Label rows follow every 60 px from y 95
	    // to y 455, and each value field sits 35 px under its label; for example, the first label
	    // is at y 95 and Txt_01 at y 130.
	    addTitledBorder(10, borderLeftConformLec+40, 460, 480, lng("Conformity"));
		//First Stripe in border 1	
		add(borderLeftConformLec, borderLeftConformLec+75, 428, 20, lng("Identity of transport at departure"));
		//2nd Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+135, 441, 20, lng("Nationality of transport at departure"));
		//3rd Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+195, 440, 20, lng("Identity of transport at border"));
		//4th Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+255, 440, 20, lng("Nationality of transport at border"));
		//5th Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+315, 439, 20, lng("Number of packages"));
		//6th Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+375, 435, 20, lng("Number of seals"));
		//7th Stripe in border 1
		add(borderLeftConformLec, borderLeftConformLec+435, 441, 20, lng("Marks of seals"));
		//Conform column header
		add(borderRightConformLec-70, borderLeftConformLec+75, 100, 20, lng("Conform"));
	    // Same top and height as the Conformity border, starting at x 480 so the two borders sit
	    // side by side.
	    addTitledBorder(borderRightConformLec, borderLeftConformLec+40, 440, 480, lng("Control details"));
		//First Stripe in border 2
		add(borderRightConformLec+10, borderLeftConformLec+75, 437, 20, lng("Date and time of control"));
		//2nd Stripe in border 2
		add(borderRightConformLec+10, borderLeftConformLec+135, 444, 20, lng("Place of control"));
		// This label is at y 220, 5 px below the 60 px step. The Fld_09 memo under it starts at y
		// 250 and is 130 px tall.
		add(borderRightConformLec+10, borderLeftConformLec+200, 435, 20,lng("Comments"));
		
		// The barcode spans x 460 to 890 at y 30, above the right border's title.
		add(460, 10+borderLeftConformLec, 430, 24, Lbl_BarCode, lng("T1 identification, Barcode"));
		// Styling is applied to the same KBarCode instance right after it is added.
		setBarcodeProperties(Lbl_BarCode);
		//First Text Box 1
		add(borderLeftConformLec, 110+borderLeftConformLec, 200, 20, Txt_01,lng("Identity of transport at departure"));
		//2nd Text Box 1
		add(borderLeftConformLec, 170+borderLeftConformLec, 200, 20, Txt_02,lng("Nationality of transport at departure"));
		//3rd Text Box 1
		add(borderLeftConformLec, 230+borderLeftConformLec, 200, 20, Txt_03,lng("Identity of transport at border"));
		//4th Text Box 1 
		add(borderLeftConformLec, 290+borderLeftConformLec, 200, 20, Txt_04,lng("Nationality of transport at border"));
		//5th Text Box 1
		add(borderLeftConformLec, 350+borderLeftConformLec, 50, 20, Txt_05,lng("Quantity of packages"));
		//6th Text Box 1
		add(borderLeftConformLec, 410+borderLeftConformLec, 200, 20, Txt_06,lng("Number of seals"));
		//7th Text Box 1
		add(borderLeftConformLec, 470+borderLeftConformLec, 200, 20, Txt_07,lng("Mark of seals"));
		
		//First Text Field 2
		add(borderRightConformLec+10, 110+borderLeftConformLec, 100, 20, Fld_08,lng("Date of control"));
		//Check-box 1
		add(410+borderLeftConformLec, 110+borderLeftConformLec, 15, 20, Fld_01,lng("Identity of transport at departure conform flag"));
		//2nd Text Field 2
		add(borderRightConformLec+10, 170+borderLeftConformLec, 200, 20, Fld_11,lng("Location of control"));
		//Check-box 2
		add(410+borderLeftConformLec, 170+borderLeftConformLec, 15, 20, Fld_02,lng("Nationality of transport at departure conform flag"));
		//Comments Box
		add(borderRightConformLec+10, 230+borderLeftConformLec, 420, 130, Fld_09,lng("Comments"));
		
		//Check-box 3
		add(410+borderLeftConformLec, 230+borderLeftConformLec, 15, 20, Fld_03,lng("Identity of transport at border conform flag"));
		//Check-box 4
		add(410+borderLeftConformLec, 290+borderLeftConformLec, 15, 20, Fld_04,lng("Nationality of transport at border conform flag"));
		//Check-box 5
		add(410+borderLeftConformLec, 350+borderLeftConformLec, 15, 20, Fld_05,lng("Quantity of packages conform flag"));
		//Check-box 6
		add(410+borderLeftConformLec, 410+borderLeftConformLec, 15, 20, Fld_06,lng("Number of seals conform flag"));
		
		//Check-box 7
		add(410+borderLeftConformLec, 470+borderLeftConformLec, 15, 20, Fld_07,lng("Mark of seals conform flag"));
		//Time of control
		add(borderRightConformLec+130, 110+borderLeftConformLec, 100, 20, Fld_10, lng("Time of control"));
	}
	
	//**************
	//initFacets -- Handle everything that's needed to run
	//              the pane.
	//**************
	public void initFacets() {
		// Cast to D_T1 to reach the declaration and its htModel lookup; a document of another type
		// throws ClassCastException.
		D_T1 doc = (D_T1) getDocument();
		// The barcode shows the document's IDE/BAR value.
		addFacet(Lbl_BarCode, doc.ds("IDE").de("BAR"));
		// The control data set stores the checkbox flags and control details, while Txt_01 to
		// Txt_04 read from the document.
		DataSet control = getAttachedDataSet();
		addFacetText(Txt_01, doc.ds("TPT").ds("MOT").ds("DPA").de("NAM"), "AN27");
		// Nationalities use the history facet, with the UN_CTY_TAB lookup model and the CTY_CODNAM
		// format, instead of a plain text facet.
		addFacetHistorize( Txt_02, doc.ds("TPT").ds("MOT").ds("DPA").de("CTY"),doc.htModel("UN_CTY_TAB",0), "CTY_CODNAM");
		addFacetText(Txt_03, doc.ds("TPT").ds("MOT").ds("BRD").de("NAM"), "AN27");
		addFacetHistorize( Txt_04, doc.ds("TPT").ds("MOT").ds("BRD").de("CTY"),doc.htModel("UN_CTY_TAB",0), "CTY_CODNAM");
		// Txt_05 to Txt_07 go through the template's ds helper rather than doc.ds, reading
		// PTY/NBR/PCK and TRS/SLS.
		addFacetNumeric(Txt_05, ds("PTY").ds("NBR").de("PCK"), "Pack_Nbr");
		addFacetNumeric(Txt_06, ds("TRS").ds("SLS").de("NBR"),"INT");
		addFacetText(Txt_07, ds("TRS").ds("SLS").de("IDE"), "AN17");

		// Each checkbox path drops the MOT level of the value beside it: TPT/DPA/NAM here against
		// TPT/MOT/DPA/NAM on Txt_01. The package and seal flags keep their tails (NBR/PCK,
		// SLS/NBR, SLS/IDE).
		addFacetCheckBox(Fld_01, control.ds("TPT").ds("DPA").de("NAM"));
		addFacetCheckBox(Fld_02, control.ds("TPT").ds("DPA").de("CTY"));
		addFacetCheckBox(Fld_03, control.ds("TPT").ds("BRD").de("NAM"));
		addFacetCheckBox(Fld_04, control.ds("TPT").ds("BRD").de("CTY"));
		addFacetCheckBox(Fld_05, control.ds("NBR").de("PCK"));
		addFacetCheckBox(Fld_06, control.ds("SLS").de("NBR"));
		addFacetCheckBox(Fld_07, control.ds("SLS").de("IDE"));
		
		// Date and time are the separate elements DAT and TIM, shown on one row with Fld_08 at x
		// 490 and Fld_10 at x 610.
		addFacetDate(Fld_08, control.de("DAT"), "Date");
		addFacetDate(Fld_10, control.de("TIM"), "Time");
		addFacetText(Fld_11, control.de("LOC"), "AN35");
		
		// Free-text comments go to the control set's FRE element, in the tall box under the
		// Comments label.
		addFacetMemo(Fld_09, control.de("FRE"), "X180*5*35");
	}
	
	//**************
	//initFacetListeners
	//**************
	public void initRules() {
		// Disabling all seven value fields leaves the checkboxes and control details as the only
		// controls the user can change on this screen.
		Txt_01.setEnabled(false);
		Txt_02.setEnabled(false);
		Txt_03.setEnabled(false);
		Txt_04.setEnabled(false);
		Txt_05.setEnabled(false);
		Txt_06.setEnabled(false);
		Txt_07.setEnabled(false);

	}

	private static String lng(String dicKey) {
	    // Looks dicKey up in the un.nattrs messages, with the English label itself serving as the
	    // key.
	    return IntlObj.createMessage("un.nattrs",dicKey);
	}

}
