/* Stand-in of the host framework (so.swing): a label that draws its text as a bar code; type 13, Code 128, is the one drawn. */
package so.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import so.kernel.core.Data;

public class KBarCode extends JLabel {
	private static final long serialVersionUID = 1L;

	/** The type number of Code 128. */
	public static final int CODE128 = 13;

	/** Bar and space widths, in modules, of the Code 128 symbols 0 to 106 (103 to 105 start A, B, C; 106 stop). */
	private static final String[] PATTERNS = {
		"212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
		"221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
		"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
		"212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
		"231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
		"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
		"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
		"112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
		"111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
		"214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
		"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };

	/** Java 2D user space units (1/72 inch) in a centimetre. */
	private static final double UNITS_PER_CM = 72 / 2.54;

	private int barCodeType = CODE128;
	private char code128Set = 'B';
	private boolean checkCharacter = true;
	private double barHeightCM = 1, leftMarginCM, topMarginCM;
	private Color barForeground = Color.black, barBackground = Color.white;
	private String title = "";

	public void setBarCodeType(int type) { barCodeType = type; repaint(); }
	/** 'A', 'B' or 'C'; set C (digit pairs) is used when the text is an even number of digits, and set B otherwise. */
	public void setCode128Set(char set) { code128Set = set; repaint(); }
	public void setCheckCharacter(boolean b) { checkCharacter = b; repaint(); }
	/** The number system of UPC-E codes, which Code 128 has not: nothing to set. */
	public void setUPCESytem(char c) { }
	public void setBarHeightCM(double cm) { barHeightCM = cm; repaint(); }
	public void setLeftMarginCM(double cm) { leftMarginCM = cm; repaint(); }
	public void setTopMarginCM(double cm) { topMarginCM = cm; repaint(); }
	public void setBarCodeForeground(Color c) { barForeground = c; repaint(); }
	public void setBarCodeBackground(Color c) { barBackground = c; repaint(); }
	/** A text drawn above the bars; none when empty. */
	public void setTitle(String t) { title = t == null ? "" : t; repaint(); }

	/** Shows the field's content as the code, following its changes. */
	public void bind(final Data field) {
		setText(field.getContent() == null ? "" : field.getContent().toString());
		field.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("Content".equals(e.getPropertyName())) setText(e.getNewValue() == null ? "" : e.getNewValue().toString());
			}
		});
	}

	/** The Code 128 symbol values of the text: start, data, check character when asked for, stop. */
	static List<Integer> code128(String text, char set, boolean check) {
		List<Integer> s = new ArrayList<Integer>();
		boolean c = set == 'C' && text.length() % 2 == 0 && text.matches("[0-9]+");
		boolean a = !c && set == 'A' && text.matches("[\\x00-\\x5F]*");
		s.add(c ? 105 : a ? 103 : 104);
		for (int i = 0; i < text.length(); i += c ? 2 : 1) {
			char ch = text.charAt(i);
			if (c) s.add(Integer.parseInt(text.substring(i, i + 2)));
			else if (a) s.add(ch < 32 ? ch + 64 : ch - 32);
			else s.add(ch < 32 || ch > 127 ? '?' - 32 : ch - 32);
		}
		if (check) {
			int sum = s.get(0);
			for (int i = 1; i < s.size(); i++) sum += i * s.get(i);
			s.add(sum % 103);
		}
		s.add(106);
		return s;
	}

	protected void paintComponent(Graphics g) {
		if (barCodeType != CODE128) {
			super.paintComponent(g);
			return;
		}
		g.setColor(barBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		int left = (int) Math.round(leftMarginCM * UNITS_PER_CM);
		int top = (int) Math.round(topMarginCM * UNITS_PER_CM);
		g.setColor(barForeground);
		if (title.length() > 0) {
			g.setFont(getFont());
			top += g.getFontMetrics().getHeight();
			g.drawString(title, left, top - g.getFontMetrics().getDescent());
		}
		if (getText() == null || getText().length() == 0) return;
		StringBuilder widths = new StringBuilder();
		for (int v : code128(getText(), code128Set, checkCharacter)) widths.append(PATTERNS[v]);
		int modules = 0;
		for (int i = 0; i < widths.length(); i++) modules += widths.charAt(i) - '0';
		int module = Math.max(1, (getWidth() - 2 * left) / modules);
		int height = (int) Math.round(barHeightCM * UNITS_PER_CM);
		int x = left;
		for (int i = 0; i < widths.length(); i++) {
			int w = (widths.charAt(i) - '0') * module;
			if (i % 2 == 0) g.fillRect(x, top, w, height);
			x += w;
		}
	}
}
