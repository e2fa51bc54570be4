/*
 * Limits how many numbers of a ticket share one decade, where a number's decade is number / 10 *
 * 10, so 7 falls in 0 and 23 in 20. Each bound pair exists twice, once for the normal numbers and
 * once for the extra numbers, and the public wrappers only choose which pair to use. checkIsValid
 * tests a finished GenResultData. The min and max filters prune a candidate list in place, based
 * on the numbers already chosen in game. Zero entries are skipped throughout as the non-number
 * flag.
 */
package com.lanronex.baselottery.application.generator.filters;

import android.util.SparseIntArray;

import com.lanronex.baselottery.application.containers.GenResultData;

import java.util.ArrayList;
import java.util.Collections;

public class Decimal {

    private int minDec_ = -1;
    private int maxDec_ = -1;
    private int minExtraDec_ = -1;
    private int maxExtraDec_ = -1;

    public Decimal (int minDec, int maxDec, int minExtraDec, int maxExtraDec) {
        minDec_ = minDec;
        maxDec_ = maxDec;
        minExtraDec_ = minExtraDec;
        maxExtraDec_ = maxExtraDec;
    }

    /**
     * Extra numbers are checked only when the normal numbers pass and the extra list is non-empty,
     * so an empty extra list never fails the check.
     */
    public boolean checkIsValid (GenResultData game) {
        boolean result = checkGenericIsValid (game.getNormalNumbers(), minDec_, maxDec_);

        if (result && (game.getExtraNumbers().size() > 0))
            result = checkGenericIsValid (game.getExtraNumbers(), minExtraDec_, maxExtraDec_);

        return result;
    }

    /**
     * Valid when the count of the fullest decade lies within min and max inclusive; for 3, 12, 15,
     * 18 the decade 10 holds three, so maxDec is 3. A null or empty list returns false.
     */
    private boolean checkGenericIsValid (ArrayList<Integer> game, int minGeneralDec, int maxGeneralDec) {
        boolean result = false;

        if (game != null && game.size() > 0) {
            // The constructor argument is only an initial capacity; counts start at 0 because get
            // returns 0 for absent keys.
            SparseIntArray decGameMap = new SparseIntArray (Collections.max(game) / 10 * 10);
            int maxDec = 0;

            for (Integer number : game) {

                if (number != 0) {//Verify if it is the non-number flag.
                    int decimal = number / 10 * 10;
                    int inUse = decGameMap.get(decimal) + 1;
                    decGameMap.put(decimal, inUse);
                    if (maxDec < inUse)
                        maxDec = inUse;
                }
            }

            if ((maxDec <= maxGeneralDec) && (maxDec >= minGeneralDec))
                result = true;
            else
                result = false;
        }

        return result;
    }

    public void applyNormalMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minDec_);
    }

    public void applyExtraMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minExtraDec_);
    }

    public void applyNormalMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxDec_);
    }

    public void applyExtraMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxExtraDec_);
    }

    /**
     * Remembers the first decade to reach the highest count. If that count plus leftNumber - 1 is
     * at most minGeneralDec, candidates are cut to that decade's ten values; for min 3, game 12,
     * 15, 31 and leftNumber 2, 2 + 1 <= 3 keeps only 10 to 19.
     */
    private void applyGeneralMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber, int minGeneralDec) {

        if (possibleValues != null && possibleValues.size() > 0) {
            SparseIntArray decGameMap = new SparseIntArray (Collections.max(possibleValues) / 10 * 10);
            int maxDec = 0, maxDecimal = 0;

            for (Integer number : game) {
                if (number != 0) {//Verify if it is the non-number flag.
                    int decimal = number / 10 * 10;
                    int inUse = decGameMap.get(decimal) + 1;
                    decGameMap.put(decimal, inUse);
                    if (maxDec < inUse) {
                        maxDec = inUse;
                        maxDecimal = decimal;
                    }
                }
            }

            //Verify if it is going to violate the min constraint.
            if ((maxDec + leftNumber - 1) <= minGeneralDec) {
                ArrayList<Integer> validValues = new ArrayList<> ();

                for (int i = 0; i < 10; i++) {
                    validValues.add(maxDecimal + i);
                }

                // Walks backwards so that removing an index does not skip the element that shifts
                // into its place.
                for (int i = possibleValues.size() - 1; i >= 0; i--) {
                    if (!validValues.contains(possibleValues.get(i)))
                        possibleValues.remove(i);
                }
            }
        }
    }

    /**
     * Once a decade in game reaches maxGeneralDec, every value of that decade is dropped from the
     * candidates; with max 2 and game 21, 25, the values 20 to 29 go.
     */
    private void applyGeneralMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int maxGeneralDec) {
        if (possibleValues != null && possibleValues.size() != 0) {
            SparseIntArray decimalMap = new SparseIntArray (Collections.max(possibleValues) / 10 * 10);

            for (Integer number : game) {
                if (number != 0) {//Verify if it is the non-number flag.

                    int decimal = number / 10 * 10;
                    int decimalCount = decimalMap.get(decimal) + 1;
                    decimalMap.put(decimal, decimalCount);

                    if (decimalCount >= maxGeneralDec) {

                        for (int i = 0; i < 10; i++) {
                            int decimalNumber = decimal + i;
                            // The index is held in an int, so the following remove(int) deletes by
                            // position, not by value.
                            decimalNumber = possibleValues.indexOf(decimalNumber);

                            if (decimalNumber != -1)
                                possibleValues.remove(decimalNumber);
                        }
                    }
                }
            }
        }
    }


}
