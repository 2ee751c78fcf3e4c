/*
 * Base renderer that keeps one pattern and, for each cell value, asks the subclass for a matching
 * Format and shows the formatted text.
 */
package un.nattrs.client.swing;

import java.text.Format;

public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {
    
    private String pattern;
    
    
    /** Creates a new instance of PatternTableCellRenderer */
    public PatternTableCellRenderer(String pattern) {
        this(null, pattern);
    }


    /** Creates a new instance of PatternTableCellRenderer */
    public PatternTableCellRenderer(RendererModifier rendererModifier, String pattern) {
        super(rendererModifier);
        this.pattern = pattern;
    }
    
    
    @Override
    public void setValue(Object value) {
        Format formatter = getFormat(pattern);
        // Null and whitespace-only strings skip the formatter, so "  " renders as ""; any other
        // value goes to Format.format, which throws IllegalArgumentException for types it cannot
        // format.
        setText((value == null ||
                (value instanceof String && ((String) value).trim().length() == 0))
                ? "" : formatter.format(value));
    }    
    
    
    protected abstract Format getFormat(String pattern);
}
