/*
 * Shows and edits the container lines of a customs declaration, with a read-only header that
 * identifies the declaration and container, an entry strip for one temporary line, and a table
 * bound to the document's LINES sub-dataset. The entry strip writes into the document's PKG.NBR,
 * PKG.TYP, GDS and PKG.GRS fields. newLine and updateLine validate those fields, check the summed
 * weight and then copy them into a numbered line before clearing them again. The table's popup
 * menu starts an edit through findlineToUpdate, which loads a line into the strip and sets
 * updateAction; updateLine ends that mode. While updateAction is set, the table is disabled and
 * the popup's Modify and Delete items stay off.
 */
package un.nattrs.t1ctnlines.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.nattrs.t1ctnlines.D_T1CtnLines;

public class VP_T1CtnLines extends AWVisualTemplate implements ActionListener {

	/**
	 * True between findlineToUpdate and a successful updateLine; it picks which event the Add
	 * button fires and locks the table and popup items meanwhile.
	 */
	private boolean updateAction = false;
	boolean state = false;

	private MenuItem itemDel, itemMod;

	private PopupMenu popupMenu;
	private MouseAdapter popupMenuListener;

	private transient KButton Btn_add = null;
	/**
	 * Summed gross weight from the last accepted newLine or updateLine, including the line just
	 * written.
	 */
	private double  totalWgt = 0;

	private KTable table;
	private JScrollPane sp;
	/**
	 * Table headers; they are parallel to DATA_NAMES, table_columns, table_align and the five
	 * visual facets, so one column means the same index in each array.
	 */
	String[] columnNames = { lng("Line"), lng("Nbr. of pkg"),
			lng("Package code"), lng("Gross weight"), lng("Goods desc.")
	};

	/**
	 * Line field paths read for each column, in header order; GRS sits directly on the line while
	 * the other paths are nested.
	 */
	private static transient String[] DATA_NAMES = {
			"keys.RNK",
			"PKG.NBR",
			"PKG.COD", "GRS", "GDS.DSC"
	};

	/**
	 * Column widths in header order, applied by customizeTable after the table facet is bound.
	 */
	private int[] table_columns = { 50, 200,
			200, 250, 600 };
	private int[] table_align = { 0, 0, 0, 0, 0 };

	String[] choice = { "" };

	public void setChoice(String[] choice) {
		this.choice = choice;
	}

	Object[] dataNames = { "ITM.NBR", "IDT", "PKG.NBR", "PKG.TYP", "TYP",
			"FUL", "GDS", "WTC", "PKG.WGT" };

	private transient ElfField
	Fld_Model = elfFieldPool.getElfField(), Fld_Regime = elfFieldPool
			.getElfField(), Fld_RegYear = elfFieldPool.getElfField(),
			Fld_RegSer = elfFieldPool.getElfField(),
			Fld_RegNbr = elfFieldPool.getElfField(),
			Fld_RegDat = elfFieldPool.getElfField(),
			Fld_DecYea = elfFieldPool.getElfField(),
			Fld_AssYea = elfFieldPool.getElfField(),
			Fld_AssSer = elfFieldPool.getElfField(),
			Fld_AssNbr = elfFieldPool.getElfField(),
			Fld_AssDat = elfFieldPool.getElfField(),
			Fld_PstNum = elfFieldPool.getElfField(),
			Fld_NbrItm = elfFieldPool.getElfField(),
			fld_ItmNbr = elfFieldPool.getKTextField(),
			Fcx_OffCod = elfFieldPool.getElfField(),
			Fcx_OffNam = elfFieldPool.getElfField(), fld_CtnIdt = elfFieldPool
					.getElfField(), fld_CtnTyp = elfFieldPool.getKTextField(), // Ctn.Type
			fld_CtnEmpFull = elfFieldPool.getKTextField(), // Ctn.Full
			fld_CtnGrossWeightCtn = elfFieldPool.getKTextField(), // Ctn.Gross weight
			fld_CtnGoods = elfFieldPool.getKTextField(), fld_CtnPackTyp = elfFieldPool
					.getKTextField(), fld_CtnNbrPack = elfFieldPool
					.getKTextField(), fld_CtnGrossWeight = elfFieldPool
					.getKTextField();

