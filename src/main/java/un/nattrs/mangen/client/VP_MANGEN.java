/*
 * Builds the manifest-generation page: office, date, declarant, exporter and consignee search
 * fields bound to document data, plus a table tree of T1 results. The table is filled from the map
 * in element LT1. A change to its Content, or event 2331, triggers executeTreeTransit, which
 * clears the tree and the items index and refills both through fillModel and getValues. Each row
 * carries its instanceId in hidden column 10. getResultItem uses that key to map a row back to its
 * ResultItem for getKeys, hasAccess and the colouring in modify. Rebuilding needs tModel and
 * table, which initFacets creates.
 */
package un.nattrs.mangen.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.RuleInterface;
import so.kernel.core.TransactionEvent;
import so.kernel.core.search.ResultItem;
import so.swing.tabletree.DefaultTableTreeModel;
import so.swing.tabletree.Node;
import so.swing.tabletree.TableTreeData;
import so.swing.tabletree.TableTreeDataAbstract;
import so.swing.tabletree.TableTreeModel;

import un.adtcommons.client.swing.KTableTree;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.nattrs.client.DocumentHelper;
import un.nattrs.client.OperationPopupMenu;
import un.nattrs.client.swing.DateTableCellRenderer;
import un.nattrs.client.swing.DefaultTableCellRenderer;
import un.nattrs.client.swing.NumberTableCellRenderer;
import un.nattrs.client.swing.RendererModifier;
import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;
import un.nattrs.t1.D_T1;

/**
 * Manifest generation page: search parameters and the list of T1.
 *
 */
public class VP_MANGEN extends AWVisualTemplate implements C_MANGEN, PropertyChangeListener, DocumentHelper, RendererModifier {

	private static final long serialVersionUID = 1L;

  /**
   * This is set to 2331 when that event arrives, and nothing resets it.
   */
  protected int currentEvent;

  /**
   * my default table tree model.
   * 
   */
  private class MyDefaultTableTreeModel extends DefaultTableTreeModel {

    /**
     * Creates the model.
     * 
     * @param data
     *            the data
     * @param columnNames
     *            the column names
     * @param columnClasses
     *            the column classes
     * @param isColumnEditable
     *            the is column editable
     */
    public MyDefaultTableTreeModel(TableTreeDataAbstract data,
        String[] columnNames, Class[] columnClasses, boolean[] isColumnEditable) {
      super(data, columnNames, columnClasses, isColumnEditable);
    }

    /**
     * @see so.swing.tabletree.DefaultTableTreeModel#fireTreeStructureChanged(java.lang.Object,
     *      java.lang.Object[], int[], java.lang.Object[])
     */
    public void fireTreeStructureChanged(Object source, Object[] path,
        int[] childIndices, Object[] children) {
      // executeTreeTransit calls this with the root path and null indices and children, so
      // listeners treat everything below the root as replaced.
      super.fireTreeStructureChanged(source, path, childIndices, children);
    }

    /**
     * @see so.swing.tabletree.DefaultTableTreeModel#getPathToRoot(javax.swing.tree.TreeNode)
     */
    public TreeNode[] getPathToRoot(TreeNode aNode) {
      return super.getPathToRoot(aNode);
    }
  }

  /**
   * Table cell editor adapter.
   * 
   */
  private class TableCellEditorAdapter implements TableCellEditor {

    /**
     * Every call is forwarded to this editor; only getTableCellEditorComponent changes the
     * outcome.
     */
    private final TableCellEditor master;

    /**
     * Creates an adapter around the given editor.
     * 
     * @param master
     *            the master
     */
    protected TableCellEditorAdapter(TableCellEditor master) {
      super();
      this.master = master;
    }

