/*
 * Stand-in for the comparator that sorts candidates before the outliers are dropped of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing.g.b;

import java.util.Comparator;

/** Puts the candidates whose module size lies furthest from the average first. */
final class g implements Comparator<d> {
    private final float average;

    g(float average) {
        this.average = average;
    }

    @Override
    public int compare(d first, d second) {
        return Float.compare(Math.abs(second.c() - average), Math.abs(first.c() - average));
    }
}
