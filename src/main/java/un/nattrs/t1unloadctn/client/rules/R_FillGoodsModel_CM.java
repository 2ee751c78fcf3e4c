/*
 * Builds the goods table for the declarations the user has picked in the SAD table of the visual
 * page. For each selected row it fetches the full declaration from the server through
 * getSelectedSad. It sorts the picks by their CTF flag and refuses a mix of containerized and not
 * containerized ones. The fetched declarations are stored in the document's SDL element. Then
 * either fillTableCtn lists one row per matching container or fillTableBlk lists each item with
 * goods left over, and the resulting KTable is handed to the page. A failure consumes the event
 * and stops before any table is built.
 */
package un.nattrs.t1unloadctn.client.rules;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;
import so.util.calendar.DateValue;

import un.adtcommons.client.swing.KTable;
import un.nattrs.t1unloadctn.client.VP_T1UnloadCtn;

public class R_FillGoodsModel_CM extends Rule{

	/**
	 * Page that supplies the SAD table and the label font and receives the built goods table; set
	 * once by the constructor.
	 */
	VP_T1UnloadCtn vp = null;
	
	/**
	 * Headers of the not containerized table, translated through lng once when the class is
	 * initialized; their order gives the column indexes used by fillTableBlk rows and by the
	 * editable check on columns 13 and 14.
	 */
	private static final transient String[] bulkTableColumnNames = {
		lng("Office"),
		lng("Reg. Ser."),
		lng("Reg. No."),
		lng("Reg. Date"),
		lng("Itm"),
		lng("Com. Code"),
		lng("Weight"),
		lng("Value"),
		lng("Nbr pkg"),
		lng("Pkg typ"),
		lng("Pkg typ name"),
		lng("Rem. weight"),
		lng("Rem. pkg"),
		lng("W-o weight"),
		lng("W-o pkg")};
	/**
	 * One width per column, in the same order as bulkTableColumnNames, passed to customizeTable.
	 */
	private int[] bulkTableColumnSizes = {
		100,
		100,
		100,
		100,
		100,
		150,
		100,
		100,
		100,
		100,
		0,
		100,
		120,
		150,
		100};

	/**
	 * Headers of the container table; fillTableCtn adds row values in this same order.
	 */
	private static final transient String[] ctnTableColumnNames = {
		lng("Office"),
		lng("Reg. Ser."),
		lng("Reg. No."),
		lng("Reg. Date"),
		lng("Itm"),
		lng("Container No."),
		lng("Ctn typ"),
		lng("Ctn E/F"),
		lng("Ctn grs wgt"),
		lng("Goods"),
		lng("Package type"),
		lng("Nbr. of pck."),
		lng("Weight")};
	/**
	 * Widths matched by position to ctnTableColumnNames and passed to customizeTable.
	 */
	private int[] ctnTableColumnSizes = {
		0,
		0,
		0,
		0,
		0,
		200,
		0,
		0,
		0,
		300,
		150,
		150,
		150};


	public R_FillGoodsModel_CM(VP_T1UnloadCtn visualPage){
    	vp = visualPage;
    }

	public void apply(KernelEvent kernelevent) {
		// The selection is read straight from the SAD table rows, and the event source must be the
		// Document used for the server requests.
		KTable sadTable = vp.getSADTable();
		int nbSAD = sadTable.getRowCount();
		List<DataSet> sadList = new ArrayList<DataSet>();
		Document doc = (Document)kernelevent.getSource();
		
		//Others to set data in table
		boolean selection = false;
		boolean ctnFlagSum = false;
		boolean bulkFlagSum = false;
		
		// Build list of data of the selected SAD, by the user, to be able to updat the model
		// of the SAD selection
		// In same loop, check if there is both container and not containerized goods
		// in the selected SAD 
		for (int i = 0; i < nbSAD; i++){
			if (sadTable.isRowSelected(i)){
				selection = true;
				// Office, series, number and date come from columns 1, 4, 5 and 6 of the SAD
				// table, which must hold a String in the first three and a java.util.Date in the
				// last.
				String cuoCod = (String)sadTable.getValueAt(i,1);
				String regSer = (String)sadTable.getValueAt(i,4);
				String regNbr = (String)sadTable.getValueAt(i,5);
				// The date is rebuilt as a DateValue from its milliseconds, the form
				// getSelectedSad puts into its request.
				DateValue regDate = new DateValue(((Date)sadTable.getValueAt(i,6)).getTime());
				DataSet selectedSAD = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);
				// getSelectedSad has already shown a warning, so one failed fetch drops the whole
				// selection without a further message.
				if (selectedSAD == null){
					kernelevent.consume();
					return;
				}
				sadList.add(selectedSAD);
				// A missing CTF flag reads as false, so that declaration counts as not
				// containerized; after the loop the two flags tell whether the picks were all one
				// kind or mixed.
				if (selectedSAD.ds("normal").ds("TPT").de("CTF").getBoolean(false)){
					ctnFlagSum = true;
				}else{
					bulkFlagSum = true;
				}
			}
		}
		
