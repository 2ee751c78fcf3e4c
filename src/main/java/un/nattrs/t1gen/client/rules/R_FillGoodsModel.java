/*
 * Builds the goods table of the visual page from the declarations selected in its SAD table. apply
 * reads each selected row, fetches the full declaration from the middle server through
 * getSelectedSad, and sorts it by its container flag. It shows a dialog and consumes the event
 * when nothing is selected, a fetch fails, or containerised and non-containerised declarations are
 * mixed. Otherwise it stores the declarations and the flag in the document and builds one of three
 * table layouts, filled by fillTableCtnUnloaded, fillTableCtn or fillTableBlk according to that
 * flag and the document's UNL flag. Each column-name array lines up, index by index, with its size
 * array and with the rows its fill method adds.
 */
package un.nattrs.t1gen.client.rules;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.DateFormat;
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
import so.swing.i18n.format.DateFormatProxy;
import so.util.calendar.DateValue;

import un.adtcommons.client.swing.KTable;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.client.VP_T1Gen;

public class R_FillGoodsModel extends Rule implements C_T1Gen {

	/**
	 * Page that supplies the SAD table and the label font, and that receives each goods table
	 * built here.
	 */
	VP_T1Gen vp;
	
	public static final String SEPARATOR=" / "; 
	

    /**
     * Sixteen bulk headers; fillTableBlk supplies only fourteen values per row, so
     * DefaultTableModel pads the last two columns, W-o weight and W-o pkg, with null for the user
     * to fill in.
     */
    private static final transient String[] bulkTableColumnNames = {
    	lng("Office"),
    	lng("Reg. Ser."),
        lng("Reg. No."),
        lng("Reg. Date"),
        lng("SAD Customs ref."),
        lng("Item"),
        lng("Commodity"),
        lng("Weight"),
        lng("Value"),
        lng("Nbr. of pck"),
        lng("Pkg typ"),
        lng("Pkg typ name"),
        lng("Rem. weight"),
        lng("Rem. pkg"),
        
        lng("W-o weight"),
        lng("W-o pkg")
    };
    
    // Specifies weight of the columns
    // Zero means the column will not be displayed in the table 
    private int[] bulkTableColumnSizes = { 0, 0, 0, 0, 0, 80, 210, 200, 0, 150,
    		120, 0, 200, 120, 200, 150 };   
    
    /**
     * Fourteen headers, matching the fourteen sizes and the fourteen values of each row added by
     * fillTableCtn.
     */
    private static final transient String[] ctnTableColumnNames = {
    	lng("Office"),
    	lng("Reg. Ser"),
    	lng("Reg. No"),
        lng("Reg. Date"),
        lng("SAD Customs ref."),
        lng("Item"),
        lng("Container No."),
        lng("Ctn typ"),
        lng("Ctn E/F"),
        lng("Ctn weight"),
        lng("Goods"),
        lng("Package type"),
        lng("Nbr. of pck"),
        lng("Weight")
    };    
    
    // Specifies weight of the columns
    // Zero means the column will not be displayed in the table 
    private int[] ctnTableColumnSizes = { 0, 0, 0, 0, 300, 100, 200, 0, 0, 0, 200, 100, 100, 120 };   
    
    /**
     * Fifteen headers for the unloaded container layout, matching the fifteen sizes and the
     * fifteen values of each row added by fillTableCtnUnloaded.
     */
    private static final transient String[] unloadedCtnTableColumnNames = {
    	lng("Office"),
    	lng("Reg. Ser"),
    	lng("Reg. No"),
        lng("Reg. Date"),
        lng("SAD ref."),
        lng("Itm"),
        lng("Ctn No"),
        lng("Line"),
        lng("Ctn typ"),
        lng("Ctn E/F"),
        lng("Ctn weight"),
        lng("Ctn goods"),
        lng("Ctn pkg typ"),
        lng("Ctn pkg no"),
        lng("Ctn weight")
    };    
    
    // Specifies weight of the columns
    // Zero means the column will not be displayed in the table 
    private int[] unloadedCtnTableColumnSizes = { 0, 0, 0, 0, 230, 70, 200, 50, 0, 0, 0, 200, 100, 100, 120 };   
    
