/*
 * Criteria page for the report. It lays out a registration date range and departure and arrival
 * office fields, then binds them to elements under CRITERIA. The title stripe text is chosen from
 * the name of the started operation.
 */
package un.nattrs.report.client;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.swing.KTitleStripe;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;

public class VP_Report extends AWVisualTemplate implements C_Report{

	private static final long serialVersionUID = 1L;
	/**
	 * Fields come from the inherited pool as field initializers, so they exist before the
	 * constructor calls initVisualControlsI18n.
	 */
	private transient ElfField fld_start_date=elfFieldPool.getElfField();
	private transient ElfField fld_end_date=elfFieldPool.getElfField();
	private transient ElfField fcx_departure_office=elfFieldPool.getElfField();
	private transient ElfField fcx_arrival_office=elfFieldPool.getElfField();
	/**
	 * Created with an empty label; initFacets sets its text once the started operation is known.
	 */
	private transient KTitleStripe stripe = new KTitleStripe(new JLabel());
	D_Report doc=null;

 public VP_Report() {
    super ("nattrs",490,190);
    initVisualControlsI18n();
  }

  /**
   * All bounds are absolute x, y, width and height in pixels. Each "From" and "To" caption sits 20
   * pixels above its field.
   */
  public void initVisualControls() {
    addTitleStripeAndFlag(0,0,490,24,stripe);
    addTitledBorder(10,60,480,150,lng("Report Parameters"));
    add(20,90,185,20,lng("Date of Registration"));
    add(20,110,185,20,lng("From"));
    add(20,130,100,20,fld_start_date,lng("Date of Registration"));

    add(250,110,50,20,lng("To"));
    add(250,130,100,20,fld_end_date,lng("Date of Registration"));

    add(20,160,150,20,lng("Office of Departure"));
    add(20,180,100,20,fcx_departure_office,lng("Office of Departure"));

    add(250,160,150,20,lng("Office of Arrival"));
    add(250,180,100,20,fcx_arrival_office,lng("Office of Arrival"));

  }

  public void initFacets() {
	  // The cast assumes the page sits on a D_Report document; the result is kept in doc for the
	  // htModel calls below.
	  doc=(D_Report) this.getDocument();
	  DataSet criteria=ds("CRITERIA");
	  String operation=this.getDocument().getStartedOperation().getName();

	  // The names are tested one by one. An operation matching none of them leaves the stripe with
	  // the empty text of its new JLabel.
	  if(operation.equals("Report_open"))
		  stripe.getLabel().setText(lng("List of T1: departed"));
	  if(operation.equals("Arrived"))
		  stripe.getLabel().setText(lng("List of T1: arrived"));
	  if(operation.equals("Report_late"))
		  stripe.getLabel().setText(lng("List of T1: late arrival"));
	  if(operation.equals("Report_late_arrival"))
		  stripe.getLabel().setText(lng("List of T1: not arrived"));

	  DataSet reg=criteria.ds("REG");
	  DataSet cuo=criteria.ds("CUO");

	  // Both date fields bind to CRITERIA/REG, with STA as the start and END as the end, using the
	  // "Date" format.
	  this.addFacetDate(fld_start_date,reg.de("STA"),"Date");
	  this.addFacetDate(fld_end_date,reg.de("END"),"Date");

	  // Both office fields bind to COD elements that show UN_CUO_TAB index 0 as CUO_CODNAM.
	  // DC_Report's connector rules on those same COD elements fill the matching NAM values.
	  this.addFacetHistorize(fcx_departure_office,cuo.ds("DEP").de("COD"),doc.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
	  this.addFacetHistorize(fcx_arrival_office,cuo.ds("ARR").de("COD"),doc.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
  }

 public void initRules() {
 }


 private static String lng(String lab) {
	return IntlObj.createMessage("un.nattrs", lab);
 }

}
