/*
 * Runs FinderPatternFinder.find on images built from a QRCodeWriter code. The three centres must
 * come back as bottom-left, top-left and top-right within a pixel. An extra pattern of double
 * module size must be dropped, and a blank image must throw NotFoundException.
 */
package com.google.zxing.g.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** The bundled library's finder pattern search. */
public class FinderPatternTest {

    private static void assertAt(float x, float y, ResultPoint point) {
        // One pixel of tolerance on each axis, since centres are fractional run midpoints.
        assertEquals(x, point.getX(), 1.0f);
        assertEquals(y, point.getY(), 1.0f);
    }

    /** A version 1 code (21 modules) of 4 pixels a module, 16 pixels in: centres at 30 and 86. */
    private static BitMatrix code(int width) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("HELLO", BarcodeFormat.QR_CODE, 116, 116);
        // Copying into a wider matrix leaves the columns from 116 on blank, which gives room for
        // an extra pattern.
        BitMatrix matrix = new BitMatrix(width, 116);
        for (int y = 0; y < 116; y++) {
            for (int x = 0; x < 116; x++) {
                if (qr.get(x, y)) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }

    @Test
    public void findsTheThreeFinderPatternsInOrder() throws Exception {
        List<ResultPoint> told = new ArrayList<>();
        // told::add serves as the ResultPointCallback, so told gathers each newly added candidate.
        FinderPatternInfo found = new FinderPatternFinder(code(116), told::add).find(new Hashtable());
        assertAt(30, 86, found.getBottomLeft());
        assertAt(30, 30, found.getTopLeft());
        assertAt(86, 30, found.getTopRight());
        assertEquals(4.0f, found.getTopLeft().getEstimatedModuleSize(), 0.5f);
        // At least three, since each pattern is added once and later sightings only raise its
        // count.
        assertTrue(told.size() >= 3);
    }

    @Test
    public void dropsAPatternOfAnotherModuleSize() throws Exception {
        // A lone finder pattern of 8 pixels a module beside the code.
        BitMatrix matrix = code(200);
        // A black 56x56 square is 7 modules of 8 pixels. Clearing the ring from 138 to 177, except
        // the 24x24 centre, leaves runs 8, 8, 24, 8, 8 centred at (158, 58).
        matrix.setRegion(130, 30, 56, 56);
        matrix.flip(138, 38);
        for (int y = 38; y < 78; y++) {
            for (int x = 138; x < 178; x++) {
                if (x < 146 || x >= 170 || y < 46 || y >= 70) {
                    matrix.unset(x, y);
                }
            }
        }
        Hashtable hints = new Hashtable();
        // Height 116 gives a row step of 348/228 = 1, which is raised to 3 anyway.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // If the four entries estimate 4, 4, 4 and 8, the average is 5 and stdDev is sqrt(28-25) ≈
        // 1.73. The limit is then 1.73, so the entry 3 away is removed.
        FinderPatternInfo found = new FinderPatternFinder(matrix, null).find(hints);
        assertAt(30, 86, found.getBottomLeft());
        assertAt(30, 30, found.getTopLeft());
        assertAt(86, 30, found.getTopRight());
    }

    @Test(expected = NotFoundException.class)
    public void blankImageHasNoPatterns() throws Exception {
        // A new BitMatrix is all unset, so no row yields five runs and selectBestPatterns throws
        // with no entries.
        new FinderPatternFinder(new BitMatrix(116, 116), null).find(new Hashtable());
    }
}
