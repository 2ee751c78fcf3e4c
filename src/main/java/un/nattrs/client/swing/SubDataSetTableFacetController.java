/*
 * Table facet controller that accepts only SubDataSet values or null and works on all rows of the
 * sub-dataset rather than on the sub-dataset itself. Every constructor just forwards to the
 * parent's matching one.
 */
package un.nattrs.client.swing;

import so.kernel.core.Data;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

public class SubDataSetTableFacetController extends DataSetTableFacetController {
    
    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames) {
        super(columnNames, dataNames);
    }
    
    
    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets) {
        super(columnNames, dataNames, facets);
    }
    
    
    public SubDataSetTableFacetController(
            String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables) {
        super(columnNames, dataNames, facets, editables);
    }
    
    
    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean[] editables, boolean isColumnsHeaderFixed) {
        super(columnNames, dataNames, facets, editables, isColumnsHeaderFixed);
    }
    
    
    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, 
            VisualFacet[] facets, boolean allEditable, boolean isColumnsHeaderFixed) {
        super(columnNames, dataNames, facets, allEditable, isColumnsHeaderFixed);
    }
    
    
    public SubDataSetTableFacetController(ColumnInfo[] infoColumns) {
        super(infoColumns);
    }
    
    
    public SubDataSetTableFacetController(ColumnInfo[] infoColumns, int bufferSize) {
        super(infoColumns, bufferSize);
    }
    
    
    @Override
    public boolean supportData(Object data) {
        // Null is accepted too, so the controller can be left with no data; any value other than a
        // SubDataSet is rejected.
        return (data instanceof SubDataSet) || (data == null);
    }
    
    
    @Override
    protected Data getCurrentData() {
        // The cast relies on the current data having passed supportData, so it is a SubDataSet or
        // null; getAll supplies the rows the parent works on, and null passes through unchanged.
        SubDataSet dataSet = (SubDataSet) super.getCurrentData();
        return (dataSet != null) ? dataSet.getAll() : null;
    }
}
