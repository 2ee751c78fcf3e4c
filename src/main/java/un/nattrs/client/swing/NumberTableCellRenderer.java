/*
 * Table cell renderer that turns cell values into text with a numeric Format found by pattern in
 * the shared FormatDictionary, reusing the pattern handling of PatternTableCellRenderer.
 */
package un.nattrs.client.swing;

import java.text.Format;

import javax.swing.SwingConstants;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer {
    
    public NumberTableCellRenderer(String pattern) {
        super(pattern);
    }
    
    
    public NumberTableCellRenderer(RendererModifier rendererModifier, String pattern) {
        super(rendererModifier, pattern);
        // Only this constructor right-aligns the text; the one-argument form keeps the inherited
        // alignment.
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    
    /*
     * @see un.nattrs.client.swing.PatternTableCellRenderer#getFormat(java.lang.String)
     */
    @Override
    protected Format getFormat(String pattern) {
        return FormatDictionary.getInstance().getNumericFormat(pattern);
    }
}
