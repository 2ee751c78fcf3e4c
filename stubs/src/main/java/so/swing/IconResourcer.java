/* Stand-in of the host framework (so.swing): icons of the image resources on the class path. */
package so.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class IconResourcer {
	private IconResourcer() { }

	/** The icon of a class path resource such as "img/Icon_Stop.gif"; a blank 16 by 16 icon where there is no such resource. */
	public static ImageIcon getIcon(String path) {
		URL url = IconResourcer.class.getClassLoader().getResource(path);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
