/*
 * Builds a Swing form for finding transit SADs and loading their goods. It has a parameter panel
 * (customs office, declaration type, registration date range, declarant), a SAD result table, and
 * a goods area whose table arrives later through setGoodsTable. initVisualControls lays out the
 * components, creates the SAD table and goods scroll pane, and wires two buttons that fire kernel
 * events 2428 and 2431 on the D_T1Gen document. initFacets binds the fields to document elements
 * and the SAD table to the SADS sub-dataset. The unloaded-containers checkbox is shown while the
 * selected SAD row has container status 2, and right-clicking goods columns 14 or 15 refills them
 * from columns 12 or 13.
 */
package un.nattrs.t1gen.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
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
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.nattrs.t1gen.D_T1Gen;

public class VP_T1Gen extends AWVisualTemplate {

	/**
	 * Pooled input components; initFacets binds each one to a document element such as CUO.COD,
	 * TYP or REG.DAT.BEG.
	 */
	private transient ElfField fht_CuoCod = elfFieldPool.getElfField();
	private transient ElfField fhv_CuoNam = elfFieldPool.getKLabel();
	private transient ElfField fcx_Type = elfFieldPool.getKComboBox();
	private transient ElfField fdt_from = elfFieldPool.getKPopupBox();
	private transient ElfField fdt_to = elfFieldPool.getKPopupBox();
	private transient ElfField fft_DecCod = elfFieldPool.getElfField();
	private transient ElfField ftx_Declarant = elfFieldPool.getKTextField();
	private transient ElfField fft_ConCod = elfFieldPool.getElfField();
	private transient ElfField ftx_Consignee = elfFieldPool.getKTextField();
	private transient ElfField fft_ExpCod = elfFieldPool.getElfField();
	private transient ElfField ftx_Exporter = elfFieldPool.getKTextField();
	
	/**
	 * Checkbox bound to document element UNL in initFacets; it starts hidden and only the Load
	 * goods button shows or hides it.
	 */
	private transient ElfField unloadedflag = elfFieldPool.getElfField();

	private transient KButton Btn_Search_SAD = null;
	private transient KButton Btn_Search_SADElement = null;

	/**
	 * Created once by initTables; its columns follow colHeader, colDOMMapper and the facet array
	 * in initSADTableFacet index for index, and the Load goods button reads column 21 of the
	 * selected row.
	 */
	private transient KTable SADtable;
	// ajout d'un scrollPane pour recevoir la table élément
	private transient JScrollPane goodsSP;
	private transient KTable gdsTable;

	public KTable getSADTable() {
		return SADtable;
	}

	/**
	 * Returns the gdsTable.
	 * 
	 * @return KTable
	 */
	public KTable getGoodsTable() {
		return gdsTable;
	}

	/**
	 * Attached to each goods table passed to setGoodsTable. A popup trigger or right click hands
	 * the event to initializeValue; presses from other sources are ignored.
	 */
	private MouseAdapter clickListener = new MouseAdapter() {

		public void mousePressed(MouseEvent e) {
			if (e.getSource().equals(goodsSP)
					|| e.getSource().equals(gdsTable)) {
				if (e.isPopupTrigger()
						|| SwingUtilities.isRightMouseButton(e))
					initializeValue(e);
			}
		}
	};

	/**
	 * Needs goodsSP to exist, so initScrollPane must have run first or this throws
	 * NullPointerException. Each call puts the new table in the scroll pane and adds clickListener
	 * to it; a previously set table keeps its own listener.
	 */
	public void setGoodsTable(KTable goodsTable) {
		gdsTable = goodsTable;
		goodsSP.setViewportView(gdsTable);
		gdsTable.addMouseListener(clickListener);

	}

	/**
	 * Column titles, localized once when the class loads; the last two stay untranslated.
	 * Positions must match colDOMMapper, table_columns and the facet array, 22 entries each.
	 */
	private static final transient String[] colHeader = { lng("SAD Customs ref."), lng("Office"), lng("SAD type"),
			lng("SAD procedure"), lng("Reg. serial"), lng("Reg. no."),
			lng("Reg. date"), lng("Ass. serial"), lng("Ass. no."),
			lng("Ass. date"), lng("Rcpt. serial"), lng("Rcpt. no."),
			lng("Total taxes"), lng("Gurantee amount"), lng("No. of items"),
			lng("Dec. code"), lng("Dec. ref."), lng("Dec. ref. year"),
			lng("Exporter"), lng("Consignee"), "DID", "CTN_STATUS"};

