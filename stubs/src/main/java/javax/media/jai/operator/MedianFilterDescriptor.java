/* Stand-in of javax.media.jai.operator: the mask shape of the median filter that JAI does on BufferedImage. */
package javax.media.jai.operator;

public class MedianFilterDescriptor {
	/** Median of the medians of each row of a square window: the only shape the stand-in filter knows. */
	public static final String MEDIAN_MASK_SQUARE_SEPARABLE = "SQUARE_SEPARABLE";
}