    /**
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener l) {
      master.addCellEditorListener(l);
    }

    /**
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
      master.cancelCellEditing();
    }

    /**
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
      return master.getCellEditorValue();
    }

    /**
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject anEvent) {
      return master.isCellEditable(anEvent);
    }

    /**
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener l) {
      master.removeCellEditorListener(l);
    }

    /**
     * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject anEvent) {
      return master.shouldSelectCell(anEvent);
    }

    /**
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
      return master.stopCellEditing();
    }

    /**
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable t, Object value,
        boolean isSelected, int row, int column) {
      // Always passes false for isSelected and makes the returned field read-only. Column 0, the
      // only one marked editable, therefore accepts clicks but no typing. The master must return a
      // JTextField, or the cast throws ClassCastException.
      Component out = master.getTableCellEditorComponent(t, value, false,
          row, column);
      ((JTextField) out).setEditable(false);
      return out;
    }

  }

  /**
   * Tree mouse listener.
   * 
   */
  private class TreeMouseListener extends MouseAdapter {

    /**
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
      // Only left clicks are handled; other buttons are left to OperationPopupMenu.
      if (e.getButton() == MouseEvent.BUTTON1) {
        int col = table.columnAtPoint(e.getPoint());
        // Every left click stores the row under the pointer in SEL, whatever the column. A click
        // below the last row stores -1, because rowAtPoint returns -1 there.
        getDocument().de("SEL").tryToSetContent(table.rowAtPoint(e.getPoint()));
        // Only clicks in the tree column toggle expansion; clicks in other columns only update
        // SEL.
        if (col == 0) {
          int row = table.rowAtPoint(e.getPoint());
          if (row != -1) {
            // A row without a tree path is ignored.
            TreePath tp = table.getTree().getPathForRow(row);
            if (tp != null) {
              if (table.getTree().isExpanded(tp)) {
                table.getTree().collapsePath(tp);
              } else {
                table.getTree().expandPath(tp);
              }
            }
          }
        }
      } 
    }
  }


  /** The fld_start_date. */
  transient ElfField Fld_start_date = elfFieldPool.getElfField();

  /** The fld_end_date. */
  transient ElfField Fld_end_date = elfFieldPool.getElfField();
  
  /** The fcx_departure_office1. */
  transient ElfField Fcx_departure_office1 = elfFieldPool.getElfField();

  /** The fcx_arrival_office1. */
  transient ElfField Fcx_arrival_office1 = elfFieldPool.getElfField();
  
  /** The fcx_departure_office2. */
  transient ElfField Fcx_departure_office2 = elfFieldPool.getElfField();

  /** The fcx_arrival_office2. */
  transient ElfField Fcx_arrival_office2 = elfFieldPool.getElfField();

  /** The fld_exp1. */
  transient ElfField Fld_exp1 = elfFieldPool.getElfField();
  
  /** The ftx_exp2. */
  transient ElfField Ftx_exp2 = elfFieldPool.getElfField();

  /** The fld_con1. */
  transient ElfField Fld_con1 = elfFieldPool.getElfField();
  
  /** The ftx_con2. */
  transient ElfField Ftx_con2 = elfFieldPool.getElfField();

  /** The fld_dec1. */
  transient ElfField Fld_dec1 = elfFieldPool.getElfField();
  
  /** The ftx_dec2. */
  transient ElfField Ftx_dec2 = elfFieldPool.getElfField();


  /** The t model. */
  public transient MyDefaultTableTreeModel tModel;

  /** The table. */
  public transient KTableTree table;

  /** The Constant COLUMN_CLASS. */
  public static transient Class[] COLUMN_CLASS = new Class[] { String.class,
      String.class, Date.class, 
      Integer.class, String.class, String.class, 
      String.class, Date.class, 
      Date.class, Date.class, Object.class };

  /** The Constant COLUMN_EDITABLE. */
  public static transient boolean[] COLUMN_EDITABLE = { true, false, false,
      false, false, false, false, false, false, false, false };

  /**
   * Replaced by a new array on each getValues call, so it holds the row of the last T1 processed.
   * Rows already added keep their own arrays.
   */
  public Object[] out;
  
  public VP_MANGEN() {
    super("nattrs", 820, 730); //$NON-NLS-1$
    initVisualControlsI18n();
  }

