/*
 * Bounds the total of a ticket's numbers, with separate limits for the normal and extra numbers.
 * checkIsValid sums a finished GenResultData. The min and max filters drop candidates that would
 * push the running total of game outside those bounds.
 */
package com.lanronex.baselottery.application.generator.filters;

import com.lanronex.baselottery.application.containers.GenResultData;

import java.util.ArrayList;

public class Sum {

    private int minSum_ = -1;
    private int maxSum_ = -1;
    private int minExtraSum_ = -1;
    private int maxExtraSum_ = -1;

    public Sum (int minSum, int maxSum, int minExtraSum, int maxExtraSum) {
        minSum_ = minSum;
        maxSum_ = maxSum;
        minExtraSum_ = minExtraSum;
        maxExtraSum_ = maxExtraSum;
    }

    public boolean checkIsValid (GenResultData game) {
        boolean result = checkGenericIsValid (game.getNormalNumbers(), minSum_, maxSum_);

        if (result && (game.getExtraNumbers().size() > 0))
            result = checkGenericIsValid (game.getExtraNumbers(), minExtraSum_, maxExtraSum_);

        return result;
    }

    /**
     * True when the sum lies within min and max inclusive; zero entries add nothing. A null list
     * returns false, while an empty one sums to 0.
     */
    private boolean checkGenericIsValid (ArrayList<Integer> game, int minGenericSum, int maxGenericSum) {
        boolean result = false;

        if (game != null) {
            int sum = 0;
            for (Integer number : game) {
                sum += number;
            }

            if ((sum >= minGenericSum) && (sum <= maxGenericSum)) {
                result = true;
            }
        }

        return result;
    }

    public void applyNormalMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minSum_);
    }

    public void applyExtraMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minExtraSum_);
    }

    public void applyNormalMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxSum_);
    }

    public void applyExtraMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxExtraSum_);
    }

    /**
     * Removes each candidate whose addition would exceed the maximum; for max 100 and a game
     * summing to 85, values of 16 and above are removed.
     */
    private void applyGeneralMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int maxGenericSum) {
        if (possibleValues != null && possibleValues.size() > 0) {
            int sum = 0;

            for (Integer number : game) {
                sum += number;
            }

            for (int i = possibleValues.size() -1; i >= 0; i--) {
                // remove(Object) on the boxed value deletes its first occurrence, and the backward
                // walk keeps unvisited indices stable.
                if ((possibleValues.get(i) + sum) > maxGenericSum)
                    possibleValues.remove(possibleValues.get(i));
            }
        }
    }

    /**
     * Acts only when leftNumbers is 2 and the running sum is below the minimum. It then removes
     * candidates that would still leave the sum under minGenericSum; for min 50 and sum 30, values
     * under 20 go.
     */
    public void applyGeneralMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumbers, int minGenericSum) {
        if ((possibleValues != null) && (possibleValues.size() != 0) && ((leftNumbers -1) == 1)) {
            int sum = 0;

            for (Integer number : game) {
                sum += number;
            }

            if (sum < minGenericSum) {
                for (int i = possibleValues.size() -1; i >= 0; i--) {
                    if ((possibleValues.get(i) + sum) < minGenericSum)
                        possibleValues.remove(possibleValues.get(i));
                }
            }
        }
    }

}
