package un.nattrs.client.swing;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Table controller for DataSet data, and the model of the table that shows it: one row per
 * sub-document of the current data, each column the field at its dotted path under it (e.g.
 * "GDS.DSC"). The facets are the host's editors and are not kept.
 */
public class DataSetTableFacetController extends AbstractTableModel {
    
    private ColumnInfo[] columns;
    private boolean[] editables;
    private Object currentData;
    
    
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames) {
        this(columnNames, dataNames, null);
    }
    
    
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets) {
        this(columnNames, dataNames, facets, new boolean[columnNames.length]);
    }
    
    
    public DataSetTableFacetController(
            String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables) {
        this(columnNames, dataNames, facets, editables, false);
    }
    
    
    /**
     * The header is fixed by the table that shows the controller, so the flag is not kept here.
     */
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean[] editables, boolean isColumnsHeaderFixed) {
        columns = new ColumnInfo[columnNames.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ColumnInfo(columnNames[i], String.valueOf(dataNames[i]));
        }
        this.editables = editables;
    }
    
    
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean allEditable, boolean isColumnsHeaderFixed) {
        this(columnNames, dataNames, facets, new boolean[columnNames.length], isColumnsHeaderFixed);
        java.util.Arrays.fill(editables, allEditable);
    }
    
    
    public DataSetTableFacetController(ColumnInfo[] infoColumns) {
        columns = infoColumns;
        editables = new boolean[infoColumns.length];
    }
    
    
    /**
     * The rows are all read from the data set, so no buffer size is kept.
     */
    public DataSetTableFacetController(ColumnInfo[] infoColumns, int bufferSize) {
        this(infoColumns);
    }
    
    
    /**
     * Accepts a DataSet or null.
     */
    public boolean supportData(Object data) {
        return (data instanceof DataSet) || (data == null);
    }
    
    
    /**
     * Shows the data, when supportData accepts it.
     */
    public void setData(Object data) {
        if (supportData(data)) {
            currentData = data;
            fireTableDataChanged();
        }
    }
    
    
    protected Data getCurrentData() {
        return (Data) currentData;
    }
    
    
    public int getRowCount() {
        DataSet data = (DataSet) getCurrentData();
        return (data != null) ? data.getChildren().size() : 0;
    }
    
    
    public int getColumnCount() {
        return columns.length;
    }
    
    
    public String getColumnName(int column) {
        return columns[column].name;
    }
    
    
    public boolean isCellEditable(int row, int column) {
        return editables[column];
    }
    
    
    /**
     * The field of the row's sub-document at the column's path, or null.
     */
    private DataField field(int row, int column) {
        return ((DataSet) ((DataSet) getCurrentData()).getChildren().get(row)).de(columns[column].path);
    }
    
    
    public Object getValueAt(int row, int column) {
        DataField f = field(row, column);
        return (f != null) ? f.getContent() : null;
    }
    
    
    public void setValueAt(Object value, int row, int column) {
        field(row, column).tryToSetContent(value);
        fireTableCellUpdated(row, column);
    }
}
