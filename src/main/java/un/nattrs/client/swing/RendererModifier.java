/*
 * Callback for adjusting a rendered table cell component, given its value, state and position.
 */
package un.nattrs.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public interface RendererModifier {
    
    public void modify(
        Component cell, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}
