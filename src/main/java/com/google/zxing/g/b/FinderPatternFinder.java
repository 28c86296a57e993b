/*
 * Scans every iSkip-th row of image for five runs in 1:1:3:1:1 ratio and passes each row hit to
 * handlePossibleCenter. That method confirms the hit with a vertical, then a horizontal, cross
 * check through the shared crossCheckStateCount buffer. It then either counts the hit against a
 * matching possibleCenters entry or adds a new FinderPattern. Once two entries have been seen
 * twice, findRowSkip lets find jump ahead and sets hasSkipped, and from then on each hit asks
 * haveMultiplyConfirmedCenters whether scanning can stop. selectBestPatterns then cuts
 * possibleCenters to three, which find orders with ResultPoint.orderBestPatterns; neither list nor
 * flag is reset, so a second find on the same instance starts with the first call's entries.
 */
package com.google.zxing.g.b;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects candidate centers in possibleCenters while rows are scanned, then picks three. A candidate is five
 * runs (image.get true, false, true, false, true) in ratio 1:1:3:1:1, confirmed by a vertical and a
 * horizontal cross check.
 */
public class FinderPatternFinder {
    /**
     * One scratch buffer shared by both cross checks through getCrossCheckStateCount(), so only one
     * check can use it at a time.
     */
    private final int[] crossCheckStateCount;
    /**
     * Set once findRowSkip finds two entries counted at least twice; after that find stops jumping
     * rows and checks haveMultiplyConfirmedCenters on every hit instead.
     */
    private boolean hasSkipped;
    private final BitMatrix image;
    /**
     * FinderPattern entries in the order found; handlePossibleCenter appends or increments them,
     * and selectBestPatterns sorts and trims the list in place.
     */
    private final Vector possibleCenters;
    /**
     * May be null; when set, it hears about each new entry but not about repeat hits on an
     * existing one.
     */
    private final ResultPointCallback resultPointCallback;

