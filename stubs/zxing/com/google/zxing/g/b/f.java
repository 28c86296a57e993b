/*
 * Stand-in for the comparator that sorts candidates before three are kept of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

import java.util.Comparator;

/** Puts the most often found candidates first, and among equals those nearest the average module size. */
final class f implements Comparator<d> {
    private final float average;

    f(float average) {
        this.average = average;
    }

    @Override
    public int compare(d first, d second) {
        if (first.d() != second.d()) {
            return second.d() - first.d();
        }
        return Float.compare(Math.abs(first.c() - average), Math.abs(second.c() - average));
    }
}
