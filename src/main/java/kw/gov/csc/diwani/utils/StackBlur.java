package kw.gov.csc.diwani.utils;

import android.graphics.Bitmap;

/**
 * Stack blur (Mario Klingemann's algorithm): each channel is blurred along the rows and then the columns with a
 * triangular kernel kept as a running "stack" sum, so the cost does not grow with the radius.
 */
public class StackBlur {

    private static final int RADIUS = 8;

    /** A blurred copy of the bitmap. */
    public static Bitmap blur(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            pass(pixels, y * w, 1, w);
        }
        for (int x = 0; x < w; x++) {
            pass(pixels, x, w, h);
        }
        Bitmap blurred = source.copy(Bitmap.Config.ARGB_8888, true);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Blurs the line of n pixels starting at start, step apart, in place. */
    private static void pass(int[] pixels, int start, int step, int n) {
        int r = RADIUS, div = (r + 1) * (r + 1);
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int shift = 0; shift < 32; shift += 8) {
            // sum: the kernel-weighted sum; in/out: the plain sums of the stack's leading and trailing halves
            long sum = 0, in = 0, out = 0;
            for (int k = -r; k <= r; k++) {
                int c = channel(line, k, n, shift);
                sum += (long) c * (r + 1 - Math.abs(k));
                if (k > 0) in += c; else out += c;
            }
            for (int i = 0; i < n; i++) {
                int blurred = (int) (sum / div);
                pixels[start + i * step] = (pixels[start + i * step] & ~(0xFF << shift)) | (blurred << shift);
                sum += in - out + channel(line, i + r + 1, n, shift);
                out -= channel(line, i - r, n, shift);
                out += channel(line, i + 1, n, shift);
                in -= channel(line, i + 1, n, shift);
                in += channel(line, i + r + 1, n, shift);
            }
        }
    }

    /** The channel at the shift of the pixel at i, with the edge pixels repeated beyond the ends. */
    private static int channel(int[] line, int i, int n, int shift) {
        return (line[Math.max(0, Math.min(n - 1, i))] >>> shift) & 0xFF;
    }
}