    public FinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new Vector();
        this.crossCheckStateCount = new int[5];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Works back from the index just past the last run to the middle of the center run. Example:
     * counts 2,2,6,2,2 ending at 20 give 20 - 2 - 2 - 3 = 13.
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        return end - stateCount[4] - stateCount[3] - stateCount[2] / 2.0f;
    }

    // Horizontal cross check along row centerI
    private float crossCheckHorizontal(int startJ, int centerI, int maxCount, int originalStateCountTotal) {
        // Walks left from startJ along row centerI, filling stateCount[2], [1] and [0], then right
        // from startJ + 1, adding to [2] and filling [3] and [4]. The center and white runs may
        // not reach an edge, and white and outer runs are bounded by maxCount; any breach returns
        // NaN.
        BitMatrix image = this.image;
        int maxJ = image.getWidth();
        int[] stateCount = getCrossCheckStateCount();
        int i = startJ;
        while (i >= 0 && image.get(i, centerI)) {
            stateCount[2] = stateCount[2] + 1;
            i--;
        }
        if (i < 0) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(i, centerI) && stateCount[1] <= maxCount) {
            stateCount[1] = stateCount[1] + 1;
            i--;
        }
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && image.get(i, centerI) && stateCount[0] <= maxCount) {
            stateCount[0] = stateCount[0] + 1;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        i = startJ + 1;
        while (i < maxJ && image.get(i, centerI)) {
            stateCount[2] = stateCount[2] + 1;
            i++;
        }
        if (i == maxJ) {
            return Float.NaN;
        }
        while (i < maxJ && !image.get(i, centerI) && stateCount[3] < maxCount) {
            stateCount[3] = stateCount[3] + 1;
            i++;
        }
        if (i == maxJ || stateCount[3] >= maxCount) {
            return Float.NaN;
        }
        while (i < maxJ && image.get(i, centerI) && stateCount[4] < maxCount) {
            stateCount[4] = stateCount[4] + 1;
            i++;
        }
        if (stateCount[4] >= maxCount) {
            return Float.NaN;
        }
        // The five runs must total within 20% of the row's total. With originalStateCountTotal 14,
        // a difference of 2 passes (10 < 14), while 3 gives 15 and is rejected.
        if (Math.abs(stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4] - originalStateCountTotal) * 5 >= originalStateCountTotal) {
            return Float.NaN;
        }
        if (foundPatternCross(stateCount)) {
            // i is one past the last outer run, so centerFromEnd lands on the middle of the center
            // run in image columns.
            return centerFromEnd(stateCount, i);
        }
        return Float.NaN;
    }

    // Vertical cross check along column centerJ
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        // Same walk as crossCheckHorizontal, but up and down column centerJ from row startI;
        // image.get takes the column first.
        BitMatrix image = this.image;
        int maxI = image.getHeight();
        int[] stateCount = getCrossCheckStateCount();
        int i = startI;
        while (i >= 0 && image.get(centerJ, i)) {
            stateCount[2] = stateCount[2] + 1;
            i--;
        }
        if (i < 0) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1] = stateCount[1] + 1;
            i--;
        }
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0] = stateCount[0] + 1;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i)) {
            stateCount[2] = stateCount[2] + 1;
            i++;
        }
        if (i == maxI) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && stateCount[3] < maxCount) {
            stateCount[3] = stateCount[3] + 1;
            i++;
        }
        if (i == maxI || stateCount[3] >= maxCount) {
            return Float.NaN;
        }
        while (i < maxI && image.get(centerJ, i) && stateCount[4] < maxCount) {
            stateCount[4] = stateCount[4] + 1;
            i++;
        }
        if (stateCount[4] >= maxCount) {
            return Float.NaN;
        }
        // Looser than the horizontal test: five times the difference must stay below twice the
        // original total, so with 14 a difference of 5 passes (25 < 28) and 6 fails.
        if (Math.abs(stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4] - originalStateCountTotal) * 5 >= originalStateCountTotal * 2) {
            return Float.NaN;
        }
        if (foundPatternCross(stateCount)) {
            return centerFromEnd(stateCount, i);
        }
        return Float.NaN;
    }

    /**
     * Checks the 1:1:3:1:1 ratio in fixed point: counts are shifted left 8 bits, so one module is
     * total*256/7. Each one-module run must differ from it by less than half a module, and the
     * center run must differ from three modules by less than a module and a half. Example:
     * 2,2,6,2,2 gives module 512 and passes; a center of 3 gives 768 against 1536, a gap of 768
     * that fails.
     */
    protected static boolean foundPatternCross(int[] stateCount) {
        int totalModuleSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            // A zero run, such as stateCount[0] on a row that begins with false pixels, rejects
            // the group before any ratio math.
            if (count == 0) {
                return false;
            }
            totalModuleSize += count;
        }
        // Fewer than 7 pixels cannot give each of the seven modules a pixel.
        if (totalModuleSize < 7) {
            return false;
        }
        int moduleSize = (totalModuleSize << 8) / 7;
        int maxVariance = moduleSize / 2;
        if (Math.abs(moduleSize - (stateCount[0] << 8)) >= maxVariance || Math.abs(moduleSize - (stateCount[1] << 8)) >= maxVariance || Math.abs((3 * moduleSize) - (stateCount[2] << 8)) >= 3 * maxVariance || Math.abs(moduleSize - (stateCount[3] << 8)) >= maxVariance || Math.abs(moduleSize - (stateCount[4] << 8)) >= maxVariance) {
            return false;
        }
        return true;
    }

    /**
     * Zeroes and returns the shared buffer crossCheckStateCount, so any counts a caller still holds
     * from it are lost.
     */
    private int[] getCrossCheckStateCount() {
        this.crossCheckStateCount[2] = 0;
        this.crossCheckStateCount[1] = 0;
        this.crossCheckStateCount[0] = 0;
        this.crossCheckStateCount[3] = 0;
        this.crossCheckStateCount[4] = 0;
        return this.crossCheckStateCount;
    }

    /**
     * Returns 0 until two entries have getCount() of at least 2. On the second one it sets
     * hasSkipped, which find reads to stop skipping rows and start calling
     * haveMultiplyConfirmedCenters().
     */
    private int findRowSkip() {
        int maxI = this.possibleCenters.size();
        if (maxI <= 1) {
            return 0;
        }
        FinderPattern firstConfirmedCenter = null;
        for (int i = 0; i < maxI; i++) {
            FinderPattern center = (FinderPattern) this.possibleCenters.elementAt(i);
            if (center.getCount() >= 2) {
                if (firstConfirmedCenter != null) {
                    this.hasSkipped = true;
                    // The jump is half the x gap minus the y gap between the two entries,
                    // truncated to int. Example: entries 100 apart in x and 20 in y give 40.
                    return (int) (Math.abs(firstConfirmedCenter.getX() - center.getX()) - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2;
                }
                firstConfirmedCenter = center;
            }
        }
        return 0;
    }

    /**
     * True only when at least three entries have getCount() of 2 or more and the summed deviation
     * of getEstimatedModuleSize() is within 5% of their summed getEstimatedModuleSize().
     */
    private boolean haveMultiplyConfirmedCenters() {
        float totalDeviation = 0.0f;
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        int max = this.possibleCenters.size();
        for (int i = 0; i < max; i++) {
            FinderPattern pattern = (FinderPattern) this.possibleCenters.elementAt(i);
            if (pattern.getCount() >= 2) {
                confirmedCount++;
                totalModuleSize += pattern.getEstimatedModuleSize();
            }
        }
        if (confirmedCount >= 3) {
            // The average and the deviation sum run over every entry in possibleCenters, while
            // totalModuleSize sums only the confirmed ones.
            float average = totalModuleSize / max;
            for (int i = 0; i < max; i++) {
                totalDeviation += Math.abs(((FinderPattern) this.possibleCenters.elementAt(i)).getEstimatedModuleSize() - average);
            }
            if (totalDeviation <= 0.05f * totalModuleSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws NotFoundException with fewer than three entries. With more than three it drops outliers, then
     * keeps the first three after sorting.
     */
    private FinderPattern[] selectBestPatterns() throws NotFoundException {
        int startSize = this.possibleCenters.size();
        if (startSize < 3) {
            throw NotFoundException.getNotFoundInstance();
        }
        float average;
        int i;
        if (startSize > 3) {
            float totalModuleSize = 0.0f;
            float square = 0.0f;
            for (i = 0; i < startSize; i++) {
                float size = ((FinderPattern) this.possibleCenters.elementAt(i)).getEstimatedModuleSize();
                totalModuleSize += size;
                square += size * size;
            }
            average = totalModuleSize / startSize;
            // Population standard deviation from the sum of squares: sqrt(mean of squares minus
            // mean squared).
            float stdDev = (float) Math.sqrt(square / startSize - average * average);
            Collections.sort(this.possibleCenters, new FurthestFromAverageComparator(average));
            // The limit is never below 20% of the average: average 10 with stdDev 1 gives limit 2,
            // so sizes outside 8 to 12 are dropped.
            float limit = Math.max(0.2f * average, stdDev);
            // Stops once three remain, so removal never leaves fewer than three; i-- rechecks the
            // element that shifts into the removed slot.
            for (i = 0; i < this.possibleCenters.size() && this.possibleCenters.size() > 3; i++) {
                if (Math.abs(((FinderPattern) this.possibleCenters.elementAt(i)).getEstimatedModuleSize() - average) > limit) {
                    this.possibleCenters.removeElementAt(i);
                    i--;
                }
            }
        }
        // The average is recomputed over the survivors before the second sort.
        if (this.possibleCenters.size() > 3) {
            average = 0.0f;
            for (i = 0; i < this.possibleCenters.size(); i++) {
                average += ((FinderPattern) this.possibleCenters.elementAt(i)).getEstimatedModuleSize();
            }
            average /= this.possibleCenters.size();
            Collections.sort(this.possibleCenters, new CenterComparator(average));
            // Keeps the first three after the sort by CenterComparator.
            this.possibleCenters.setSize(3);
        }
        return new FinderPattern[]{(FinderPattern) this.possibleCenters.elementAt(0), (FinderPattern) this.possibleCenters.elementAt(1), (FinderPattern) this.possibleCenters.elementAt(2)};
    }

    FinderPatternInfo find(Hashtable hints) throws NotFoundException {
        int[] stateCount = new int[5];
        // A TRY_HARDER hint forces the smallest row step of 3.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        boolean done = false;
        BitMatrix image = this.image;
        int height = image.getHeight();
        int width = image.getWidth();
        // The row step scales with image height: 760 rows give 760*3/228 = 10, and anything under
        // 3 becomes 3.
        int iSkip = (height * 3) / 228;
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }
        // Starts at row iSkip-1 and stops early once done is set; iSkip may change inside the
        // loop, and the new step applies from the next row.
        for (int i = iSkip - 1; i < height && !done; i += iSkip) {
            int currentState = 0;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            stateCount[3] = 0;
            stateCount[4] = 0;
            // Even states count pixels where image.get is true and odd states pixels where it is
            // false. State 4 closes on the next false pixel.
            for (int j = 0; j < width; j++) {
                if (image.get(j, i)) {
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                } else if ((currentState & 1) != 0) {
                    stateCount[currentState] = stateCount[currentState] + 1;
                } else if (currentState != 4) {
                    stateCount[currentState + 1] = stateCount[currentState + 1] + 1;
                    currentState++;
                } else if (foundPatternCross(stateCount)) {
                    if (handlePossibleCenter(stateCount, i, j)) {
                        // After a confirmed hit the step drops to 2, so the rows below this
                        // pattern are sampled densely.
                        iSkip = 2;
                        if (this.hasSkipped) {
                            done = haveMultiplyConfirmedCenters();
                        } else {
                            int rowSkip = findRowSkip();
                            // When the two confirmed entries suggest a jump larger than the center
                            // run, the scan skips ahead. Example: rowSkip 40 with stateCount[2] 15
                            // adds 23 here, and the loop adds iSkip 2, so 25 rows in all; j =
                            // width - 1 ends this row.
                            if (rowSkip > stateCount[2]) {
                                i += (rowSkip - stateCount[2]) - 2;
                                j = width - 1;
                            }
                        }
                        // Counts restart at state 0 after an accepted hit, since those pixels
                        // belong to the found pattern.
                        stateCount[0] = 0;
                        stateCount[1] = 0;
                        stateCount[2] = 0;
                        stateCount[3] = 0;
                        stateCount[4] = 0;
                        currentState = 0;
                    } else {
                        // On rejection the last three runs (dark, white, dark) become runs 0 to 2,
                        // and this false pixel starts run 3, so a pattern overlapping the rejected
                        // one can still be found. Example: 1,1,3,1,1 becomes 3,1,1,1,0.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = stateCount[3];
                        stateCount[2] = stateCount[4];
                        stateCount[3] = 1;
                        stateCount[4] = 0;
                        currentState = 3;
                    }
                } else {
                    // Same shift when the ratio test fails.
                    stateCount[0] = stateCount[2];
                    stateCount[1] = stateCount[3];
                    stateCount[2] = stateCount[4];
                    stateCount[3] = 1;
                    stateCount[4] = 0;
                    currentState = 3;
                }
            }
            // A group whose last run touches the right edge is checked with width as its end.
            if (foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, width)) {
                // After an edge hit, the row step becomes the width of the first run.
                iSkip = stateCount[0];
                if (this.hasSkipped) {
                    done = haveMultiplyConfirmedCenters();
                }
            }
        }
        // Throws NotFoundException here if fewer than three candidates were kept.
        FinderPattern[] patternInfo = selectBestPatterns();
        ResultPoint.orderBestPatterns(patternInfo);
        return new FinderPatternInfo(patternInfo);
    }

    /**
     * Confirms a row hit whose runs end at column j of row i and records it, returning true when
     * accepted. The center run's width stateCount[2] bounds each cross-check run, and the row
     * total is the length both cross checks compare against.
     */
    protected boolean handlePossibleCenter(int[] stateCount, int i, int j) {
        int totalModuleSize = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        float centerJ = centerFromEnd(stateCount, j);
        // The vertical check runs first at the row's center column and fixes the row; the
        // horizontal check then refines the column on that row, reusing the shared buffer after
        // the vertical result has been taken.
        float centerI = crossCheckVertical(i, (int) centerJ, stateCount[2], totalModuleSize);
        if (Float.isNaN(centerI)) {
            return false;
        }
        centerJ = crossCheckHorizontal((int) centerJ, (int) centerI, stateCount[2], totalModuleSize);
        if (Float.isNaN(centerJ)) {
            return false;
        }
        // One module is a seventh of the 1:1:3:1:1 span: a total of 14 gives 2.0.
        float estimatedModuleSize = totalModuleSize / 7.0f;
        int max = this.possibleCenters.size();
        // An existing entry that accepts this center is counted again, and nothing new is added.
        for (int index = 0; index < max; index++) {
            FinderPattern center = (FinderPattern) this.possibleCenters.elementAt(index);
            if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                center.incrementCount();
                return true;
            }
        }
        // centerJ, the column, is passed before centerI.
        FinderPattern newPoint = new FinderPattern(centerJ, centerI, estimatedModuleSize);
        this.possibleCenters.addElement(newPoint);
        if (this.resultPointCallback == null) {
            return true;
        }
        this.resultPointCallback.foundPossibleResultPoint(newPoint);
        return true;
    }
}
