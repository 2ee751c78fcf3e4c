package un.nattrs.client.swing;

import java.text.Format;

import un.kernel.client.FormatDictionary;

/**
 * Table cell renderer that formats dates with the date format registered for its pattern.
 */
public class DateTableCellRenderer extends PatternTableCellRenderer {
    
    public DateTableCellRenderer(RendererModifier rendererModifier, String pattern) {
        super(rendererModifier, pattern);
    }
    
    
    @Override
    protected Format getFormat(String pattern) {
        return FormatDictionary.getInstance().getDateFormat(pattern).getDateFormat();
    }
}
