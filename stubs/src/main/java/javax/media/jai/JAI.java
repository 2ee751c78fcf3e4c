/* Stand-in of javax.media.jai: JAI.create does scale, medianfilter, gradientmagnitude, threshold, subtract, dilate and erode on BufferedImage. */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;

/**
 * Each operation works band by band on the samples of a BufferedImage source (grey or RGB) and gives
 * an image of the source's kind. Results are rounded and clamped to the band's sample range. The
 * neighbourhood operations keep the source's size: median, gradient and scale repeat the edge
 * pixels, dilate and erode use only the kernel positions that fall inside the image.
 */
public final class JAI {
	private JAI() {
	}

	public static PlanarImage create(String name, ParameterBlock pb, RenderingHints hints) {
		BufferedImage src = (BufferedImage) pb.getSource(0);
		switch (name) {
		case "scale": // x scale, y scale, x translation, y translation, interpolation
			return new PlanarImage(scale(src, pb.getFloatParameter(0), pb.getFloatParameter(1), pb.getFloatParameter(2),
					pb.getFloatParameter(3), (Interpolation) pb.getObjectParameter(4)));
		case "medianfilter": // mask shape (square separable), mask size
			return new PlanarImage(median(src, pb.getIntParameter(1)));
		case "gradientmagnitude": // horizontal kernel, vertical kernel
			return new PlanarImage(gradient(src, (KernelJAI) pb.getObjectParameter(0), (KernelJAI) pb.getObjectParameter(1)));
		case "threshold": // low, high, constant: one per band
			return new PlanarImage(threshold(src, (double[]) pb.getObjectParameter(0), (double[]) pb.getObjectParameter(1),
					(double[]) pb.getObjectParameter(2)));
		case "subtract": // source 0 minus source 1, over the area they share
			return new PlanarImage(subtract(src, (BufferedImage) pb.getSource(1)));
		case "dilate": // kernel
			return new PlanarImage(morph(src, (KernelJAI) pb.getObjectParameter(0), 1));
		case "erode": // kernel
			return new PlanarImage(morph(src, (KernelJAI) pb.getObjectParameter(0), -1));
		default:
			throw new IllegalArgumentException("JAI operation " + name);
		}
	}

