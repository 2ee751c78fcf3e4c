/*
 * Search page for containers to unload. Parameter widgets for office, type, registration date
 * range and declarant are bound to document data through facets. A SAD results table is bound to
 * the SADS sub-data-set, and the goods scroll pane receives its table later through setGoodsTable.
 * The Search and Load goods buttons only fire events 2428 and 2431 on the document. initFacets
 * narrows the office lookup to the offices returned for event 2427 and binds the SAD table last.
 */
package un.nattrs.t1unloadctn.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.FormatDictionary;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetDecimalNumberFormated;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1unloadctn.D_T1UnloadCtn;

public class VP_T1UnloadCtn extends AWVisualTemplate {

	/**
	 * Widgets come from the template's pool and are transient, so they are not serialized with the
	 * page.
	 */
	private transient ElfField fht_CuoCod= elfFieldPool.getElfField();
	private transient ElfField fhv_CuoNam = elfFieldPool.getKLabel();
	private transient ElfField fcx_Type= elfFieldPool.getKComboBox();
	private transient ElfField fdt_from= elfFieldPool.getKPopupBox();
	private transient ElfField fdt_to= elfFieldPool.getKPopupBox();
	private transient ElfField fft_DecCod= elfFieldPool.getElfField(); // means Declarant
	private transient ElfField ftx_Declarant = elfFieldPool.getKTextField();// means Declarant Name and address
	private transient KButton Btn_Search_SAD=null;
	private transient KButton Btn_Search_SADElement=null;
	/**
	 * SADtable is created by initTables. gdsTable stays null until setGoodsTable supplies it.
	 */
	private transient KTable SADtable;
	private transient JScrollPane goodsSP;
	private transient KTable gdsTable;

	public KTable getSADTable() {
		return SADtable;
	}
	
