/*
 * Stand-in for the decode hint keys of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing;

public final class f_2 {
    /** Spend more time to find a code: zxing's TRY_HARDER hint. */
    public static final DecodeHintType d = DecodeHintType.TRY_HARDER;

    private f_2() {
    }
}