	/**
	 * Width per SAD table column, handed to customizeTable: index 0 is the customs reference, 12
	 * to 14 the amounts and item count, 19 the consignee.
	 */
	private int[] table_columns = { 300, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 200, 200, 150, 0, 0, 0, 0, 150,0,0 };

	/*
	 * Element corr. au fields
	 */
	private static final transient String[] colDOMMapper = { "SAD.REF",
			"IDE.CUO.COD", "IDE.TYP.SAD", "IDE.TYP.PRC", "IDE.REG.SER",
			"IDE.REG.NBR", "IDE.REG.DAT", "IDE.AST.SER", "IDE.AST.NBR",
			"IDE.AST.DAT", "IDE.RCP.SER", "IDE.RCP.NBR", "TAX.AMT",
			"GTY.AMT", "ITM.NBR", "DEC.COD", "DEC.REF.NBR", "DEC.REF.YER",
			"EXP.COD", "CON.COD" ,"DID", "CTN.STA"};

	private static final transient Class[] sadTableColumnClass = {
			String.class, String.class, String.class, String.class,
			String.class, String.class, Date.class, String.class, String.class,
			Date.class, String.class, String.class, Double.class, Double.class,
			Integer.class, String.class, String.class, String.class,
			String.class, String.class, Long.class, Long.class };

	/**
	 * Sizes the form at 820 by 630 pixels under the key asybrk.SAD.
	 */
	public VP_T1Gen() {
		super("asybrk.SAD", 820, 630);
		initVisualControlsI18n();
	}

	/**
	 * Places every component at absolute pixel positions: parameters on the left, declarant on the
	 * right, SAD table from y 240 and goods pane from y 460.
	 */
	private void initVisualControls() {

		addTitleStripeAndFlag(0, 0, 820, 25,
				lng("T1 Generation from Transit SAD"));

		addTitledBorder(10, 60, 400, 140, lng("Parameters"));

		add(20, 90, 150, 20, lng("Customs Office"));
		add(20, 110, 100, 20, fht_CuoCod, lng("Custom Office Code"));

		add(250, 90, 150, 20, lng("Declaration Type"));
		add(250, 110, 100, 20, fcx_Type, lng("Declaration Type"));

		add(20, 140, 185, 20, lng("SAD Reg. Date - From"));
		add(20, 160, 100, 20, fdt_from, lng("SAD Reg. Date - From"));

		add(250, 140, 50, 20, lng("To"));
		add(250, 160, 100, 20, fdt_to, lng("SAD Reg. Date - To"));

		addTitledBorder(420, 60, 400, 140, lng("Declarant"));

		add(430, 90, 200, 20, fft_DecCod, lng("Declarant - Code"));
		add(430, 110, 380, 80, ftx_Declarant, lng("Declarant - Name and Address"));

		// The declarant name and address is shown but cannot be edited here.
		ftx_Declarant.setEnabled(false);
		
		add(670, 415, 140, 20, unloadedflag, lng("Unloaded containers"));
		unloadedflag.setVisible(false);
		
		// Asks the document to run the SAD search through kernel event 2428.
		add(Btn_Search_SAD = new KButton("Search", lng("Search SAD")) {
			public void actionPerformed(ActionEvent e) {
				D_T1Gen doc = (D_T1Gen) VP_T1Gen.this.getDocument();
				doc.fire(new KernelEvent(doc, 2428));
			}
		});

		add(10, 210, 180, 20, lng("Search SAD"));
		Btn_Search_SAD.setLocation(175, 270);

		add(Btn_Search_SADElement = new KButton("Search", lng("Load goods")) {
			public void actionPerformed(ActionEvent e) {
				D_T1Gen doc = (D_T1Gen) VP_T1Gen.this.getDocument();
				// With no selected row (-1) the button does nothing and no event is fired.
				int row = SADtable.getSelectedRow();
				if(row >= 0) {
					// Column 21 holds the container status (CTN.STA). For status 2 the UNL flag is
					// reset to false only when it was disabled, so a choice made on an already
					// enabled box survives another click. Any other status clears, disables and
					// hides it. In both cases event 2431 then loads the goods.
					int ctnStatus = ((Integer)SADtable.getValueAt(row, 21)).intValue();
					if(ctnStatus == 2) {
						if(!VP_T1Gen.this.getDocument().de("UNL").isEnabled()) {
							VP_T1Gen.this.getDocument().de("UNL").tryToSetContent(false);
							VP_T1Gen.this.getDocument().de("UNL").setEnabled(true);
							unloadedflag.setVisible(true);
						}
					} else {
						VP_T1Gen.this.getDocument().de("UNL").tryToSetContent(false);
						VP_T1Gen.this.getDocument().de("UNL").setEnabled(false);
						unloadedflag.setVisible(false);
					}		
					doc.fire(new KernelEvent(doc, 2431));
				}
			}
		});
		add(10, 415, 180, 20, lng("Load Goods"));
		Btn_Search_SADElement.setLocation(175, 470);

		initTables();
		initScrollPane();
	}

