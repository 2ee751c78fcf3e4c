/*
 * Lays out the T1 additional-information pane as an image of the paper form. It has fixed-position
 * labels for box 56 (incidents), section G (certification), section H (a posteriori control),
 * section I (destination control) and the transit receipt, plus seven input fields. The
 * constructor passes a name and a 1000x1500 size to the template, then calls
 * initVisualControlsI18n. initVisualControls places labels and fields, and initFacets binds the
 * fields to the TRS and IDE parts of the data. Only the incident text, arrival control and copy 5
 * validation have fields; the other sections are text only.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;

/**
 * Additional Information - T1 Visual Template.
 */
public class VP_Add extends AWVisualTemplate implements C_T1{
	
	////////////////////////////////////////////////////////////////////////////
    //-Control definition
    ////////////////////////////////////////////////////////////////////////////
	transient ElfField Ftx_01a = elfFieldPool.getElfField();
	/**
	 * Ftx_01a holds the incident text and Ftx_01b the arrival remarks. The Fld_03 fields are
	 * dates, and Fld_02a, Fld_02b and Fld_02c hold seal examination and validation data.
	 */
	transient ElfField Ftx_01b = elfFieldPool.getElfField();
	transient ElfField Fld_02a = elfFieldPool.getElfField();
	transient ElfField Fld_02b = elfFieldPool.getElfField();
	transient ElfField Fld_03a = elfFieldPool.getElfField();
	transient ElfField Fld_03b = elfFieldPool.getElfField();
	transient ElfField Fld_02c = elfFieldPool.getElfField();
	
	//**************
	//Initialize Pane where stripes (on background) are needed.
	//**************
	protected boolean isBackgroundPaneUsed() {
		// Returning false tells the template not to set up the striped background pane for this
		// pane.
		return(false);
	}
	
	//**************
	//Constructor of the visual pane
	//**************
	public VP_Add() {
			//***** Do not remove!
			super("nattrs.T1.ADD", 1000, 1500);
			//*****
			initVisualControlsI18n();
	}
	
