/*
 * Stand-in for the comparator that sorts candidates before three are kept of the bundled QR library, which this project does not hold.
 * Only the members that FinderPatternFinder calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

import java.util.Comparator;

/** Puts the most often found candidates first, and among equals those nearest the average module size. */
final class CenterComparator implements Comparator<FinderPattern> {
    private final float average;

    CenterComparator(float average) {
        this.average = average;
    }

    @Override
    public int compare(FinderPattern first, FinderPattern second) {
        if (first.getCount() != second.getCount()) {
            return second.getCount() - first.getCount();
        }
        return Float.compare(Math.abs(first.getEstimatedModuleSize() - average), Math.abs(second.getEstimatedModuleSize() - average));
    }
}