	/**
	 * When the office code is editable and a transaction exists, middle event 2427 returns the
	 * user's authorized offices as one string. A non-empty list gives both office fields combo
	 * models restricted to those codes. Otherwise they use the full UN_CUO_TAB history models,
	 * column 0 for the code and column 3 for the name.
	 */
	public void initFacets() {

		D_T1Gen doc = (D_T1Gen) getDocument();

		/*
		 * Contrôle de Trigramme
		 */
		Data data = new Data();
		String[] authorizedCuos = null;
		if (ds("CUO").de("COD").isEnabled() && (doc.getTransaction() != null)) {
			TransactionEvent te = getDocument().applyMiddleEvent(
					2427, new DataSet());
			DataSet result = te.getResult();

			if (result != null) {
				String usrAuthorizedCuos = result.de(
						"User authorized customs offices").getString("").trim();
				// An empty answer leaves authorizedCuos null, which falls back to the unrestricted office
				// lists below. Entries are split on commas without trimming each one.
				if (!usrAuthorizedCuos.equals("")) {
					authorizedCuos = usrAuthorizedCuos.split(",");
				}

				if (authorizedCuos != null && authorizedCuos.length > 0)
					data.tryToSetContent(authorizedCuos);
			}
		}

		if (ds("CUO").de("COD").isEnabled() && authorizedCuos != null) {
			addFacetHistorizeRestrictedMultipleData(fht_CuoCod, ds("CUO").de(
					"COD"), RestrictComboBoxModelMultipleDataFactory
					.getComponent(data, doc.htModel("UN_CUO_TAB", 0),
							FormatDictionary.getInstance().getLookupFormat(
									"CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",
					null);
			addFacetHistorizeRestrictedMultipleData(fhv_CuoNam, ds("CUO").de(
					"NAM"), RestrictComboBoxModelMultipleDataFactory
					.getComponent(data, doc.htModel("UN_CUO_TAB", 3),
							FormatDictionary.getInstance().getLookupFormat(
									"CUO_NAM"), "CUO_COD"), "CUO_NAM", null);
		} else {
			addFacetHistorize(fht_CuoCod, ds("CUO").de("COD"), doc.htModel(
					"UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetHistorize(fhv_CuoNam, ds("CUO").de("NAM"), doc.htModel(
					"UN_CUO_TAB", 3), "CUO_NAM");
		}

		// Declaration type offers exactly two choices, Import and Export.
		addFacetChoice(fcx_Type, de("TYP"), new String[] { "Import", "Export" });

		addFacetDate(fdt_from, ds("REG").ds("DAT").de("BEG"), "Date");
		addFacetDate(fdt_to, ds("REG").ds("DAT").de("END"), "Date");

		addFacetTextHistory(fft_DecCod, ds("DEC").de("COD"), "UX17",
				"history_dec1");

		addFacetMemo(ftx_Declarant, ds("DEC").de("NAM"), "X180*5*35");

		addFacetCheckBox(unloadedflag, de("UNL"));

		// Binds SADtable, so initTables must already have created it when facets are initialized.
		initSADTableFacet();
	}

	private void initTables() {
		if (SADtable == null) {
			// The null check keeps repeated calls from adding a second table to the form.
			SADtable = new KTable(getDefaultJLabelFont(), 20, false);
			JScrollPane sp = new JScrollPane(SADtable);
			add(10, 240, 800, 160, sp);
		}
	}

	/**
	 * Initialise le Scroll pane
	 */
	private void initScrollPane() {
		// Guarded like initTables so the goods pane is added only once.
		if (goodsSP == null) {
			goodsSP = new JScrollPane();
			goodsSP.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, Color.LIGHT_GRAY,
					Color.LIGHT_GRAY, Color.LIGHT_GRAY,
					Color.LIGHT_GRAY));
			goodsSP.setBackground(Color.WHITE);
			goodsSP.setOpaque(false);
			goodsSP.getViewport().setOpaque(false);
			add(10, 460, 800, 120, goodsSP);
		}
	}

