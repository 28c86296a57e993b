/*
 * Stand-in for the result point callback of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing;

public interface p {
    /** Told of each new candidate point. */
    void a(o point);
}
