package un.nattrs.client.swing;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Table controller for DataSet data. No table is given one here, so it keeps neither its columns
 * nor a data set.
 */
public class DataSetTableFacetController {
    
    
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
    
    
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean[] editables, boolean isColumnsHeaderFixed) {
    }
    
    
    public DataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean allEditable, boolean isColumnsHeaderFixed) {
        this(columnNames, dataNames, facets, new boolean[columnNames.length], isColumnsHeaderFixed);
    }
    
    
    public DataSetTableFacetController(ColumnInfo[] infoColumns) {
    }
    
    
    public DataSetTableFacetController(ColumnInfo[] infoColumns, int bufferSize) {
        this(infoColumns);
    }
    
    
    /**
     * Accepts a DataSet or null.
     */
    public boolean supportData(Object data) {
        return (data instanceof DataSet) || (data == null);
    }
    
    
    protected Data getCurrentData() {
        return null;
    }
}
