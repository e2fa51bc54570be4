/*
 * Limits how many odd numbers a ticket holds, with separate bounds for the normal and extra
 * numbers. checkIsValid counts the odds in a finished GenResultData. The begin, min and max
 * filters prune the candidate list in place: the begin filter needs no chosen numbers, and the
 * others work against the numbers already in game. Every parity removal goes through
 * removeNumbers, which never removes the zero non-number flag.
 */
package com.lanronex.baselottery.application.generator.filters;

import com.lanronex.baselottery.application.containers.GenResultData;

import java.util.ArrayList;

public class OddNumber {

    private int maxOdd_ = -1;
    private int minOdd_ = -1;
    private int maxExtraOdd_ = -1;
    private int minExtraOdd_ = -1;

    public OddNumber (int minOdd, int maxOdd, int minExtraOdd, int maxExtraOdd) {
        minOdd_ = minOdd;
        maxOdd_ = maxOdd;
        minExtraOdd_ = minExtraOdd;
        maxExtraOdd_ = maxExtraOdd;
    }

    public boolean checkIsValid (GenResultData game) {
        boolean result = checkGenericIsValid (game.getNormalNumbers(), minOdd_, maxOdd_);

        if (result && (game.getExtraNumbers().size() > 0))
            result = checkGenericIsValid (game.getExtraNumbers(), minExtraOdd_, maxExtraOdd_);

        return result;
    }

    /**
     * Returns true when the odd count is within min and max inclusive; a null list returns false,
     * and an empty one counts zero odds.
     */
    private boolean checkGenericIsValid (ArrayList<Integer> game, int minGenericOdd, int maxGenericOdd) {
        boolean result = false;

        if (game != null) {
            int odds = 0;
            for (Integer number : game) {
                if (number != 0)//Verify if it is the non-number flag.
                    odds += ((number % 2) == 1) ? 1 : 0;
            }

            if ((odds <= maxGenericOdd) && (odds >= minGenericOdd)) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    public void applyNormalMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minOdd_);
    }

    public void applyExtraMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minExtraOdd_);
    }

    public void applyNormalMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxOdd_);
    }

    public void applyExtraMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxExtraOdd_);
    }

    /**
     * If fewer candidates remain than minGenericOdd, all of them are cleared.
     */
    private void applyGeneralMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumbers, int minGenericOdd) {
        if (possibleValues != null && possibleValues.size() > 0) {

            if (possibleValues.size() >= minGenericOdd) {

                // totalNumber is game size plus leftNumbers - 1. Even entries already in game may
                // not exceed totalNumber - minGenericOdd; zeros count as even here, since
                // calculateNumberOfOdds skips them. At equality only odd candidates stay, and
                // above it none do. For min 3, game 2, 4 and leftNumbers 4, totalNumber is 5 and
                // even 2 equals 5 - 3, so evens are removed.
                int totalNumber = (leftNumbers - 1) + game.size();
                int even = game.size () - calculateNumberOfOdds (game);

                if (even == (totalNumber - minGenericOdd))
                    removeNumbers (possibleValues, false);
                else if (even > (totalNumber - minGenericOdd))
                    possibleValues.clear();
            } else {
                possibleValues.clear();
            }
        }
    }

    private void applyGeneralMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int maxGenericOdd) {
        if (possibleValues != null && possibleValues.size() > 0) {
            // When game already holds maxGenericOdd odd numbers, every odd candidate is removed.
            if ((game.size() >= maxGenericOdd) && calculateNumberOfOdds (game) >= maxGenericOdd) {
                removeNumbers (possibleValues, true);
            }
        }
    }

    public void applyNormalBeginFilter (ArrayList<Integer> possibleValues, int maxNumberToGenerate) {
        applyGenericBeginFilter (possibleValues, maxNumberToGenerate, minOdd_, maxOdd_);
    }

    public void applyExtraBeginFilter (ArrayList<Integer> possibleValues, int maxNumberToGenerate) {
        applyGenericBeginFilter (possibleValues, maxNumberToGenerate, minExtraOdd_, maxExtraOdd_);
    }

    /**
     * A maximum of zero forbids odds outright; a minimum equal to the count to generate forces
     * every pick to be odd, so evens go.
     */
    private void applyGenericBeginFilter (ArrayList<Integer> possibleValues, int maxNumberToGenerate, int minGenericOdd, int maxGenericOdd) {
        if (possibleValues != null) {

            if (maxGenericOdd == 0)
                removeNumbers (possibleValues, true);

            if (minGenericOdd == maxNumberToGenerate)
                removeNumbers (possibleValues, false);
        }
    }

    private int calculateNumberOfOdds (ArrayList<Integer> game) {
        int odds = 0;

        for (Integer number : game) {
            if (number != 0)//Verify if it is the non-number flag.
                odds += ((number % 2) == 1) ? 1 : 0;
        }

        return odds;
    }

    /**
     * removeOdds true drops odd values and false drops even ones; remove(Object) on the boxed
     * value removes its first match, and the backward walk keeps unvisited indices stable.
     */
    private void removeNumbers (ArrayList<Integer> possibleValues, boolean removeOdds) {
        for (int i = possibleValues.size() - 1; i >= 0; i--) {
            //Verify if it is the non-number flag.
            if (possibleValues.get(i) != 0 && ((possibleValues.get(i) % 2) == (removeOdds ? 1 : 0)))
                possibleValues.remove(possibleValues.get(i));
        }
    }
}
