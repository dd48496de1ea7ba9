/*
 * Base for a zxing RSS barcode reader, holding reusable counting arrays and static helpers. These
 * helpers nudge element counts toward a target by changing the count with the lowest or highest
 * score, check that four counts have a plausible ratio, and match counters against patterns.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.rss.AbstractRSSReader;

public abstract class ValueHistogram extends AbstractRSSReader {
    public final int[] counts = new int[4];

    public final int[] histogram = new int[8];

    public final float[] scores = new float[4];

    public final float[] distances = new float[4];

    /**
     * Each half holds four counts, half the length of the eight-element histogram.
     */
    public final int[] lowHalf = new int[histogram.length / 2];

    public final int[] highHalf = new int[histogram.length / 2];

    /**
     * Decrements the count whose scale value is smallest; ties keep the lowest index, and scale
     * must be at least as long as histogram.
     */
    public static void decrementMinimum(int[] histogram, float[] scale) {
        int minI = 0;
        float minE = scale[0];
        for (int count = 1; count < histogram.length; ++count) {
            float score = scale[count];
            if (score < minE) {
                minI = count;
                minE = score;
            }
        }
        --histogram[minI];
    }

    /**
     * Increments the count whose scale value is largest; ties keep the lowest index.
     */
    public static void incrementMaximum(int[] histogram, float[] scale) {
        int maxI = 0;
        float maxE = scale[0];
        for (int count = 1; count < histogram.length; ++count) {
            float score = scale[count];
            if (score > maxE) {
                maxI = count;
                maxE = score;
            }
        }
        ++histogram[maxI];
    }

    // The first two counts must make up a bounded share of the total, and the
    // largest count must stay below ten times the smallest.
    public static boolean isPlausibleRatio(int[] half) {
        int total = half[0] + half[1];
        // Example {4,4,1,1}: total 8, ratio 0.8, which is inside the range; max 4 is below 10, so
        // the result is true. A zero count makes the bound 0 and gives false; all zeros give NaN,
        // which fails the range test.
        float ratio = (float) total / (total + half[2] + half[3]);

        int value;
        int count;
        int maxV;
        int minV;
        if ((ratio >= 0.7916667f) && (ratio <= 0.892857142857143f)) {
            minV = 2147483647;
            maxV = -2147483648;

            int[] values = half;

            for (count = 0; count < values.length; ++count) {
                value = values[count];
                if (value > maxV) {
                    maxV = value;
                }

                if (value < minV) {
                    minV = value;
                }
            }

            return maxV < 10 * minV;
        } else {
            return false;
        }
    }

    // Returns the index of the first pattern close enough to the counters.
    public static int findClosestTemplate(int[] digitCounters, int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            // The limits are 0.45 per element and 0.2 overall; the first pattern that passes wins,
            // even if a later one is closer.
            if (patternMatchVariance(digitCounters, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
        }
        // When no pattern matches, the shared NotFoundException instance is thrown.
        throw NotFoundException.getNotFoundInstance();
    }
}