	public KTable getGoodsTable(){
		return gdsTable;
	}
	
	
	/**
	 * Reacts only to presses on the goods scroll pane or table with the right button or a popup
	 * trigger. initializeValue then acts only when the source is a JTable.
	 */
	private MouseAdapter clickListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			if ( e.getSource().equals(goodsSP) || e.getSource().equals(gdsTable) ) {
				if ( e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) ) {
					initializeValue(e);
				}
			}
		}
	};
	
	/**
	 * goodsSP must already exist from initScrollPane, because the table is placed into its
	 * viewport before the listener is attached.
	 */
	public void setGoodsTable(KTable goodsTable){
		this.gdsTable = goodsTable;
		goodsSP.setViewportView(goodsTable);
		gdsTable.addMouseListener(clickListener);
	}

	//AllSAD table header
	private final static transient String colHeader[] = {
		lng("SAD Customs ref."),
		lng("Office"),
		lng("SAD type"),
		lng("SAD procedure"),
		lng("Reg. serial"),
		lng("Reg. no."),
		lng("Reg. date"),
		lng("Ass. serial"),
		lng("Ass. no."),
		lng("Ass. date"),
		lng("Rcpt. serial"),
		lng("Rcpt. no."),
		lng("Taxes amount"),
		lng("Gurantee amount"),
		lng("No. of items"),
		lng("Dec. code"),
		lng("Dec. ref."),
		lng("Dec. ref. year"),
		lng("Exporter code"),
		lng("Consignee"),
		"DID"
	};
	/**
	 * One width per column, 21 in all. Only five are non-zero: reference 300, taxes 200, guarantee
	 * 200, item count 150 and consignee 150.
	 */
	private int table_columns[] = {300,0,0,0,0,0,0,0,0,0,0,0,200,200,150,0,0,0,0,150, 0};

	//SAD table column data paths
	private final static transient String colDOMMapper[] = {
		"SAD.REF",
		"IDE.CUO.COD",
		"IDE.TYP.SAD",
		"IDE.TYP.PRC",
		"IDE.REG.SER",
		"IDE.REG.NBR",
		"IDE.REG.DAT",
		"IDE.AST.SER",
		"IDE.AST.NBR",
		"IDE.AST.DAT",
		"IDE.RCP.SER",
		"IDE.RCP.NBR",
		"TAX.AMT",
		"GTY.AMT",
		"ITM.NBR",
		"DEC.COD",
		"DEC.REF.NBR",
		"DEC.REF.YER",
		"EXP.COD",
		"CON.COD",
		"DID"
	};

	private final static transient Class sadTableColumnClass[] = {
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		Date.class,
		String.class,
		String.class,
		Date.class,
		String.class,
		String.class,
		Double.class,
		Double.class,
		Integer.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		Long.class
	};

	public VP_T1UnloadCtn() {
		super("asybrk.SAD", 820, 1000);
		initVisualControlsI18n();
	}

	/**
	 * Places controls at fixed coordinates. The parameters box is on the left and the declarant
	 * box on the right. The Search SAD button and SAD table come next, with the Load goods button
	 * and goods pane below them. The buttons do no work themselves: each fires an event on the
	 * document.
	 */
	private void initVisualControls() {

		addTitleStripeAndFlag(0, 0, 820, 25, lng("T1 Unload containers"));
		addTitledBorder(10, 60, 400, 140, lng("Parameters"));
		add(20, 90, 150,   20, lng("Customs Office"));
    	add(20, 110, 100,  20, fht_CuoCod, lng("Custom Office Code"));
    	add(250, 90, 150,  20, lng("Declaration Type"));
    	add(250, 110, 100, 20, fcx_Type, lng("Declaration Type"));
    	add(20, 140, 185,  20, lng("SAD Reg. Date - From"));
    	add(20, 160, 100, 20, fdt_from, lng("SAD Reg. Date - From"));
    	add(250,140,50,20,lng("To"));
    	add(250, 160, 100, 20, fdt_to, lng("SAD Reg. Date - To"));

    	addTitledBorder(420, 60, 400, 140, lng("Declarant"));
    	add(430, 90, 200,   20, fft_DecCod, lng("Declarant - Code"));
    	add(430, 110, 380,  80, ftx_Declarant, lng("Declarant - Name and Address"));
    	// Declarant name and address are display-only here.
    	ftx_Declarant.setEnabled(false);
    	
    	add(Btn_Search_SAD= new KButton("Search", lng("Search SAD")){
    		public void actionPerformed(ActionEvent e) {
				D_T1UnloadCtn doc =(D_T1UnloadCtn)VP_T1UnloadCtn.this.getDocument();
                doc.fire(new KernelEvent(doc,2428));
    			
    		}
    	});
    	add(10,210,180,  20, lng("Search SAD"));
    	Btn_Search_SAD.setLocation(175, 270);
    	
    	add(Btn_Search_SADElement=new KButton("Search", lng("Load goods")){
    		public void actionPerformed(ActionEvent e) {
    			D_T1UnloadCtn doc =(D_T1UnloadCtn)VP_T1UnloadCtn.this.getDocument();
                doc.fire(new KernelEvent(doc,2431));
    			
    		}
    	});
    	add(10,415,180,  20, lng("Load Goods"));
    	Btn_Search_SADElement.setLocation(175, 470);
    	

    	// Tables and the goods pane are created last. Both creators do nothing if their component
    	// already exists.
    	initTables();
    	initScrollPane();
    }

	public void initRules() {
		}


	/**
	 * Binds each widget to its data element. When the office code is enabled and a transaction
	 * exists, event 2427 returns the user's authorized offices as one comma-separated string. A
	 * non-blank string is split and passed as data to a restricted combo model; otherwise the full
	 * UN_CUO_TAB lookup is used. For example, "A,B" becomes two entries, A and B.
	 */
	public void initFacets() {

		D_T1UnloadCtn doc = (D_T1UnloadCtn)getDocument();
		Data data = new Data();
		String value[]=null;
		if (ds("CUO").de("COD").isEnabled() && !(getDocument().getTransaction()== null) ){
			TransactionEvent te = getDocument().applyMiddleEvent(2427, new DataSet());
			
			DataSet result = te.getResult();
			if(result != null){
				// A blank or empty string leaves value null, which leads to the unrestricted
				// lookup below.
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if( !usrAuthorizedCuos.equals("")){
					value = usrAuthorizedCuos.split(",");				   
				}
				if(value!= null && value.length>0){
					data.tryToSetContent(value);
				}
			}
		}
		// value is non-null only after a non-blank server list, since split always returns at
		// least one element.
		if (ds("CUO").de("COD").isEnabled() && !(value == null)){
            addFacetHistorizeRestrictedMultipleData(
							fht_CuoCod,
							ds("CUO").de("COD"),
							RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD"),
							"CUO_CODNAM", null); //$NON-NLS-1$
		}else{
			addFacetHistorize(fht_CuoCod, ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM"); //$NON-NLS-1$
		}
	     // Type is a choice between Import and Export. Both date bounds use the "Date" format, the
	     // declarant code keeps history under history_dec1, and the name is a memo with format
	     // X180*5*35.
	     addFacetChoice(fcx_Type, de("TYP"), new String[] {"Import","Export"});
    	addFacetDate(fdt_from, ds("REG").ds("DAT").de("BEG"), "Date");
    	addFacetDate(fdt_to, ds("REG").ds("DAT").de("END"), "Date");
    	addFacetTextHistory(fft_DecCod,ds("DEC").de("COD"),"UX17","history_dec1");
    	addFacetMemo(ftx_Declarant,ds("DEC").de("NAM"),"X180*5*35");
    	
        // Bound last because it needs SADtable, which initTables creates.
        initSADTableFacet();
	}
	
	/**
	 * Creates the SAD table and its scroll pane once; later calls keep the existing table.
	 */
	private void initTables() {
		if(SADtable == null){
			SADtable = new KTable(getDefaultJLabelFont(), 20, false);
			JScrollPane sp = new JScrollPane(SADtable);
			add(10,240,800,160,sp);
		}
	}
	
	/**
	 * Creates the goods pane once, with a lowered light-grey bevel and a transparent viewport. Its
	 * content arrives through setGoodsTable.
	 */
	private void initScrollPane() {
		if(goodsSP == null){
			goodsSP = new JScrollPane();
			goodsSP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.LIGHT_GRAY));
			goodsSP.setBackground(Color.WHITE);
			goodsSP.setOpaque(false);
			goodsSP.getViewport().setOpaque(false);
			
			add(10,460,800,120,goodsSP);		
		}
	}
	
	/**
	 * Copies a value within the clicked row of the goods table. A click in column 13 copies the
	 * Double in column 11, and a click in column 14 copies the Integer in column 12. For example,
	 * a right-click on row 2, column 13, with 12.5 in column 11 writes 12.5 into column 13. A
	 * click outside any row (row -1) or on another column changes nothing.
	 */
	private void initializeValue(MouseEvent e) {
		if ( e.getSource() instanceof JTable ) {
			int row = ((JTable)e.getSource()).rowAtPoint(e.getPoint());
			int col = ((JTable)e.getSource()).columnAtPoint(e.getPoint());

			if ( row != -1 && col == 13 ) { 
				double weight = (Double)gdsTable.getValueAt(row, 11);
				gdsTable.setValueAt(weight, row, 13);
			} else if ( row != -1 && col == 14 ) { 
				int nbrPck = (Integer)gdsTable.getValueAt(row, 12);
				gdsTable.setValueAt(nbrPck, row, 14);
			}
		}

	}

	/**
	* Initializes the facet for the SAD search table
	*/
      @SuppressWarnings("unchecked")
      private void initSADTableFacet() {
      	D_T1UnloadCtn doc = (D_T1UnloadCtn)getDocument();
          SubDataSet decl = (SubDataSet) doc.ds("SADS");
          // Table rows come from the page's SADS sub-data-set, wrapped in a DataField.
          DataField d = new DataField("SADS",ds("SADS"));

          // Currency pattern: doubled separators collapse to one, '@' is dropped
          String pattern = Document.getClientProperty("AW.CurrencyFormat");
          if (pattern == null)
          	pattern = "@#,,##0..00";

          // Traced on the default "@#,,##0..00": "@" is dropped, ",," becomes ",", ".." becomes
          // ".", which gives "#,##0.00".
          char[] inputArray = pattern.toCharArray();
          StringBuffer buffer = new StringBuffer();
          for (int i = 0; i < inputArray.length; i++) {
          	// For a doubled pair the second character is appended and i is advanced past it. A
          	// lone separator is kept, and every "@" is skipped.
          	if ((((i < inputArray.length - 1) && (inputArray[i] == '.') && (inputArray[i + 1] == '.'))) ||
          		    ((i < inputArray.length - 1) && (inputArray[i] == ',') && (inputArray[i + 1] == ','))) {
          		buffer.append(inputArray[i + 1]);
          		i++;
          	} else if (inputArray[i] != '@')
          		buffer.append(inputArray[i]);
          }

          DecimalFormat nbrFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
          // Date columns are shown as day/month/four-digit year.
          SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

          // One editor facet per column in colDOMMapper order. The two date columns use facets on
          // their own new Data instead of decl. The amount columns use the NMU numeric format.
          VisualFacet[] visualFacets = new VisualFacet[]{
          new VisualFacetJTextField(decl, new JTextField()), //"SAD.REF",
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.CUO.COD"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.TYP.SAD"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.TYP.PRC"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.REG.SER"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.REG.NBR"
          new VisualFacetJDate(new Data(new Date()), new JTextField(), dateFormat), //"IDE.REG.DAT",
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.AST.SER"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.AST.NBR"
          new VisualFacetJDate(new Data(new Date()), new JTextField(), dateFormat), //"IDE.AST.DAT"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.RCP.SER"
          new VisualFacetJTextField(decl, new JTextField()), //"IDE.RCP.NBR"
          new VisualFacetDecimalNumberFormated(decl, new JTextField(), nbrFormat), //"TAX.AMT",
          new VisualFacetDecimalNumberFormated(decl, new JTextField(), nbrFormat), //"GTY.AMT",
          new VisualFacetJTextField(decl, new JTextField()), //"ITM.NBR"
          new VisualFacetJTextField(decl, new JTextField()), //"DEC.COD",
          new VisualFacetJTextField(decl, new JTextField()), //"DEC.REF.NBR",
          new VisualFacetJTextField(decl, new JTextField()), //"DEC.REF.YER",
          new VisualFacetJTextField(decl, new JTextField()), //"EXP.COD",
          new VisualFacetJTextField(decl, new JTextField()), //"CON.COD",
          new VisualFacetJTextField(decl, new JTextField()) //"DID"
          };
      // After binding, column widths come from table_columns and only one row can be selected at a
      // time.
      addVisualFacet(new VisualFacetJTableSDS(d, SADtable, colHeader, colDOMMapper,visualFacets, false, true));
      	SADtable.customizeTable(table_columns, null);
      	SADtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
	  /**
	   * Looks up the key in the un.nattrs message bundle.
	   */
	  private static String lng(String key) {
        return IntlObj.createMessage("un.nattrs", key);
      }
}
