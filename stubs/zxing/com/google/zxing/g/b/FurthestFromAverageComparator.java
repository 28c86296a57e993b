/*
 * Stand-in for the comparator that sorts candidates before the outliers are dropped of the bundled QR library, which this project does not hold.
 * Only the members that FinderPatternFinder calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

import java.util.Comparator;

/** Puts the candidates whose module size lies furthest from the average first. */
final class FurthestFromAverageComparator implements Comparator<FinderPattern> {
    private final float average;

    FurthestFromAverageComparator(float average) {
        this.average = average;
    }

    @Override
    public int compare(FinderPattern first, FinderPattern second) {
        return Float.compare(Math.abs(second.getEstimatedModuleSize() - average), Math.abs(first.getEstimatedModuleSize() - average));
    }
}
