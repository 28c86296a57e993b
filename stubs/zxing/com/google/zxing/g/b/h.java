/*
 * Stand-in for the finder pattern info of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

/** The three finder patterns, in the order ResultPoint.orderBestPatterns gives them. */
public final class h {
    private final d[] patterns;

    public h(d[] patterns) {
        this.patterns = patterns;
    }

    public d a() {
        return patterns[0];
    }

    public d b() {
        return patterns[1];
    }

    public d c() {
        return patterns[2];
    }
}