	public ElfField getFld_CtnIdt() {
		return fld_CtnIdt;
	}

	/* Declaration of labels */
	JLabel jl;

	public VP_T1CtnLines() {
		super("asybrk.SAD", 925, 750);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		Integer y = 0;

		// Coordinates are absolute: the header block sits inside the first titled border, and the
		// entry strip inside the second.
		addTitleStripeAndFlag(0, 0, 950, 25, lng("SAD") + " - "
				+ lng("Container lines"));

		addTitledBorder(10, 45, 915, 165, "");

		add(20 + y, 60, 100, 20, lng("Customs office")); // Declaration Office
		add(20 + y, 121, 41, 20, lng("Model"));
		add(100 + y, 120, 160, 20, lng("Customs reference"));
		add(380 + y, 120, 160, 20, lng("Container No."));

		// Position of the assessment reference depends on the print setting
		if ("Y".equals(GlobalConfigUtilities
				.getProperty(".AW.DecStd.PERefPrint"))) {
			add(550 + y + 0, 120, 134, 20, lng("Assessment reference")); // Assessment Reference
		} else {
			add(560 + y + 0, 120, 134, 20, lng("Assessment reference")); // Assessment Reference
		}

		addTitledBorder(10, 230, 915, 560, "");
		// z shifts the entry strip up by 100, so its labels land at y 240, its fields at 270 and
		// the Add button at 322.
		Integer z = -100;
		add(45 + y, 340 + z, 120, 20, lng("Nbr. of pck."));

		add(138 + y, 340 + z, 120, 20, lng("Package type"));

		add(233 + y, 340 + z, 120, 20, lng("Goods"));

		add(812 + y, 340 + z, 120, 20, lng("Goods weight"));

		add(20 + y, 80, 41, 20, Fcx_OffCod, lng("Office code")); // Declaration Office
		add(70 + y, 80, 150, 20, Fcx_OffNam, lng("Office name")); // Declaration Office Name

		add(20 + y, 140, 15, 20, Fld_Model, lng("Model of declaration"));
		add(45 + y, 140, 10, 20, Fld_Regime, lng("General procedure")); // Customs Regime
		add(100 + y, 140, 30, 20, Fld_RegYear, lng("Registration year"));
		add(140 + y, 140, 15, 20, Fld_RegSer, lng("Registration serial"));
		add(160 + y, 140, 100, 20, Fld_RegNbr, lng("Registration number"));
		add(270 + y, 140, 80, 20, Fld_RegDat, lng("Registration date"));
		add(380 + y, 140, 130, 20, fld_CtnIdt, lng("Container No."));

		if ("Y".equals(GlobalConfigUtilities
				.getProperty(".AW.DecStd.PERefPrint"))) {
			add(550 + y, 140, 30, 20, Fld_AssYea, lng("Assessment Year"));
			add(590 + y, 140, 15, 20, Fld_AssSer, lng("Assessment Serial"));
			add(610 + y + 0, 140, 100, 20, Fld_AssNbr, lng("Assessment Number"));
			add(739 + y, 140, 80, 20, Fld_AssDat, lng("Assessment Date"));
		} else {
			add(560 + y, 140, 30, 20, Fld_AssYea, lng("Assessment Year"));
			add(600 + y, 140, 15, 20, Fld_AssSer, lng("Assessment Serial"));
			add(620 + y + 0, 140, 100, 20, Fld_AssNbr, lng("Assessment Number"));
			add(730 + y, 140, 80, 20, Fld_AssDat, lng("Assessment Date"));
		}

		add(45 + y, 370 + z, 80, 20, fld_CtnNbrPack, lng("Numbers of Packages"));
		add(138 + y, 370 + z, 80, 20, fld_CtnPackTyp, lng("Package Type"));
		add(233 + y, 370 + z, 560, 20, fld_CtnGoods, lng("Goods"));
		add(812 + y, 370 + z, 90, 20, fld_CtnGrossWeight, lng("Gross Weight"));

		// Builds the table and scroll pane now, because initMainTableFacets and the popup listener
		// use the table field and expect it to exist.
		getTable();
		add(Btn_add = new KButton("New", lng("Add line")) {
			public void actionPerformed(ActionEvent e) {
				D_T1CtnLines doc = (D_T1CtnLines) VP_T1CtnLines.this.getDocument();

				// Line update event while editing, otherwise line add event
				if (updateAction) {

					doc.fire(new KernelEvent(doc, 6581));
				} else {
					doc.fire(new KernelEvent(doc, 6579));
				}

			}
		});
		Btn_add.setLocation(9 + y, 422 + z);

	}