		// No selected row means nothing was fetched, so the user is asked to pick one and the
		// event is consumed.
		if (!selection){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			lng("Please select a declaration!"),             
			lng("WARNING"),
			JOptionPane.WARNING_MESSAGE);
			kernelevent.consume();
			return;
		}
		
		if (sadList.isEmpty()){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			lng("System error: Can't load selected sad"),             
			lng("ERROR"),
			JOptionPane.WARNING_MESSAGE);
			kernelevent.consume();
			return;
		}else if (ctnFlagSum && bulkFlagSum){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			lng("You can not select multiple SAD containing containerized and not containerized goods. \n Please, choose SAD either containerized or not containerized SADs."),             
			lng("ERROR"),
			JOptionPane.WARNING_MESSAGE);
			kernelevent.consume();
			return;
		}else if (!ctnFlagSum && !bulkFlagSum){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			lng("System error: SAD are neither containerized nor not containerized ! \n Please contact your system administrator"),             
			lng("ERROR"),
			JOptionPane.WARNING_MESSAGE);
			kernelevent.consume();
			return;
		}
		
	// referenced SAD are all set now load the table
		doc.ds("normal").de("SDL").tryToSetContent(sadList);
		// SDL now holds the fetched declarations whichever table follows; only one flag can be set
		// at this point, so ctnFlagSum alone picks the layout.
		if (ctnFlagSum){
			// Build the table model for containerized goods
			TableModel model = new DefaultTableModel(ctnTableColumnNames, 0)
			{
				// Every cell of the container table is read-only.
				public boolean isCellEditable (int rowIndex, int mColIndex)
				{
					return false;
				}
			};
			
			// creation
			KTable gdsTable = getTable(model);
			gdsTable.customizeTable(ctnTableColumnSizes, null);
			// Only one container row can be selected at a time.
			gdsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// fill the table
			fillTableCtn(gdsTable, sadList);
			// set the table
			vp.setGoodsTable(gdsTable);
			
		}else{
			// Build the table model for not containerized goods
			TableModel model = new DefaultTableModel(bulkTableColumnNames, 0)
			{
				// Only the W-o weight and W-o pkg columns accept edits; every other cell stays
				// read-only.
				public boolean isCellEditable (int rowIndex, int mColIndex)
				{
					// Allow W-o weight and W-o pkg to be edited by the user
		        	if (mColIndex == 13 || mColIndex == 14){ // column 13 represents W-o weight
			            return true;
		        	} else{
		        		return false;
		        	}
				}
			};
			// creation
			KTable gdsTable = getTable(model);
			gdsTable.customizeTable(bulkTableColumnSizes, null);
			// fill the table
			fillTableBlk(gdsTable, sadList);
			// set the table
			vp.setGoodsTable(gdsTable);
		}
	}

	/**
	 * Adds a row for a container of a declaration only when its identifier matches an entry in the
	 * goods-out list of the item it points to. ctnList is rebuilt for each declaration, so a
	 * container matched twice in one declaration yields one row.
	 */
	private void fillTableCtn(JTable gdsTable, List<DataSet> sadList) {
		Iterator<DataSet> it = sadList.iterator();
		while (it.hasNext()) {
			DataSet currentSad = it.next().ds("normal");
			String cuo = currentSad.ds("IDE").ds("CUO").de("COD").getContentString();
			String regSer = currentSad.ds("IDE").ds("REG").de("SER").getContentString();
			String regNbr = currentSad.ds("IDE").ds("REG").de("NBR").getContentString();
			java.util.Date regDat = (java.util.Date)currentSad.ds("IDE").ds("REG").de("DAT").getContent();
			// getting sad data
			KNumberedSubDataSet ctns = (KNumberedSubDataSet)currentSad.ds("CTN");
			int nbCtn = ctns.countDocuments();
			List<String> ctnList = new ArrayList<String>();
			// Containers are numbered from 1 to countDocuments, hence the inclusive bound.
			for (int j = 1 ; j <= nbCtn ; j++){
				DataSet curCtn = ctns.getDocument(j).ds("normal");
				String ctnIdt = curCtn.de("IDT").getContentString();
				// The item number stored on the container selects the item whose GDO list of
				// Object arrays holds the goods-out entries checked below.
				int ctnItem = curCtn.ds("ITM").de("NBR").getInt();
				KNumberedSubDataSet itms = (KNumberedSubDataSet)currentSad.ds("ITM");
				KNumberedSubDocument itm = itms.at(ctnItem);
				ArrayList<Object[]> goodsOutList = (ArrayList<Object[]>)itm.ds("normal").de("GDO").getContent();
				Iterator<Object[]> gdsOutIt = goodsOutList.iterator();
				while (gdsOutIt.hasNext()) {
					// Index 3 of an entry holds the container identifier, trimmed before
					// comparison, so an entry " ABC " matches container ABC; the first match adds
					// the row and later ones are skipped.
					Object[] goodsOut = gdsOutIt.next();
					// Create one entry for each container number
					String cntId = goodsOut[3].toString();
					// check if the container number as already been set
					if (cntId.trim().equals(ctnIdt) && !ctnList.contains(ctnIdt)){
						ctnList.add(ctnIdt);
						((DefaultTableModel)gdsTable.getModel()).addRow(
			       			new Object[]{
								cuo,
								regSer,
								regNbr,
								regDat,
								curCtn.ds("ITM").de("NBR").getContentInteger(),
								ctnIdt,
								curCtn.de("TYP").getContentString(),
								curCtn.de("FUL").getContentString(),
								curCtn.de("WTC").getContentString(),
								curCtn.de("GDS").getContentString(),
								curCtn.ds("PKG").de("TYP").getContentString(),
								curCtn.ds("PKG").de("NBR").getContentString(),
								curCtn.ds("PKG").de("WGT").getContentString()});
					}
				}
			}
		}
	}

	/**
	 * Lists each item of each declaration whose declared weight or package count is not fully
	 * covered by its goods-out entries.
	 */
	private void fillTableBlk(JTable gdsTable, List<DataSet> sadList) {
		Iterator<DataSet> it = sadList.iterator();
		while (it.hasNext()) {
			DataSet currSadFull = it.next();
			DataSet currentSad = currSadFull.ds("normal");
			// getting item number
			KNumberedSubDataSet itms = (KNumberedSubDataSet)currentSad.ds("ITM");
			int nbItm = itms.countDocuments();
			// Items are numbered from 1 to countDocuments.
			for (int i = 1 ; i <= nbItm ; i++){
				DataSet curItem = itms.getDocument(i).ds("normal");
				DataSet curItemKey = itms.getDocument(i).ds("keys");
				String cuo = currentSad.ds("IDE").ds("CUO").de("COD").getContentString();
				String regSer = currentSad.ds("IDE").ds("REG").de("SER").getContentString();
				String regNbr = currentSad.ds("IDE").ds("REG").de("NBR").getContentString();
				java.util.Date regDat = (java.util.Date)currentSad.ds("IDE").ds("REG").de("DAT").getContent();
				// RNK comes from the item's keys dataset rather than its normal data and fills the
				// Itm column.
				Number rnk = curItemKey.de("RNK").getContentInteger();
				String hsc1 = curItem.ds("TAR").ds("HSC").de("NB1").getContentString();
				String hsc2 = curItem.ds("TAR").ds("HSC").de("NB2").getContentString();
				String hsc3 = curItem.ds("TAR").ds("HSC").de("NB3").getContentString();
				String hsc4 = curItem.ds("TAR").ds("HSC").de("NB4").getContentString();
				String hsc5 = curItem.ds("TAR").ds("HSC").de("NB5").getContentString();
				// The commodity code joins NB1 to NB5, and a null part after the first adds
				// nothing; for example 1234 and 56 with the rest null give 123456.
				String hsc =  hsc1 + ((hsc2==null)?"":hsc2) + ((hsc3==null)?"":hsc3) + ((hsc4==null)?"":hsc4) + ((hsc5==null)?"":hsc5);
				Double wgt = curItem.ds("VIT").ds("WGT").de("NET").getContentDouble();
				Double stv = curItem.ds("VIT").de("STV").getContentDouble();
				int nbrPck = curItem.ds("PCK").de("NBR").getContentInteger();
				String pckTypCod = curItem.ds("PCK").ds("TYP").de("COD").getContentString();
				String pckTypNam =  curItem.ds("PCK").ds("TYP").de("NAM").getContentString();
				// Remainders start at the declared amounts and every goods-out entry reduces them.
				Double remWgt = wgt;// remain weight
				int remPck = nbrPck;// remain packages
				ArrayList goodsOutList = (ArrayList)curItem.de("GDO").getContent();
				Iterator<Object[]> goodsIt = goodsOutList.iterator();
				while (goodsIt.hasNext()) {
					Object[] goodsOut = goodsIt.next();
					// Index 1 of an entry must be an Integer package count and index 2 a Double
					// weight. Example: 10 packages and 100.0 with entries 4/40.0 and 6/60.0 leave
					// 0 and 0.0, so no row is added. With only the first entry, 6 and 60.0 remain
					// and the row is added.
					remPck = remPck - ((Integer)goodsOut[1]).intValue();
					remWgt = remWgt - ((Double)goodsOut[2]).doubleValue();
				}
				// If remaining goods as been found...update the table
				if (remWgt > 0 || remPck > 0 ){
       			((DefaultTableModel)gdsTable.getModel()).addRow(
       				new Object[]{
						cuo,		//0
						regSer,		//1
						regNbr,		//2
						regDat,		//3
						rnk,		//4
						hsc,		//5
						wgt,		//6
						stv,		//7
						new Integer(nbrPck),		//8
						pckTypCod,	//9
						pckTypNam,	//10
						remWgt,		//11
						new Integer(remPck)});//12
				}
			}
        }
	}
	
	/**
	 * Every goods table uses the page's default label font; 20 and false are passed unchanged to
	 * the KTable constructor.
	 */
	private KTable getTable(TableModel model){
		return new KTable(vp.getDefaultJLabelFont(), 20, false, model);
	}
	
	/**
	 * Asks the server for one declaration by office, series, number and date and returns the SAD
	 * dataset of the reply. It returns null after warning the user when the call throws or yields
	 * no result.
	 */
	private DataSet getSelectedSad(Document doc, String cuoCod,  String regSer, String regNbr, DateValue regDate){
		// Preparing a sad request
		DataSet source = new DataSet("TDS");
		// The request is a TDS dataset holding IDE/CUO/COD plus IDE/REG with SER, NBR and DAT.
		source.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuoCod);
		DataSet reg = source.ds("IDE").seg("REG");
		reg.add("SER").tryToSetContent(regSer);
		reg.add("NBR").tryToSetContent(regNbr);
		// DAT is given a date type before the DateValue is set into it.
		reg.add("DAT").setDateType();
		reg.de("DAT").tryToSetContent(regDate);
		
		// Perform the request to the server
		TransactionEvent te = doc.applyMiddleEvent(2430,source);
		
		// treat request return
		if (te.getException() != null){
			// problem with the remote object
			te.getException().printStackTrace();
			// The request goes out as middle event 2430; a thrown exception is printed and
			// reported to the user as a warning.
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("Error while retrieving selected declaration"),             
				lng("WARNING"),
				JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// A missing result is reported with the four values that were looked up.
		if (te.getResult() == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("One ("+ cuoCod + " " + regSer + " " + regNbr + " " + regDate.toString() + ") of the selected sad could not be retreived on the server, please contact your adminstrator!"),
				lng("WARNING"),
				JOptionPane.WARNING_MESSAGE);
			return null;
		}
		
		// Only the SAD part of the reply is returned, and apply reads it further through
		// ds("normal").
		return te.getResult().ds("SAD");
	}
    
private void custmizeGoodsTable(JTable goodsTable, int ColCount) {
	goodsTable.setRowHeight(20);
	goodsTable.setGridColor(Color.GRAY);
	goodsTable.setFocusable(true);
	goodsTable.getTableHeader().setReorderingAllowed(false);
	goodsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	goodsTable.setAutoscrolls(true);
	goodsTable.setEnabled(true);

	
	TableColumnModel cm = goodsTable.getColumnModel();
	cm.setColumnMargin(1);
	cm.setColumnSelectionAllowed(false);
	goodsTable.setFont(new Font("Arial", Font.PLAIN, 12));
	
	for (int i = 0; i < ColCount ; i++){
		TableColumn tc = cm.getColumn(i);
    	tc.setMaxWidth(350);
    	tc.setMinWidth(10);
    	if (i == 4){
    		tc.setPreferredWidth(66); // Rnk
    	}else{
    		tc.setPreferredWidth(75);
    	}
    	tc.setWidth(tc.getPreferredWidth());
    }
    goodsTable.setColumnModel(cm);

}
/**
 * Resolves a message key against the un.nattrs bundle through IntlObj.
 */
private static String lng(String property) {
	return IntlObj.createMessage("un.nattrs", property);
}

}