  /**
   * @see so.kernel.client.VisualPage#initVisualControls()
   */
  public void initVisualControls() {

    // Every parameter block is shifted down by the 25-pixel height of the title stripe at y 0. For
    // example, the Parameters border starts at 35 + 25 = 60.
    int decal = 25;
    
    addTitleStripeAndFlag(0, 0, 820, 25, lng("Manifest Generation from T1")); //$NON-NLS-1$
    
    addTitledBorder(10, 35+decal, 400, 140, lng("Parameters")); //$NON-NLS-1$
    
    // Each caption sits 20 pixels above its field. Left blocks use x 10 and 20, right blocks x 420
    // and 430, and each border is 400 by 140.
    add(20, 65+decal, 150, 20, lng("Office of Departure")); //$NON-NLS-1$
    add(20, 85+decal, 100, 20, Fcx_departure_office1, lng("Customs Departure Office - Code")); //$NON-NLS-1$
    
    add(250, 65+decal, 150, 20, lng("Office of Destination")); //$NON-NLS-1$
    add(250, 85+decal, 100, 20, Fcx_arrival_office1, lng("Customs Office of Destination Code")); //$NON-NLS-1$
    
    add(20, 115+decal, 185, 20, lng("Validation date from")); //$NON-NLS-1$
    add(20, 135+decal, 100, 20, Fld_start_date, lng("Validation date")); //$NON-NLS-1$
    
    add(250, 115+decal, 50, 20, lng("To")); //$NON-NLS-1$
    add(250, 135+decal, 100, 20, Fld_end_date, lng("Validation date")); //$NON-NLS-1$
    
    /***************** Declarant *************************/
    addTitledBorder(420, 35+decal, 400, 140, lng("Declarant")); //$NON-NLS-1$

    // The code field is one line high; the name-and-address memo below it takes 80 pixels.
    add(430, 65+decal, 200, 20, Fld_dec1, lng("Declarant - Code")); //$NON-NLS-1$
    add(430, 85+decal, 380, 80, Ftx_dec2, lng("Declarant - Name and Address")); //$NON-NLS-1$
    
    /***************** Exportateur *************************/
    addTitledBorder(10, 195+decal, 400, 140, lng("Exporter")); //$NON-NLS-1$
    
    add(20, 225+decal, 200, 20, Fld_exp1, lng("Exporter - Code")); //$NON-NLS-1$
    add(20, 245+decal, 380, 80, Ftx_exp2, lng("Exporter - Name and Address")); //$NON-NLS-1$
    
    /***************** Destinataire *************************/
    addTitledBorder(420, 195+decal, 400, 140, lng("Consignee")); //$NON-NLS-1$
    
    add(430, 225+decal, 200, 20, Fld_con1, lng("Consignee - Code")); //$NON-NLS-1$
    add(430, 245+decal, 380, 80, Ftx_con2, lng("Consignee - Name and Address")); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see so.kernel.client.VisualPage#initFacets()
   */
  public void initFacets() {
    // Binds each field created in the pool to its data element, then builds the result table.
    // tModel and table exist only after this method runs.
    D_MANGEN doc = (D_MANGEN) getDocument();
    DataSet ide = ds("IDE");
    DataSet ast = ds("AST");
    DataSet cmp = ds("CMP");
    DataSet dec = ds("DEC");

    /*****************************************************************
     *************************** Récupération du tableau
     *****************************************************************/
    addFacetHistorize(Fcx_departure_office1, ide.ds("CUO").ds("DPA").de("COD"),
        doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM"); //$NON-NLS-1$ //$NON-NLS-2$
    // Collects the offices the user may choose as destination; it stays empty unless the
    // middle-tier query below returns a list.
    Data data = new Data();
    String[] value = null;
    // The query runs only when the destination code is enabled and the document has a transaction.
    // Event 2325 is sent with an empty DataSet.
    if ((ide.ds("CUO").ds("DES").de("COD").isEnabled()) && (doc.getTransaction() != null)) {
      // fetch the customs offices the user is authorized for
      TransactionEvent te = getDocument().applyMiddleEvent(2325, new DataSet());
      DataSet result = te.getResult();
      if (result != null) {
      // The result holds a comma-separated list. For example, "A,B" splits into {"A","B"}; a blank
      // list leaves value null.
      String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim(); //$NON-NLS-1$//$NON-NLS-2$
      if (!(usrAuthorizedCuos.equals(""))) { //$NON-NLS-1$
        value = usrAuthorizedCuos.split(","); //$NON-NLS-1$
      }
      if ((value != null) && (value.length > 0)) {
        data.tryToSetContent(value);
      }
      }
    }

    // With a list, the destination combo is restricted to the authorized offices. Otherwise it
    // uses the full office table with the same CUO_CODNAM display.
    if ((ide.ds("CUO").ds("DES").de("COD").isEnabled()) && (value != null)) {
      addFacetHistorizeRestrictedMultipleData(
          Fcx_arrival_office1,
          ide.ds("CUO").ds("DES").de("COD"),
          RestrictComboBoxModelMultipleDataFactory.getComponent(data,
              doc.htModel("UN_CUO_TAB", 0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), //$NON-NLS-1$
              "CUO_COD"), "CUO_CODNAM", null); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      addFacetHistorize(Fcx_arrival_office1, ide.ds("CUO").ds("DES").de("COD"),
          doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // Start and end dates map to the AST STA and END elements, both shown in the "Date" format.
    addFacetDate(Fld_start_date, ast.de("STA"), "Date"); //$NON-NLS-1$
    addFacetDate(Fld_end_date, ast.de("END"), "Date"); //$NON-NLS-1$
    
    // Each code field gets its own history key, so remembered entries for declarant, exporter and
    // consignee stay separate.
    addFacetTextHistory(Fld_dec1, dec.de("COD"), "UX17", "history_dec1"); //$NON-NLS-1$ //$NON-NLS-2$
    addFacetMemo(Ftx_dec2, dec.de("NAM"), "X110*3*35"); //$NON-NLS-1$
    
    addFacetTextHistory(Fld_exp1, cmp.ds("EXP").de("COD"), "UN17", "history_exp1"); //$NON-NLS-1$ //$NON-NLS-2$
    addFacetMemo(Ftx_exp2, cmp.ds("EXP").de("NAM"), "X180*5*35"); //$NON-NLS-1$
    
    addFacetTextHistory(Fld_con1, cmp.ds("CON").de("COD"), "UN17", "history_con1"); //$NON-NLS-1$ //$NON-NLS-2$
    addFacetMemo(Ftx_con2, cmp.ds("CON").de("NAM"), "X180*5*35"); //$NON-NLS-1$
    

    /*****************************************************************
     *************************** Table des résultats 
     *****************************************************************/
    String[] columnNames = { lng("Off. of Dep."), lng("Off. of Dest."), lng("Val. Date"), 
                             lng("Val. Nbr"), lng("Principal"), lng("Declarant"), 
                             lng("Local Ref"), lng("Date limit"), lng("Arr. Date"), 
                             lng("Term. Date"), lng("")};
                                                  
                                  
    // The names, COLUMN_CLASS and COLUMN_EDITABLE must each have eleven entries. The last column
    // holds the instanceId key.
    tModel = new MyDefaultTableTreeModel(new TableTreeData(), columnNames,
        COLUMN_CLASS, COLUMN_EDITABLE);
    table = new KTableTree(getDefaultJLabelFont(), 20, true, tModel);
    // One number renderer is shared by the Double, Float and Integer columns. Each renderer is
    // given this page, which implements RendererModifier.
    TableCellRenderer number = new NumberTableCellRenderer(this, "@#, ###..##"); //$NON-NLS-1$
    table.setDefaultRenderer(String.class, new DefaultTableCellRenderer(this));
    table.setDefaultRenderer(Double.class, number);
    table.setDefaultRenderer(Float.class, number);
    table.setDefaultRenderer(Integer.class, number);
    table.setDefaultRenderer(Date.class, new DateTableCellRenderer(this, "Date")); //$NON-NLS-1$
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Wraps the tree column's default editor so that editing it cannot change the value.
    table.setDefaultEditor(TableTreeModel.class, new TableCellEditorAdapter(
        table.getDefaultEditor(TableTreeModel.class)));
    // Hiding the root makes each main node added by fillModel appear as a top-level row.
    table.getTree().setRootVisible(false);
    // Two mouse listeners are added: this one handles expansion and SEL, and OperationPopupMenu is
    // added further down.
    table.addMouseListener(new TreeMouseListener());

    JScrollPane sp = new JScrollPane(table);
    sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    sp.setVisible(true);

    // The parameter blocks end at 195 + 25 + 140 = 360, so the table starts below them at y 390.
    add(20, 390, 790, 240, sp);
    table.addMouseListener(new OperationPopupMenu(this));
    table.setRowSelectionAllowed(true);
    table.getColumnModel().getColumn(0).setMinWidth(95);
    table.getColumnModel().getColumn(1).setMinWidth(80);
    table.getColumnModel().getColumn(2).setMinWidth(75);
    table.getColumnModel().getColumn(3).setMinWidth(60);
    table.getColumnModel().getColumn(4).setMinWidth(73);
    table.getColumnModel().getColumn(5).setMinWidth(74);
    table.getColumnModel().getColumn(6).setMinWidth(70);
    table.getColumnModel().getColumn(7).setMinWidth(80);
    table.getColumnModel().getColumn(8).setMinWidth(80);
    table.getColumnModel().getColumn(9).setMinWidth(100);
    // A maximum width of 0 hides column 10 while its instanceId stays in the model for
    // getResultItem.
    table.getColumnModel().getColumn(10).setMaxWidth(0);

    // Fixed column order keeps view indices equal to model indices. The mouse listener's col == 0
    // test relies on this.
    table.getTableHeader().setReorderingAllowed(false);
  }

  

 

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Only changes to the Content property of LT1 rebuild the tree; other property events are
    // ignored.
    if (evt.getPropertyName().equals("Content")){ //$NON-NLS-1$
    		executeTreeTransit();
    }
  }

  /**
 * Fill model.
 * 
 * @param tree
 *            the tree
 * @param root
 *            the root
 */
private void fillModel(Map tree, boolean root) {
    // Each map value is an array of a ResultItem and a child map. Every item at any depth is
    // indexed in items, but only top-level entries, where root is true, become rows. Children are
    // indexed without a node. A null map ends the recursion.
    if (tree != null) {
      Iterator i = tree.values().iterator();
      while (i.hasNext()) {
        Object[] tab = (Object[]) i.next();
        ResultItem t1 = (ResultItem) tab[0];
        Map children = (Map) tab[1];
        Object[] values = getValues(t1.getDocument());
        // This key is the same one the hidden column holds. A later item with the same instanceId
        // replaces the earlier one.
        items.put(values[10], t1);
        if (root) {
          tModel.addMainNode(values);
        }
        fillModel(children, false);
      }
    }
  }

  /**
   * Returns the D_T1 class name for every row, including rows with no result.
   */
  public String getDocumentClass(int row) {
	    return D_T1.class.getName();
  }

  /**
   * Maps instanceId to ResultItem. executeTreeTransit clears and refills it with the tree.
   */
  private transient Map items = new HashMap();

  /**
   * Goes from row to tree path to last node, reads column 10, and looks that key up in items. A
   * row with no path leads to a lookup with a null key, which HashMap accepts and which normally
   * finds nothing.
   */
  public ResultItem getResultItem(int row) {
    TreePath tp = table.getTree().getPathForRow(row);
    Object ref = null;
    if (tp != null) {
      ref = ((Node) tp.getLastPathComponent()).getValueAt(10);
    }
    return (ResultItem) items.get(ref);
  }

  /* (non-Javadoc)
   * @see un.nattrs.client.DocumentHelper#getKeys(int)
   */
  public DataSet getKeys(int row) {
    // A row with no result item gives null keys.
    ResultItem item = getResultItem(row);
    return (item != null) ? item.getKeys() : null;
  }

  /**
   * @see un.adtcommons.client.visual.AWVisualTemplate#refresh()
   */
  public void refresh() {
    // Fires event 2330, for which DC_MANGEN registers R_FillTable_T1.
    getDocument().fire(new KernelEvent(getDocument(), 2330));
  }

  /* (non-Javadoc)
   * @see un.nattrs.client.DocumentHelper#hasAccess(int,
   *      so.kernel.core.Operation)
   */
  public boolean hasAccess(int row, Operation op) {
    // A row with no result item is denied every operation.
    ResultItem item = getResultItem(row);
    return (item != null) ? item.hasAccess(op) : false;
  }

  /**
   * @see so.kernel.client.visual.VisualPageItf#initRules()
   */
  public void initRules() {
	  /**
	   * Listener sur la Dataset LT1, pour que quand cette dernière se met a jour, 
	   * alors lister les T1 
	   */
	  de("LT1").addPropertyChangeListener(this);
	  
    // Registered only for event 2331. The rule records that event in currentEvent and then
    // rebuilds the tree.
    getDocument().addRules(new RuleInterface() {
      public void execute(KernelEvent kernelevent) {
        if (kernelevent.getID() == 2331) {
          currentEvent = 2331;
        }
        executeTreeTransit();
      }
    }, new int[] { 2331 });
    
  }

  /**
   * Rebuilds the tree from the LT1 content.
   */
  private void executeTreeTransit() {
    // The old children are removed and listeners are told before items is cleared and refilled. A
    // null LT1 content leaves the tree empty.
    Node root = (Node) tModel.getRoot();
    root.removeAllChildren();
    tModel.fireTreeStructureChanged(tModel, tModel.getPathToRoot(root), null, null);
    items.clear();
    Map tree = (Map) getDocument().de("LT1").getContent();
    fillModel(tree, true);
  }

  /**
   * get valeurs pour peuplé une ligne du tableau
   * @param t1Document
   */
  private Object[] getValues(DataSet t1Document) {
	    // Fills the slots from the T1 "normal" subset in SEARCH_T1_VIEW_FIELDS order and puts
	    // instanceId in the last slot. fillModel and getResultItem read the key at index 10, so
	    // these line up only while SEARCH_T1_VIEW_FIELDS has ten entries.
	    out = new Object[(SEARCH_T1_VIEW_FIELDS.length + 1)];
	    for (int i = 0; i < (out.length - 1); i++) {
	      out[i] = t1Document.ds("normal").getData(SEARCH_T1_VIEW_FIELDS[i]).getContent();
	    }
	    out[SEARCH_T1_VIEW_FIELDS.length] = t1Document.de("instanceId").getContentInteger();
	    return out;
	  }

  /* (non-Javadoc)
   * @see un.nattrs.client.swing.RendererModifier#modify(java.awt.Component,
   *      javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public void modify(Component comp, JTable t, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // A selected cell gets a white foreground, any other a black one. Only items with status
    // "Conform" get a background colour; the rest get null.
    ResultItem item = this.getResultItem(row);
    Color background = null;
    Color foreground = isSelected ? Color.white : Color.black;
    if (item.getStatus().equals("Conform")) { //$NON-NLS-1$
      background = isSelected ? COLOR_CONFORM_SELECTED : COLOR_CONFORM;
    } 
    comp.setBackground(background);
    comp.setForeground(foreground);
    // keep the name and address fields disabled
    Ftx_exp2.setEnabled(false);
    Ftx_con2.setEnabled(false);
    Ftx_dec2.setEnabled(false);
  }
  
  /**
	 * Lng.
	 * 
	 * @param property
	 *            the property
	 * @return the string
	 */
    private static String lng(String property) {
		// Looks up the display text in the "un.nattrs" message bundle; the same key form is used
		// by the view and form classes.
		return IntlObj.createMessage("un.nattrs", property); //$NON-NLS-1$
	} 
}
