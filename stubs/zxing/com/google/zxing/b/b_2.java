/*
 * Stand-in for the bit matrix class of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing.b;

import com.google.zxing.common.BitMatrix;

public final class b_2 {
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** Whether the module at column x, row y is dark. */
    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }

    public int b() {
        return matrix.getWidth();
    }

    public int c() {
        return matrix.getHeight();
    }
}