	public R_FillGoodsModel(VP_T1Gen visualPage) {
		super();		
		this.vp = visualPage;
	}

	public void apply(KernelEvent kernelevent) {

		// Get the reference of the SAD table
		KTable sadTable=vp.getSADTable();
		
		// Rows are scanned by index, so declarations are fetched and listed in table order, not in
		// the order the user selected them.
		int nbSAD=sadTable.getRowCount();
		List<DataSet> sadList = new ArrayList<DataSet>();
		
		
		// The event source is expected to be the owning document; it is used both for the
		// middle-server calls and to store the results.
		Document doc = (Document) kernelevent.getSource();
		DataSet selectedSAD;
		
		boolean selection=false;
		boolean ctnFlagSum=false;
		boolean bulkFlagSum=false;
		
		for (int i=0;i<nbSAD;i++) {
			
			if (sadTable.isRowSelected(i)) {

				selection=true;
				
				// Columns 1, 4, 5 and 6 of the SAD table hold office, series, number and date;
				// column 6 must hold a java.util.Date, whose milliseconds become a DateValue.
				String cuoCod=(String) sadTable.getValueAt(i, 1); //request data
				String regSer=(String) sadTable.getValueAt(i, 4); //request data
				String regNbr=(String) sadTable.getValueAt(i, 5); //request data

				DateValue regDate = new DateValue(((Date) sadTable.getValueAt(i,
				6)).getTime()); // request data
				
				// Each selected row costs one middle-server round trip.
				selectedSAD=getSelectedSad(doc, cuoCod, regSer, regNbr, regDate );
				
				// getSelectedSad has already shown its own dialog, so the rule stops here and
				// nothing gathered so far is stored in the document.
				if (selectedSAD == null) {
					kernelevent.consume();
					return;
				}
				
				// The TPT container flag CTF (false when unset) decides which sum is raised; one
				// containerised and one bulk declaration set both.
				sadList.add(selectedSAD);
				
				// Get info from SAD on its type 
				if (selectedSAD.ds("normal")
								.ds("TPT")
								.de("CTF")
								.getBoolean(false)) {
					
					// Container flag set to TRUE for current document
					ctnFlagSum=true;
					
				} else {
					
					// Containers flag set to FALSE for current document
					bulkFlagSum=true;
				}
				
			}			
			
		}
		
		// No selection
		if (!selection) {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Please select a declaration!"),
					lng("WARNING"),
					JOptionPane.WARNING_MESSAGE);	
			kernelevent.consume();
			return;
		}
		
