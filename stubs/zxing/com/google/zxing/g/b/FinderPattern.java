/*
 * Stand-in for the finder pattern of the bundled QR library, which this project does not hold.
 * Only the members that FinderPatternFinder calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

import com.google.zxing.ResultPoint;

/** A candidate finder pattern centre, with its estimated module size and how often it was found. */
public final class FinderPattern extends ResultPoint {
    private final float moduleSize;
    private int count = 1;

    FinderPattern(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }

    public float getEstimatedModuleSize() {
        return moduleSize;
    }

    int getCount() {
        return count;
    }

    void incrementCount() {
        count++;
    }

    /**
     * Whether a centre found at row i, column j with this module size is this pattern again: it lies
     * within one module of it, and the two module sizes differ by at most one pixel or by at most
     * the size of this one.
     */
    boolean aboutEquals(float size, float i, float j) {
        if (Math.abs(i - getY()) > size || Math.abs(j - getX()) > size) {
            return false;
        }
        float difference = Math.abs(size - moduleSize);
        return difference <= 1.0f || difference <= moduleSize;
    }
}
