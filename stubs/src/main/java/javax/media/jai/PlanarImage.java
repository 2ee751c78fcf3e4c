/* Stand-in of javax.media.jai: the result of a JAI operation, done on a BufferedImage. */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage {
	private final BufferedImage image;

	PlanarImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getAsBufferedImage() {
		return image;
	}
}
