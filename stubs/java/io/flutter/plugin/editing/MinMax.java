/*
 * Stand-in for the UI engine's bounds finder of an editable's transformed corners: each point goes
 * through the 4x4 column-major matrix and widens min x, max x, min y, max y.
 */
package io.flutter.plugin.editing;

public final class MinMax {
    private final boolean affine;
    private final double[] m;
    private final double[] minMax;

    public MinMax(boolean affine, double[] matrix, double[] minMax) {
        this.affine = affine;
        this.m = matrix;
        this.minMax = minMax;
    }

    /** Widens the bounds by the transformed point (x, y). */
    public void inspect(double x, double y) {
        double w = affine ? 1 : 1 / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        minMax[0] = Math.min(minMax[0], tx);
        minMax[1] = Math.max(minMax[1], tx);
        minMax[2] = Math.min(minMax[2], ty);
        minMax[3] = Math.max(minMax[3], ty);
    }
}
