/* Stand-in of the host framework (so.kernel.client): opens a file URL with the desktop's program, or prints its path where no desktop can. */
package so.kernel.client;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class OSBrowser {
	public static void displayURL(String url) throws Exception {
		File file = new File(new URI(url));
		try {
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			System.out.println(file.getPath());
		}
	}
}
