/*
 * Stand-in for the collections helper of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing.b;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class e {
    private e() {
    }

    /** Sorts the vector in place by the comparator. */
    public static void a(Vector vector, Comparator comparator) {
        Collections.sort(vector, comparator);
    }
}
