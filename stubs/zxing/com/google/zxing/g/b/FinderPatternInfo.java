/*
 * Stand-in for the finder pattern info of the bundled QR library, which this project does not hold.
 * Only the members that FinderPatternFinder calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

/** The three finder patterns, in the order ResultPoint.orderBestPatterns gives them. */
public final class FinderPatternInfo {
    private final FinderPattern[] patterns;

    public FinderPatternInfo(FinderPattern[] patterns) {
        this.patterns = patterns;
    }

    public FinderPattern getBottomLeft() {
        return patterns[0];
    }

    public FinderPattern getTopLeft() {
        return patterns[1];
    }

    public FinderPattern getTopRight() {
        return patterns[2];
    }
}
