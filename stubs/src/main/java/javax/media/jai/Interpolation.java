/* Stand-in of javax.media.jai: the interpolation type (nearest or bilinear) that the scale operation on BufferedImage uses. */
package javax.media.jai;

public class Interpolation {
	public static final int INTERP_NEAREST = 0;
	public static final int INTERP_BILINEAR = 1;

	final int type;

	private Interpolation(int type) {
		this.type = type;
	}

	public static Interpolation getInstance(int type) {
		if (type != INTERP_NEAREST && type != INTERP_BILINEAR)
			throw new IllegalArgumentException("interpolation type " + type);
		return new Interpolation(type);
	}
}
