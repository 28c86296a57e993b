/*
 * Stand-in for the not-found exception of the bundled QR library (shortened names), which this project does not hold.
 * Only the members that com.google.zxing.g.b.e calls; zxing core does the work where it can.
 */
package com.google.zxing;

public final class j extends Exception {
    private j() {
        super("no QR code finder patterns found");
    }

    public static j a() {
        return new j();
    }
}
