package un.nattrs.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Table cell renderer whose cells a RendererModifier may change after they are prepared, such as
 * to colour a row.
 */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
    
    private RendererModifier rendererModifier;
    
    
    public DefaultTableCellRenderer(RendererModifier rendererModifier) {
        this.rendererModifier = rendererModifier;
    }
    
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        if (rendererModifier != null) {
            rendererModifier.modify(cell, table, value, isSelected, hasFocus, row, column);
        }
        return cell;
    }
}