	/**
	 * Lazily builds the table once; later calls return the same instance, so the scroll pane and
	 * popup menu are not added twice.
	 */
	public JTable getTable() {
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, true);

			table.setRowHeight(15);
			table.setBackground(Color.WHITE);
			table.setFocusable(true);
			table.setEnabled(true);
			sp = new JScrollPane(table);
			sp.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, Color.LIGHT_GRAY,
							Color.LIGHT_GRAY, Color.LIGHT_GRAY));
			sp.setLocation(30, 400);
			// The table's height follows the panel's height minus 550, leaving room for the header
			// and the entry strip above it.
			sp.setSize(880, getHeight() - 550);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);

			add(sp);

			// Popup creation needs both table and sp, so it runs only after they are created here.
			popupMenuCreation();
		}

		return table;
	}

	public void popupMenuCreation() {

		popupMenu = new PopupMenu(lng("Containers"));
		itemMod = new MenuItem(lng("Modify line"));
		popupMenu.add(itemMod);
		itemDel = new MenuItem(lng("Delete line"));
		popupMenu.add(itemDel);

		itemDel.addActionListener(this);
		itemMod.addActionListener(this);

		// One listener serves both the table and the blank scroll-pane area; a right-button press
		// opens the menu even when the platform does not report it as the popup trigger.
		popupMenuListener = new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (e.getSource().equals(sp) || e.getSource().equals(table)) {
					if (e.isPopupTrigger()
							|| SwingUtilities.isRightMouseButton(e))
						viewPopup(e);

				}

			}

		};
		table.addMouseListener(popupMenuListener);
		sp.addMouseListener(popupMenuListener);
	}

	public void viewPopup(MouseEvent e) {

		// Modify and Delete are enabled only for a press on an actual table row while no edit is
		// in progress; a press on the scroll pane or below the last row disables them.
		if (e.getSource() instanceof JTable) {
			int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());

			if (row != -1) {
				if (updateAction) {
					itemMod.setEnabled(false);
					itemDel.setEnabled(false);
				} else {
					// the row clicked is the one that Modify and Delete act on
					table.setRowSelectionInterval(row, row);
					itemMod.setEnabled(true);
					itemDel.setEnabled(true);
				}
			} else {
				itemMod.setEnabled(false);
				itemDel.setEnabled(false);
			}
		} else {
			itemDel.setEnabled(false);
			itemMod.setEnabled(false);
		}

		// The AWT popup must be attached to a component before show, so it is placed at the press
		// position relative to the table.
		table.add(popupMenu);
		popupMenu.show(table, e.getX(), e.getY());

	}

	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if (source.equals(itemDel)) {

			// The row comes from the selection that viewPopup made on right-click; the table uses
			// single selection, so it names one line.
			int row = table.getSelectedRow();

			if (row != -1) {
				int choix = KOptionPane.showConfirmDialog(DesktopMain
						.sharedInstance(), lng("Would you like to delete this line?"),
						lng("Warning!"), JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (choix == JOptionPane.OK_OPTION) {

					D_T1CtnLines doc = (D_T1CtnLines) getDocument();

					KNumberedSubDataSet line_sds = (KNumberedSubDataSet) doc
							.ds("LINES");

					line_sds.deleteDocument(row + 1);
				}

			}

		} else if (source.equals(itemMod)) {

			findlineToUpdate();
		}

	}

	/**
	 * Copies the selected line back into the entry strip and enters edit mode; updateLine later
	 * writes the strip back to the same rank.
	 */
	private void findlineToUpdate() {
		// Converts the zero-based selected row into the one-based line rank.
		int rnk = table.getSelectedRow() + 1;

		D_T1CtnLines doc = (D_T1CtnLines) getDocument();
		KNumberedSubDataSet lin_sds = (KNumberedSubDataSet) doc.ds("LINES");

		KNumberedSubDocument sub_Lin = lin_sds
				.at(rnk);

		DataSet lin_doc = sub_Lin.ds("normal");

		// Line and strip fields have different names (PKG.COD vs PKG.TYP, GDS.DSC vs GDS, GRS vs
		// PKG.GRS), so each is mapped explicitly; updateLine applies the reverse mapping.
		doc.ds("PKG").de("TYP").tryToSetContent(
				lin_doc.ds("PKG").de("COD").getContent());
		doc.ds("PKG").de("NBR").tryToSetContent(
				lin_doc.ds("PKG").de("NBR").getContent());
		doc.de("GDS").tryToSetContent(
				lin_doc.ds("GDS").de("DSC").getContent());
		doc.ds("PKG").de("GRS").tryToSetContent(
				lin_doc.de("GRS").getContent());

		updateAction = true;
		// Disabling the table keeps the selection, and thus the rank being edited, fixed until
		// updateLine succeeds.
		table.setEnabled(false);

	}

	public void initFacets() {
		D_T1CtnLines doc = (D_T1CtnLines) getDocument();

		// Header fields are bound to the declaration's IDE sub-dataset; initRules later makes them
		// display-only.
		addFacetText(Fcx_OffCod, doc.ds("IDE").ds("CUO").de("COD"), "UN5");
		addFacetText(Fcx_OffNam, doc.ds("IDE").ds("CUO").de("NAM"), "X35");
		addFacetText(Fld_Model, doc.ds("IDE").ds("TYP").de("SAD"), "UN3");
		addFacetText(Fld_Regime, doc.ds("IDE").ds("TYP").de("PRC"), "N1");
		addFacetText(Fld_RegYear, doc.ds("IDE").ds("AST").de("RYR"), "N4");
		addFacetText(Fld_RegSer, doc.ds("IDE").ds("REG").de("SER"), "U1");
		addFacetText(Fld_RegNbr, doc.ds("IDE").ds("REG").de("NBR"), "N11");
		addFacetDate(Fld_RegDat, doc.ds("IDE").ds("REG").de("DAT"), "Date");
		addFacetText(Fld_AssYea, doc.ds("IDE").ds("AST").de("AYR"), "N4");
		addFacetText(Fld_AssSer, doc.ds("IDE").ds("AST").de("SER"), "U1");
		addFacetText(Fld_PstNum, doc.ds("IDE").ds("PST").de("NBR"), "N2");
		addFacetText(Fld_AssNbr, doc.ds("IDE").ds("AST").de("NBR"), "N11");
		addFacetDate(Fld_AssDat, doc.ds("IDE").ds("AST").de("DAT"), "Date");

		addFacetText(fld_CtnIdt, de("IDT"), "UX17");
		addFacetText(fld_CtnNbrPack, ds("PKG").de("NBR"), "UX17");
		// The package type is entered with help from the document's package-code table rather than
		// as free text.
		addFacetHistorize(fld_CtnPackTyp, ds("PKG").de("TYP"), doc.ht(
				"UN_PKG_TAB", 0), "PCK_CODNAM");

		addFacetText(fld_CtnGoods, de("GDS"), "X100");
		addFacetNumeric(fld_CtnGrossWeight, ds("PKG").de("GRS"), "WGT");

		initMainTableFacets();
	}

	public void initMainTableFacets() {

		D_T1CtnLines doc = (D_T1CtnLines) getDocument();

		SubDataSet lin_ = (SubDataSet) doc.ds("LINES");
		// The table facet takes the whole LINES sub-dataset wrapped as a field, and lists one row
		// per numbered line.
		DataField d = new DataField("LINES", ds("LINES"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// One text-field editor per column, in the same order as columnNames and DATA_NAMES.
		VisualFacet[] visualFacet = {
				new VisualFacetJTextField(lin_, new JTextField()),
				new VisualFacetJTextField(lin_, new JTextField()),
				new VisualFacetJTextField(lin_, new JTextField()),
				new VisualFacetJTextField(lin_, new JTextField()),
				new VisualFacetJTextField(lin_, new JTextField()),
		};

		addVisualFacet(new VisualFacetJTableSDS(d, table, columnNames,
				DATA_NAMES, visualFacet, true, false));

		table.customizeTable(table_columns, table_align);

	}

	/**
	 * Disables every header field and the container number so that only the entry strip and table
	 * can change the lines.
	 */
	public void initRules() {
		Fcx_OffCod.setEnabled(false);
		Fcx_OffNam.setEnabled(false);
		Fld_Model.setEnabled(false);
		Fld_Regime.setEnabled(false);
		Fld_RegYear.setEnabled(false);
		Fld_RegSer.setEnabled(false);
		Fld_RegNbr.setEnabled(false);
		Fld_RegDat.setEnabled(false);
		Fld_DecYea.setEnabled(false);
		Fld_AssYea.setEnabled(false);
		Fld_AssSer.setEnabled(false);
		Fld_AssNbr.setEnabled(false);
		Fld_AssDat.setEnabled(false);
		Fld_NbrItm.setEnabled(false);
		Fld_PstNum.setEnabled(false);
		fld_CtnIdt.setEnabled(false);

	}

	public void setLabelProp(JLabel label) {
		label.setFont(new Font("Arial", Font.BOLD, 11));
		label.setForeground((new Color(0, 91, 57)));
		label.setBackground(Color.black);
		label.setOpaque(false);

	}



/**
 * Sums the gross weight of every line except selectedLine; ranks start at 1, so -1 sums them all.
 * With lines of 400, 300 and 250 and selectedLine 2 the result is 650.
 */
public double computeTotalWgt(D_T1CtnLines doc, int selectedLine) {
	double totalWgt = 0;
	// Reads the lines through the document's normal sub-dataset, not through doc.ds("LINES") as
	// the other methods do.
	KNumberedSubDataSet ctnLin_sds = (KNumberedSubDataSet) doc.ds("normal").ds("LINES");

	for (int line = 1; line <= ctnLin_sds.countDocuments(); line++) {
		   if (selectedLine != line) {	DataSet ctnLine = ctnLin_sds.at(line);

	

		totalWgt += ctnLine.ds("normal").de("GRS")
				.getContentNumber().doubleValue();
		   }
	}
	return totalWgt;
}

/**
 * Empties the four entry-strip fields once a line has been written, so that the next entry starts
 * blank.
 */
private void initTmpLine() {
	D_T1CtnLines doc = (D_T1CtnLines) getDocument();
	doc.ds("PKG").de("TYP").tryToSetContentNull();
	doc.ds("PKG").de("NBR").tryToSetContentNull();
	doc.de("GDS").tryToSetContentNull();
	doc.ds("PKG").de("GRS").tryToSetContentNull();
	

	
}

/**
 * Appends the entry strip as a new line after checking that all four fields are filled and that
 * the container weight limit holds; any failure shows an error and leaves the lines untouched.
 */
public void newLine() {
	D_T1CtnLines doc = (D_T1CtnLines) getDocument();


		if (doc.ds("PKG").de("TYP").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Package type, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));

			return;
		}

		if (doc.ds("PKG").de("NBR").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Nbr. of packages, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		if (doc.de("GDS").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Goods description, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		if (doc.ds("PKG").de("GRS").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Gross mass, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		
		// Passing -1 excludes no line, so every existing line counts toward the total.
		totalWgt = computeTotalWgt(doc, -1);
		
		double newWgt = totalWgt;


		if (doc.ds("PKG").de("GRS").getContentNumber() != null)
			newWgt = totalWgt + doc.ds("PKG").de("GRS").getContentNumber().doubleValue();

		// The limit applies only when the container gross weight read through getDouble(0) is
		// positive. For example, with a limit of 1000, existing lines of 400 and 300, and a new
		// 350, newWgt is 1050 and the line is refused.
		if ((doc.de("WTC").getDouble(0) > 0) && (newWgt>doc.de("WTC").getContentNumber().doubleValue()) ) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Total gross mass cannot be more than Ctn. gross mass"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

        KNumberedSubDataSet ctnLin_sds = (KNumberedSubDataSet) doc.ds("LINES");


		// The new line takes the next rank after the current count; three lines give rank 4, and
		// at(4) returns that line for filling.
		int rnk_new = ctnLin_sds.countDocuments() + 1;

		KNumberedSubDocument sub_Lin = ctnLin_sds.at(rnk_new);

		DataSet lin_doc = sub_Lin.ds("normal");

		lin_doc.ds("PKG").de("COD").tryToSetContent(doc.ds("PKG").de("TYP").getContent());
		lin_doc.ds("PKG").de("NBR").tryToSetContent(doc.ds("PKG").de("NBR").getContent());
		lin_doc.ds("GDS").de("DSC").tryToSetContent(doc.de("GDS").getContent());
		lin_doc.de("GRS").tryToSetContent(doc.ds("PKG").de("GRS").getContent());
		// New and edited lines both start with zero in REM.PKA and REM.WGA.
		lin_doc.ds("REM").de("PKA").tryToSetContent(new Double(0));
		lin_doc.ds("REM").de("WGA").tryToSetContent(new Double(0));

		
		
		totalWgt = newWgt;
		
		initTmpLine();
		
		
	}

	// Updating Line

public void updateLine(int rnk) {
	D_T1CtnLines doc = (D_T1CtnLines) getDocument();

		if (doc.ds("PKG").de("TYP").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Package type, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));

			return;
		}

		if (doc.ds("PKG").de("NBR").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Nbr. of packages, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		if (doc.de("GDS").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Goods description, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		if (doc.ds("PKG").de("GRS").getContent() == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Gross mass, Input required"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		
		totalWgt = computeTotalWgt(doc, rnk);
		
		double newWgt = totalWgt;


		if (doc.ds("PKG").de("GRS").getContentNumber() != null)
			newWgt = totalWgt +  doc.ds("PKG").de("GRS").getContentNumber().doubleValue();

		if ((doc.de("WTC").getDouble(0) > 0) && (newWgt>doc.de("WTC").getContentNumber().doubleValue()))  {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Total gross mass cannot be more than Ctn. gross mass"), lng("Error!"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}

		


		KNumberedSubDataSet lin_sds = (KNumberedSubDataSet) doc.ds("LINES");

		KNumberedSubDocument sub_Lin = lin_sds.at(rnk);

		DataSet lin_doc = sub_Lin.ds("normal");

		lin_doc.ds("PKG").de("COD").tryToSetContent(doc.ds("PKG").de("TYP").getContent());
		lin_doc.ds("PKG").de("NBR").tryToSetContent(doc.ds("PKG").de("NBR").getContent());
		lin_doc.ds("GDS").de("DSC").tryToSetContent(doc.de("GDS").getContent());
		lin_doc.de("GRS").tryToSetContent(doc.ds("PKG").de("GRS").getContent());
		lin_doc.ds("REM").de("PKA").tryToSetContent(new Double(0));
		lin_doc.ds("REM").de("WGA").tryToSetContent(new Double(0));

		
		
		totalWgt = newWgt;
		
		initTmpLine();
		// Only after a successful write does the panel leave edit mode, making the Add button fire
		// the add event again and freeing the table.
		updateAction = false;
		table.setEnabled(true);

	}

    public boolean isUpdateAction() {
		return updateAction;
	}

	/**
	 * Static, so the instance field initializer for columnNames can call it; it looks up each
	 * label in the un.nattrs message set.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
	}