	//**************
	//initVisualControls
	//**************
	public void initVisualControls() {
		
		addTitleStripe(0, 0, 937, 25, lng("T1 - Additional Information"));
		add(15, 47, 269, 24, lng("56 Others incidents during carriage"));
		add(30, 76, 222, 24, lng("Details and measures taken"));
		add(15, 317, 832, 24, lng("H - A POSTERIORI CONTROL (When this copy is used for establishing the community status of the goods)"));
		add(15, 340, 162, 24, lng("REQUEST FOR VERIFICATION"));
		add(15, 356, 444, 24, lng("Verification of the authenticity of this document and the accuracy of the"));
		add(15, 370, 441, 24, lng("Information contained therein is requested."));
		add(15, 540, 100, 24, lng("Place and date:"));
		add(15, 565, 100, 24, lng("Signature:"));
		add(15, 685, 100, 24, lng("Remarks:"));
		add(15, 784, 293, 24, lng("(1) Enter  X   when applicate."));
		add(18, 833, 539, 24, lng("I - CONTROL BY OFFICE OF DESTINATION (COMMUNITY TRANSIT)"));
		add(31, 861, 100, 24, lng("Date of arrival:"));									//Fld_03a
		add(31, 888, 125, 24, lng("Examination of seals:"));							//Fld_02a
		add(31, 947, 100, 24, lng("Remarks:"));											//Ftx_01b
		add(15, 1060, 700, 24, lng("COMMUNITY TRANSIT -- RECEIPT (To be completed by the person concerned before presentation to the office of destination)"));
		// The dotted runs belong to the printed receipt wording and are part of the dictionary key
		// passed to lng.
		add(15, 1088, 713, 24, lng("This is to certify that the document ..............................................................................issued by the Customs office at"));
		add(15, 1117, 742, 24, lng("..........................................................................(name and country) under No .........................................................................................."));
		add(15, 1143, 755, 24, lng("has been lodged and no irregularity has been observed to date concerning the consigment to which this document refers."));
		add(15, 1220, 100, 24, lng("Date:"));
		add(240, 1220, 100, 24, lng("Signature:"));
		add(475, 340, 275, 24, lng("RESULT OF VERIFICATION"));
		add(475, 356, 168, 24, lng("This document (1)"));
		add(293, 565, 100, 24, lng("Stamp:"));
		add(475, 540, 100, 24, lng("Place and date:"));
		add(475, 565, 100, 24, lng("Signature:"));
		add(585, 50, 268, 24, lng("G - CERTIFICATION BY COMPETENT AUTHORITIES"));
		add(525, 382, 383, 24, lng("Was certified by the Customs office indicated and the information"));
		add(525, 398, 385, 24, lng("contained therein is accurate."));
		add(525, 440, 382, 24, lng("does not meet the requierement as to authenticity and regularity"));
		add(525, 456, 384, 24, lng("(see remark's below)."));
		add(753, 565, 100, 24, lng("Stamp:"));
		add(578, 852, 341, 24, lng("Copy no 5 returned"));
		add(578, 880, 69, 24, lng("on"));										//Fld_03b
		add(578, 908, 298, 24, lng("after registration under"));
		add(578, 936, 24, 24, lng("No"));										//Fld_02c, Fld_02b
		add(578, 978, 100, 24, lng("Signature:"));
		add(811, 978, 100, 24, lng("Stamp:"));
		add(807, 1087, 62, 24, lng("Stamp of"));
		add(774, 1103, 125, 24, lng("office of destination"));
		
		// Fields are added after all labels, each just under or beside the label tagged with its
		// name. For example, Fld_03a at (150, 863) sits next to "Date of arrival:" at (31, 861).
		add(100, 100, 396, 200, Ftx_01a, lng("Incident during carriage"));				//Ftx_01a
		add(150, 863, 98, 18, Fld_03a, lng("Date of Arrival"));							//Fld_03a
		add(50, 912, 360, 36, Fld_02a, lng("Examination of seals"));					//Fld_02a
		add(50, 970, 360, 60, Ftx_01b, lng("Remarks"));									//Ftx_01b
		add(650, 881, 132, 18, Fld_03b, lng("Date of validation"));						//Fld_03b
		add(640, 931, 162, 18, Fld_02b, lng("Validation"));								//Fld_02b
		// This 15 px box at x 620 sits left of Fld_02b at x 640 on the same row, so the serial
		// part shows before the validation number.
		add(620, 931, 15, 18, Fld_02c, lng("Validation - serial number"));				//Fld_02c
	}
	
	//**************
	//initFacets -- Handle everything that's needed to run
	//              the pane.
	//**************
	public void initFacets() {
		
		// IDE and TRS are fetched once. The arrival fields read IDE/ARR and the copy 5 validation
		// fields read IDE/AST.
		DataSet ide = ds("IDE");
		DataSet trs = ds("TRS");
		
		// The incident memo is bound without a format name, unlike the two memo facets below.
		addFacetMemo(Ftx_01a, trs.de("INC"));
		
		// The arrival date uses the Date_with_Time format, while the validation date uses Date.
		addFacetDate(Fld_03a, ide.ds("ARR").de("DAT"), "Date_with_Time");
		addFacetMemo(Fld_02a, ide.ds("ARR").de("EXM"), "X72*2*35");
		addFacetMemo(Ftx_01b, ide.ds("ARR").de("RMK"), "X145*4*35");
		
		addFacetDate(Fld_03b, ide.ds("AST").de("DAT"), "Date");
		addFacetText(Fld_02c, ide.ds("AST").de("SER"), "UN1");
		addFacetNumeric(Fld_02b, ide.ds("AST").de("NBR"), "INT");
	}
	
	//**************
	//initFacetListeners
	//**************
	public void initRules() {
	}
	
	private static String lng(String dicKey){
		// Looks dicKey up in the un.nattrs messages, with the English label itself serving as the
		// key.
		return IntlObj.createMessage("un.nattrs", dicKey);
	}
	
}
