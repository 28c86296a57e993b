/*
 * Stand-in for the result point of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing;

public class o extends ResultPoint {
    public o(float x, float y) {
        super(x, y);
    }

    public final float a() {
        return getX();
    }

    public final float b() {
        return getY();
    }

    /** Orders three finder patterns in place: bottom-left, top-left, top-right. */
    public static void a(o[] patterns) {
        ResultPoint.orderBestPatterns(patterns);
    }
}