		// No SAD could be loaded
		if (sadList.isEmpty()) {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Error: Cannot load selected SAD"),
					lng("ERROR"),
					JOptionPane.WARNING_MESSAGE);	
			kernelevent.consume();
			return;
		}
		
		// The selection contains SADs that are both containerised and non-containerised 
		if (ctnFlagSum && bulkFlagSum) {
			// Mixed selections are refused because one table layout is built for all the chosen
			// declarations.
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Please select SADs that are either containerised OR non-containerised SADs."),
					lng("ERROR"),
					JOptionPane.WARNING_MESSAGE);	
			kernelevent.consume();
			return;
		}
		
		// The current doc can't find itself in an expected state
		if (!ctnFlagSum && !bulkFlagSum) {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Error: SADs are neither containerized nor non-containerised ! \n Please contact your system administrator"),
					lng("ERROR"),
					JOptionPane.WARNING_MESSAGE);	
			kernelevent.consume();
			return;
		}
		
		// Store the selected SADs and their container flag in the document
		doc.ds("normal").de("SDL").tryToSetContent(sadList);
		// Exactly one of the two sums is set at this point, so CTN is true for containerised
		// selections and false for bulk ones, matching the table built below.
		doc.de("CTN").tryToSetContent(ctnFlagSum);
		
		// Build the goods table according to the SAD type
		if (ctnFlagSum) { 
			// The document's UNL flag (false when unset) picks the unloaded layout, which lists
			// goods-out lines by container and line instead of the declaration's own containers.
			if (doc.de("UNL").getBoolean(false)) {
				// Every cell is read-only in both container layouts.
				TableModel model = new DefaultTableModel(unloadedCtnTableColumnNames, 0) {
					
					@Override
					public boolean isCellEditable(int rowIndex, int mColIndex) {
						return false;
					}

				};
				KTable gdsTable = getTable(model);
				gdsTable.customizeTable(unloadedCtnTableColumnSizes, null);
				gdsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				fillTableCtnUnloaded(gdsTable, sadList, doc);
				vp.setGoodsTable(gdsTable);				
			} else {
				TableModel model = new DefaultTableModel(ctnTableColumnNames, 0) {
					
					@Override
					public boolean isCellEditable(int rowIndex, int mColIndex) {
						return false;
					}

				};
				KTable gdsTable = getTable(model);
				gdsTable.customizeTable(ctnTableColumnSizes, null);
				gdsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				fillTableCtn(gdsTable, sadList);
				vp.setGoodsTable(gdsTable);				
			}			
			
		} else {

			// Only the last two columns, indexes 14 and 15 (W-o weight and W-o pkg), can be edited
			// in the bulk layout.
			TableModel model = new DefaultTableModel(bulkTableColumnNames, 0) {
				
				@Override
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					if (mColIndex == 14 || mColIndex == 15)
						return true;
					return false;
				}

			};
			KTable gdsTable = getTable(model);
			// Unlike the container layouts, no selection mode is set here.
			gdsTable.customizeTable(bulkTableColumnSizes, null);
			fillTableBlk(gdsTable, sadList);
			vp.setGoodsTable(gdsTable);
		}
		
	}

	/**
	 * Adds one row for each distinct container and line pair found in the GDO list of item 1 of
	 * each declaration. Goods-out entries are Object arrays read by index: 0 goods description, 1
	 * weight (last column), 2 package type, 3 package number, 4 container, 5 line. The type, E/F
	 * and weight columns are filled with a single space.
	 */
	private void fillTableCtnUnloaded(JTable gdsTable, List<DataSet> sadList, Document doc) {

		List<String> ctnList;
		DataSet currentSad;
		Iterator<DataSet> it = sadList.iterator();		
		while (it.hasNext()) {
			currentSad=it.next().ds("normal");
			
			// SAD details
			String cuo=currentSad.ds("IDE").ds("CUO").de("COD").getContentString(); 
			String regSer=currentSad.ds("IDE").ds("REG").de("SER").getContentString();			
			String regNbr=currentSad.ds("IDE").ds("REG").de("NBR").getContentString();			
			Date regDat=(Date) currentSad.ds("IDE")
												.ds("REG")
												.de("DAT")
												.getContent();

			// ctnList is reset for each declaration, so the same container and line under two
			// declarations still gives two rows.
			ctnList=new ArrayList<String>();
			KNumberedSubDataSet itms=(KNumberedSubDataSet) currentSad.ds("ITM");
			
			// Goods-out lines are read from item 1 only
			KNumberedSubDocument itm = itms.at(1); //Current ITEM
			// The GDO content must be a list of Object arrays; an empty list adds no rows for this
			// declaration.
			ArrayList<Object[]> goodsOutList=(ArrayList<Object[]>)itm.ds("normal").de("GDO").getContent(); 

			Iterator<Object[]> gdsOutIt = goodsOutList.iterator();
			while (gdsOutIt.hasNext()) {
				Object[] goodsOut=gdsOutIt.next();
				
				String cntId=goodsOut[4].toString(); //container
				String cntLine=goodsOut[5].toString(); // line in container
				
				// Only the first goods-out entry of each key is shown, so its description,
				// packages and weight stand for that container line.
				String ctnRef = cntId + SEPARATOR + cntLine;
				if (!ctnList.contains(ctnRef)) {
					ctnList.add(ctnRef);

					// The format is fetched again for each row from the Date entry of
					// FormatDictionary.
					DateFormat dateFormat = ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date"))
						.getDateFormat();
					String dateString = dateFormat.format((Date)currentSad.ds("IDE").ds("REG").de("DAT").getContent());
					
					// Office A, series B and number 7 give "A B 7 " followed by the formatted
					// registration date.
					String sadRef= cuo + " " + regSer + " " + regNbr + " " + dateString ;
					// Prepare data
					((DefaultTableModel)gdsTable.getModel())
					.addRow(new Object[]{
							cuo,
							regSer,
							regNbr,
							regDat,
							sadRef,
							1, //item number
							cntId,
							cntLine,
							" ", // Type of container
							" ", //FULL or EMPTY
							" ", // weight of container
							goodsOut[0], //Description of goods
							goodsOut[2], //Package type
							goodsOut[3], //Package number
							goodsOut[1]
							});

				}
			}						
			
		}
        
	}

	/**
	 * Adds one row for each container of each declaration, describing the container itself (type,
	 * FUL, WTC, goods, package type, count and weight). A container is listed only when the GDO
	 * list of the item it points to (its ITM NBR) holds an entry whose index-3 value, once
	 * trimmed, equals the container's IDT.
	 */
	private void fillTableCtn(JTable gdsTable, List<DataSet> sadList) {

		List<String> ctnList;
		DataSet currentSad;
		Iterator<DataSet> it = sadList.iterator();		
		while (it.hasNext()) {
			currentSad=it.next().ds("normal");
			
			// SAD details
			String cuo=currentSad.ds("IDE").ds("CUO").de("COD").getContentString(); 
			String regSer=currentSad.ds("IDE").ds("REG").de("SER").getContentString();			
			String regNbr=currentSad.ds("IDE").ds("REG").de("NBR").getContentString();			
			Date regDat=(Date) currentSad.ds("IDE")
												.ds("REG")
												.de("DAT")
												.getContent();

			KNumberedSubDataSet ctns = (KNumberedSubDataSet) currentSad.ds("CTN");
			int nbCtn = ctns.countDocuments();
			ctnList=new ArrayList<String>();
			// Containers are numbered from 1 to countDocuments inclusive.
			for (int j=1; j<=nbCtn; j++) {
				
				DataSet curCtn=ctns.getDocument(j).ds("normal");
				
				String ctnIdt=curCtn.de("IDT").getContentString(); 
				
				int ctnItem=curCtn.ds("ITM").de("NBR").getInt();
				
				KNumberedSubDataSet itms=(KNumberedSubDataSet) currentSad.ds("ITM");
				
				// The item is looked up with the number stored on the container, so it must exist
				// in the declaration's ITM set.
				KNumberedSubDocument itm = itms.at(ctnItem); //Current ITEM
				ArrayList<Object[]> goodsOutList=(ArrayList<Object[]>)itm.ds("normal").de("GDO").getContent(); 

				Iterator<Object[]> gdsOutIt = goodsOutList.iterator();
				while (gdsOutIt.hasNext()) {
					Object[] goodsOut=gdsOutIt.next();
					
					String cntId=goodsOut[3].toString(); 
					
					// Once an IDT has been matched it goes into ctnList, so further goods-out
					// entries for the same container add no rows.
					if (cntId.trim().equals(ctnIdt) && 
							!ctnList.contains(ctnIdt)	) {
						
						ctnList.add(ctnIdt);

						DateFormat dateFormat = ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date"))
							.getDateFormat();
						String dateString = dateFormat.format((Date)currentSad.ds("IDE").ds("REG").de("DAT").getContent());


						String sadRef= cuo + " " + regSer + " " + regNbr + " " + dateString ;
						
						// Prepare data
						
						((DefaultTableModel)gdsTable.getModel())
						.addRow(new Object[]{
								cuo,
								regSer,
								regNbr,
								regDat,
								sadRef,
								curCtn.ds("ITM").de("NBR").getContentInteger(),
								ctnIdt,
								curCtn.de("TYP").getContentString(),
								curCtn.de("FUL").getContentString(),
								curCtn.de("WTC").getContentString(),
								curCtn.de("GDS").getContentString(),
								curCtn.ds("PKG").de("TYP").getContentString(),
								curCtn.ds("PKG").de("NBR").getContentString(),
								curCtn.ds("PKG").de("WGT").getContentString()
								});

					}
				}
				
			}
			
		}
        
	}

	/**
	 * Adds one row for each item of each declaration that still has weight or packages left after
	 * subtracting all of its goods-out entries. Weights and package counts are shown both in total
	 * and as what remains, each passed through GlobalConfigUtilities.getBigDecimal with the WGT or
	 * Pack_Nbr setting.
	 */
	private void fillTableBlk(JTable gdsTable, List<DataSet> sadList) {
		
		DataSet currentSad;
		Iterator<DataSet> it = sadList.iterator();		
		while (it.hasNext()) {
			DataSet currSadFull=it.next();
			currentSad=currSadFull.ds("normal");
			
			KNumberedSubDataSet itms = (KNumberedSubDataSet) currentSad.ds("ITM");
			int nbItm = itms.countDocuments();
			for (int i=1; i<=nbItm; i++) {
				DataSet curItem=itms.getDocument(i).ds("normal");
				// The item rank comes from the keys data set, not the normal one.
				DataSet curItemKey=itms.getDocument(i).ds("keys");
				// SAD details
				String cuo=currentSad.ds("IDE").ds("CUO").de("COD").getContentString(); 
				String regSer=currentSad.ds("IDE").ds("REG").de("SER").getContentString();			
				String regNbr=currentSad.ds("IDE").ds("REG").de("NBR").getContentString();			
				Date regDat=(Date) currentSad.ds("IDE")
													.ds("REG")
													.de("DAT")
													.getContent();

				Number rnk = curItemKey.de("RNK").getContentInteger(); //rank
				String hsc1 = curItem.ds("TAR").ds("HSC").de("NB1").getContentString(); //hs code 
				String hsc2 = curItem.ds("TAR").ds("HSC").de("NB2").getContentString(); //hs code
				String hsc3 = curItem.ds("TAR").ds("HSC").de("NB3").getContentString(); //hs code
				String hsc4 = curItem.ds("TAR").ds("HSC").de("NB4").getContentString(); //hs code
				String hsc5 = curItem.ds("TAR").ds("HSC").de("NB5").getContentString(); //hs code
				// Parts NB2 to NB5 count as empty when null; e.g. "1234" and "56" with the rest
				// null give "123456".
				String hsc = hsc1 + 
					(hsc2 == null ? "" : hsc2) +
					(hsc3 == null ? "" : hsc3) +
					(hsc4 == null ? "" : hsc4) +
					(hsc5 == null ? "" : hsc5); //hs code
				Double wgt = curItem.ds("VIT").ds("WGT").de("NET").getContentDouble(); //net weight
				Double stv = curItem.ds("VIT").de("STV").getContentDouble(); //statistical value
				
				int nbrPck = curItem.ds("PCK").de("NBR").getContentInteger(); //package number
				String pckTypCod=curItem.ds("PCK").ds("TYP").de("COD").getContentString();
				String pckTypNam=curItem.ds("PCK").ds("TYP").de("NAM").getContentString();
				// Remaining amounts start at the item totals; each goods-out entry then subtracts
				// its Integer package count at index 1 and its Double weight at index 2.
				Double remWgt = wgt; //remaining weight
				int remPck = nbrPck; //remaining package
				
				ArrayList goodsOutList = (ArrayList) curItem.de("GDO").getContent();
				Iterator<Object[]> goodsIt = goodsOutList.iterator();
				while (goodsIt.hasNext()) {
					Object[] goodsOut = goodsIt.next();
					// E.g. 10 packages and 500.0 weight, with entries of 4 and 200.0 and of 6 and
					// 300.0, leave 0 and 0.0, so the item gets no row.
					remPck -= ((Integer)goodsOut[1]).intValue();
				    remWgt = remWgt - (Double)goodsOut[2];
				}
				
				// Take into account only non null weight or package
				if (remWgt > 0. || remPck>0) {

					DateFormat dateFormat = ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date"))
						.getDateFormat();
					
					String dateString = dateFormat.format((Date)currentSad.ds("IDE").ds("REG").de("DAT").getContent());
					
					String sadRef= cuo + " " + regSer + " " + regNbr + " " + dateString ;

					// The statistical value stv is added as a raw Double; only weights and package
					// counts go through getBigDecimal.
					BigDecimal wgtBD=GlobalConfigUtilities.getBigDecimal(new BigDecimal(wgt), "WGT");
					BigDecimal remWgtBD=GlobalConfigUtilities.getBigDecimal(new BigDecimal(remWgt), "WGT");					
					BigDecimal pckBD=GlobalConfigUtilities.getBigDecimal(new BigDecimal(nbrPck), "Pack_Nbr");					
					BigDecimal remPckBD=GlobalConfigUtilities.getBigDecimal(new BigDecimal(remPck), "Pack_Nbr");
					
					// Prepare data
					((DefaultTableModel)gdsTable.getModel())
					.addRow(new Object[]{
							cuo,
							regSer,
							regNbr,
							regDat,
							sadRef,
							rnk,
							hsc,
							wgtBD,
							stv,
							pckBD,
							pckTypCod,
							pckTypNam,
							remWgtBD,
							remPckBD
							});
				}
			}

		}		
	}
	
	/**
	 * Every goods table gets the page's default label font together with the fixed arguments 20
	 * and false.
	 */
	private KTable getTable(TableModel model) {
		
		
		return new KTable(vp.getDefaultJLabelFont(), 20, false, model );
	}

	/**
	 * Fetches one full declaration by office, registration series, number and date through a
	 * middle-server transaction. It returns the SAD data set of the result, or null after a
	 * warning dialog when the call raised an exception or returned no result.
	 */
	private DataSet getSelectedSad(Document doc, String cuoCod,
			String regSer, String regNbr, DateValue regDate) {

		DataSet source = new DataSet("TDS"); // Transaction data set
		
		// Pass the unloaded flag
		source.add("UNL").tryToSetContent(doc.de("UNL").getBoolean(false));
				
		// Build data integrity data
		source.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuoCod);
		
		DataSet reg = source.ds("IDE").seg("REG"); //data integrity 
		reg.add("SER").tryToSetContent(regSer);
		reg.add("NBR").tryToSetContent(regNbr);
		reg.add("DAT").setDateType();
		reg.de("DAT").tryToSetContent(regDate);
		
		//send source/key to middle server via model transaction
		TransactionEvent te = doc.applyMiddleEvent(2430,source);
		
		// Check errors and result
		if (te.getException() != null) {
			// The stack trace goes to standard error before the dialog is shown.
			te.getException().printStackTrace();
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Error while retrieving selected declaration"),
					lng("WARNING"),
					JOptionPane.WARNING_MESSAGE);	
			
			return null;
		} else if (te.getResult() == null) {
			// The message names the missing declaration by office, series, number and the date
			// text given by DateValue.toString.
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("One"
							+ " ("
							+ cuoCod
							+ " " 
							+ regSer + " " 
							+ regNbr + " " 
							+ regDate.toString() 
							+ ")"
							+ " of the selected sad could not be retreived on the server, please contact your adminstrator!"),
					lng("WARNING"),
					JOptionPane.WARNING_MESSAGE);	
			return null;
		}

		// Only the SAD child of the result is returned to the caller.
		return te.getResult().ds("SAD");
	}


    /**
     * Applies fixed styling to the first ColCount columns: 20-pixel rows, a gray grid, no header
     * reordering, no auto-resize and Arial 12. Each column's width is kept between 10 and 350,
     * with a preferred width of 66 for column 4 and 75 for the others.
     */
    private void custmizeGoodsTable(JTable goodsTable, int ColCount) {
		goodsTable.setRowHeight(20);
        goodsTable.setGridColor(Color.gray);
        goodsTable.setFocusable(true);
        goodsTable.getTableHeader().setReorderingAllowed(false);
        goodsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        goodsTable.setAutoscrolls(true);
        goodsTable.setEnabled(true);
        TableColumnModel cm = goodsTable.getColumnModel();
        cm.setColumnMargin(1);
        cm.setColumnSelectionAllowed(false);
        goodsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        for (int i = 0; i < ColCount; i++) {
            TableColumn tc = cm.getColumn(i);
            tc.setMaxWidth(350);
            tc.setMinWidth(10);
            if (i == 4)
                tc.setPreferredWidth(66);
            else
                tc.setPreferredWidth(75);
            // The current width is set to the preferred one because auto-resize is off and will
            // not apply it.
            tc.setWidth(tc.getPreferredWidth());
        }
        goodsTable.setColumnModel(cm);

	}

	/**
	 * Passes the text with the un.nattrs key to IntlObj.createMessage; the static header arrays
	 * call it while the class is initialised.
	 */
	private static String lng(String property){
		return IntlObj.createMessage("un.nattrs", property);
	}

}