	private static BufferedImage scale(BufferedImage src, float sx, float sy, float tx, float ty, Interpolation interp) {
		int x0 = (int) Math.ceil(tx - 0.5), y0 = (int) Math.ceil(ty - 0.5);
		int w = (int) Math.ceil(sx * src.getWidth() + tx - 0.5) - x0, h = (int) Math.ceil(sy * src.getHeight() + ty - 0.5) - y0;
		BufferedImage dst = like(src, w, h);
		for (int b = 0; b < bands(src); b++) {
			int[] in = plane(src, b), out = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					// centre of the destination pixel, mapped back into the source
					double u = (x + x0 + 0.5 - tx) / sx - 0.5, v = (y + y0 + 0.5 - ty) / sy - 0.5;
					if (interp.type == Interpolation.INTERP_NEAREST) {
						out[y * w + x] = at(src, in, (int) Math.floor(u + 0.5), (int) Math.floor(v + 0.5));
						continue;
					}
					int i = (int) Math.floor(u), j = (int) Math.floor(v);
					double fu = u - i, fv = v - j;
					double top = at(src, in, i, j) * (1 - fu) + at(src, in, i + 1, j) * fu;
					double bottom = at(src, in, i, j + 1) * (1 - fu) + at(src, in, i + 1, j + 1) * fu;
					out[y * w + x] = clamp(dst, b, top * (1 - fv) + bottom * fv);
				}
			dst.getRaster().setSamples(0, 0, w, h, b, out);
		}
		return dst;
	}

	/** Separable square median: the median of the medians of the window's rows. */
	private static BufferedImage median(BufferedImage src, int size) {
		int w = src.getWidth(), h = src.getHeight(), r = size / 2;
		BufferedImage dst = like(src, w, h);
		int[] row = new int[size], rows = new int[size];
		for (int b = 0; b < bands(src); b++) {
			int[] in = plane(src, b), out = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					for (int j = 0; j < size; j++) {
						for (int i = 0; i < size; i++)
							row[i] = at(src, in, x + i - r, y + j - r);
						Arrays.sort(row);
						rows[j] = row[r];
					}
					Arrays.sort(rows);
					out[y * w + x] = rows[r];
				}
			dst.getRaster().setSamples(0, 0, w, h, b, out);
		}
		return dst;
	}

	/** Square root of the sum of the squares of the two kernels' responses. */
	private static BufferedImage gradient(BufferedImage src, KernelJAI kh, KernelJAI kv) {
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = like(src, w, h);
		for (int b = 0; b < bands(src); b++) {
			int[] in = plane(src, b), out = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					double gh = correlate(src, in, kh, x, y), gv = correlate(src, in, kv, x, y);
					out[y * w + x] = clamp(dst, b, Math.sqrt(gh * gh + gv * gv));
				}
			dst.getRaster().setSamples(0, 0, w, h, b, out);
		}
		return dst;
	}

	private static double correlate(BufferedImage src, int[] in, KernelJAI k, int x, int y) {
		double s = 0;
		for (int j = 0; j < k.height; j++)
			for (int i = 0; i < k.width; i++)
				s += k.at(i, j) * at(src, in, x + i - k.xOrigin, y + j - k.yOrigin);
		return s;
	}

	/** Samples within [low, high] (bounds included) become the band's constant; the others are kept. */
	private static BufferedImage threshold(BufferedImage src, double[] low, double[] high, double[] map) {
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = like(src, w, h);
		for (int b = 0; b < bands(src); b++) {
			int[] p = plane(src, b);
			for (int n = 0; n < p.length; n++)
				if (low[b] <= p[n] && p[n] <= high[b])
					p[n] = clamp(dst, b, map[b]);
			dst.getRaster().setSamples(0, 0, w, h, b, p);
		}
		return dst;
	}

	private static BufferedImage subtract(BufferedImage a, BufferedImage c) {
		int w = Math.min(a.getWidth(), c.getWidth()), h = Math.min(a.getHeight(), c.getHeight());
		BufferedImage dst = like(a, w, h);
		for (int b = 0; b < bands(a); b++) {
			int[] p = a.getRaster().getSamples(0, 0, w, h, b, (int[]) null), q = c.getRaster().getSamples(0, 0, w, h, b, (int[]) null);
			for (int n = 0; n < p.length; n++)
				p[n] = clamp(dst, b, p[n] - q[n]);
			dst.getRaster().setSamples(0, 0, w, h, b, p);
		}
		return dst;
	}

	/**
	 * Grey dilation (sign 1): max of I(x-i, y-j) + K(xKey+i, yKey+j); grey erosion (sign -1): min of
	 * I(x+i, y+j) - K(xKey+i, yKey+j); over the kernel positions whose pixel is inside the image.
	 */
	private static BufferedImage morph(BufferedImage src, KernelJAI k, int sign) {
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = like(src, w, h);
		for (int b = 0; b < bands(src); b++) {
			int[] in = plane(src, b), out = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					double best = -sign * Double.POSITIVE_INFINITY;
					for (int j = 0; j < k.height; j++)
						for (int i = 0; i < k.width; i++) {
							int px = x - sign * (i - k.xOrigin), py = y - sign * (j - k.yOrigin);
							if (px >= 0 && px < w && py >= 0 && py < h)
								best = sign > 0 ? Math.max(best, in[py * w + px] + k.at(i, j)) : Math.min(best, in[py * w + px] - k.at(i, j));
						}
					out[y * w + x] = clamp(dst, b, best);
				}
			dst.getRaster().setSamples(0, 0, w, h, b, out);
		}
		return dst;
	}

	private static BufferedImage like(BufferedImage src, int w, int h) {
		return new BufferedImage(src.getColorModel(), src.getRaster().createCompatibleWritableRaster(w, h), src.isAlphaPremultiplied(), null);
	}

	private static int bands(BufferedImage img) {
		return img.getRaster().getNumBands();
	}

	private static int[] plane(BufferedImage img, int b) {
		return img.getRaster().getSamples(0, 0, img.getWidth(), img.getHeight(), b, (int[]) null);
	}

	/** The sample at (x, y), the coordinates brought inside the image (edge pixels repeated). */
	private static int at(BufferedImage img, int[] p, int x, int y) {
		int w = img.getWidth();
		return p[Math.max(0, Math.min(img.getHeight() - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
	}

	private static int clamp(BufferedImage img, int b, double v) {
		int max = (1 << img.getSampleModel().getSampleSize(b)) - 1;
		return (int) Math.max(0, Math.min(max, Math.round(v)));
	}
}