	/**
	 * Acts only on JTable sources and a real row. Column 14 is refilled from the BigDecimal in
	 * column 12 converted by GlobalConfigUtilities with key WGT, and column 15 from column 13 with
	 * key Pack_Nbr. Other columns change nothing, and the casts expect BigDecimal cell values.
	 */
	private void initializeValue(MouseEvent e) {
		if (e.getSource() instanceof JTable) {

			int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
			int col = ((JTable) e.getSource()).columnAtPoint(e.getPoint());
			if (row != -1) {
				if (col == 14) {
					BigDecimal weight = (BigDecimal) gdsTable.getValueAt(row,
							12);
					weight = GlobalConfigUtilities.getBigDecimal(weight, "WGT");
					gdsTable.setValueAt(weight, row, 14);
				} else if (col == 15) {
					BigDecimal nbrPck = (BigDecimal) gdsTable.getValueAt(row,
							13);
					nbrPck = GlobalConfigUtilities.getBigDecimal(nbrPck,
							"Pack_Nbr");
					gdsTable.setValueAt(nbrPck, row, 15);
				}
			}
		}
	}

	private void initSADTableFacet() {
		D_T1Gen doc = (D_T1Gen) getDocument();
		SubDataSet decl = (SubDataSet) doc.ds("SADS");
		DataField sadsField = new DataField("SADS", ds("SADS"));

		// The currency pattern comes from client property AW.CurrencyFormat, with a built-in
		// default when that property is absent.
		String pattern = Document
				.getClientProperty("AW.CurrencyFormat");

		if (pattern == null)
			pattern = "@#,,##0..00";

		char[] inputArray = pattern.toCharArray();

		StringBuffer buffer = new StringBuffer();

		// collapse doubled separators and drop the '@' marker
		for (int i = 0; i < inputArray.length; i++) {

			// For the default @#,,##0..00 the '@' is skipped, ',,' yields one ',' and '..' one
			// '.', giving #,##0.00. A single separator is copied unchanged.
			if ((i < inputArray.length - 1 && inputArray[i] == '.' && inputArray[i + 1] == '.')
					|| (i < inputArray.length - 1 && inputArray[i] == ',' && inputArray[i + 1] == ',')) {

				buffer.append(inputArray[i + 1]);
				i++;
			} else if (inputArray[i] != '@') {
				buffer.append(inputArray[i]);
			}
		}

		// The amount columns use the NMU numeric format, and the dates use dd/MM/yyyy.
		DecimalFormat nbrFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// One facet per SAD column in colHeader order: 6 and 9 are the registration and assessment
		// dates, 12 and 13 the tax and guarantee amounts, and the rest are plain text fields.
		VisualFacet[] visualFacets = {
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJDate(new Data(new Date()), new JTextField(),
						dateFormat),

				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJDate(new Data(new Date()), new JTextField(),
						dateFormat),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetDecimalNumberFormated(decl, new JTextField(),
						nbrFormat),
				new VisualFacetDecimalNumberFormated(decl, new JTextField(),
						nbrFormat),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()),
				new VisualFacetJTextField(decl, new JTextField()) };

		// Headers, element paths and facets are passed together, so the three arrays must keep the
		// same length and order.
		addVisualFacet(new VisualFacetJTableSDS(sadsField, SADtable, colHeader,
				colDOMMapper, visualFacets, false, true));

		SADtable.customizeTable(table_columns, null);
	}

	public void initRules() {

	}

	/**
	 * Looks up the text in the un.nattrs message bundle through IntlObj.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
}
