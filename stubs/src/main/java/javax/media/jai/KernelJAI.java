/* Stand-in of javax.media.jai: a kernel (row-major values, key element at width/2, height/2) that the operations on BufferedImage use. */
package javax.media.jai;

public class KernelJAI {
	final int width, height, xOrigin, yOrigin;
	final float[] data;

	public KernelJAI(int width, int height, float[] data) {
		this.width = width;
		this.height = height;
		this.xOrigin = width / 2;
		this.yOrigin = height / 2;
		this.data = data.clone();
	}

	float at(int x, int y) {
		return data[y * width + x];
	}
}
