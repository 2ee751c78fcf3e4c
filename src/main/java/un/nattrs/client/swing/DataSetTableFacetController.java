package un.nattrs.client.swing;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Table controller for DataSet data: the table's columns (their names and data paths, facets and
 * editable flags) and the data set it shows.
 */
public class DataSetTableFacetController {
    
    private ColumnInfo[] columns;
    private VisualFacet[] facets;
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
        this.facets = facets;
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
        }
    }
    
    
    protected Data getCurrentData() {
        return (Data) currentData;
    }
}
