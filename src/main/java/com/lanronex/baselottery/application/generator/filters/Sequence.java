/*
 * Bounds runs of consecutive numbers in a ticket, where each number is exactly one above the one
 * before it, with separate limits for the normal and extra numbers. checkIsValid examines a
 * finished GenResultData; the min and max filters prune the candidate list in place, based on the
 * numbers already in game. Runs are found only between neighbours in list order.
 * checkGenericIsValid and the max filter count a run in steps, so 4, 5, 6 gives 2, while the min
 * filter counts its members, giving 3.
 */
package com.lanronex.baselottery.application.generator.filters;

import com.lanronex.baselottery.application.containers.GenResultData;

import java.util.ArrayList;

public class Sequence {

    private int minSeq_ = -1;
    private int maxSeq_ = -1;
    private int minExtraSeq_ = -1;
    private int maxExtraSeq_ = -1;

    public Sequence (int minSeq, int maxSeq, int minExtraSeq, int maxExtraSeq) {
        minSeq_ = minSeq;
        maxSeq_ = maxSeq;
        minExtraSeq_ = minExtraSeq;
        maxExtraSeq_ = maxExtraSeq;
    }

    public boolean checkIsValid (GenResultData game) {
        boolean result = checkGenericIsValid (game.getNormalNumbers(), minSeq_, maxSeq_);

        if (result && (game.getExtraNumbers().size() > 0))
            result = checkGenericIsValid (game.getExtraNumbers(), minExtraSeq_, maxExtraSeq_);

        return result;
    }

    /**
     * Seeding oldValue with the first number makes that number's own step fail, so seq starts at
     * 0. Any run over maxGenericSeq returns false at once; otherwise the result is true if some
     * position reached minGenericSeq. For 4, 5, 6 with max 1, seq reaches 2 and the check fails. A
     * null or empty list returns false.
     */
    private boolean checkGenericIsValid (ArrayList<Integer> game, int minGenericSeq, int maxGenericSeq) {
        boolean result = false;

        if (game != null) {
            int oldValue = -1;
            int seq = 0;

            for (Integer number : game) {

                if (oldValue == -1)
                    oldValue = number;

                if ((oldValue + 1) == number)
                    seq++;
                else
                    seq = 0;

                oldValue = number;

                if (seq > maxGenericSeq)
                    return false;

                if (seq >= minGenericSeq)
                    result = true;
            }
        }

        return result;
    }

    public void applyNormalMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minSeq_);
    }

    public void applyExtraMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber) {
        applyGeneralMinFilter (game, possibleValues, leftNumber, minExtraSeq_);
    }

    public void applyNormalMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxSeq_);
    }

    public void applyExtraMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues) {
        applyGeneralMaxFilter (game, possibleValues, maxExtraSeq_);
    }

    /**
     * Finds the longest run by member count and returns without pruning if it already exceeds
     * minGenericSeq.
     */
    private void applyGeneralMinFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int leftNumber, int minGenericSeq) {

        if ((possibleValues != null) && (possibleValues.size() != 0)) {
            int oldValue = -1, seq = 1, biggerSeq = 0;

            for (Integer number : game) {

                if (oldValue == -1)
                    oldValue = number;

                if ((oldValue + 1) == number)
                    seq++;
                else {
                    if (seq > biggerSeq)
                        biggerSeq = seq;
                    seq = 1;
                }

                oldValue = number;
            }

            if (seq > biggerSeq)
                biggerSeq = seq;

            // the game already holds a sequence long enough
            if (biggerSeq > minGenericSeq)
                return;

            // When leftNumber is below the minimum, candidates are cut to values 1 to leftNumber -
            // 1 away from some number in game; for game 10 and leftNumber 3, that keeps 8, 9, 11
            // and 12.
            if (leftNumber < minGenericSeq) {

                ArrayList<Integer> validValues = new ArrayList<> ();

                for (Integer number : game) {
                    for (int i = leftNumber - 1; i > 0 ; i--) {
                        validValues.add(number + i);
                        validValues.add(number - i);
                    }
                }

                for (int i = possibleValues.size() - 1; i >= 0; i--) {
                    if (!validValues.contains(possibleValues.get(i)))
                        possibleValues.remove(i);
                }

            } else {
                // Otherwise, candidates are cleared only when their count plus leftNumber - 1 is
                // still below minGenericSeq.
                if ((possibleValues.size() + (leftNumber -1)) < minGenericSeq)
                    possibleValues.clear();
            }
        }
    }

    /**
     * Each time the step count reaches maxGenericSeq, the values just past both ends of that run
     * are removed and the count restarts; with max 2 and game 4, 5, 6, it removes 7 and 6 - 3 = 3.
     */
    private void applyGeneralMaxFilter (ArrayList<Integer> game, ArrayList<Integer> possibleValues, int maxGenericSeq) {
        if (possibleValues != null && possibleValues.size() > 0) {
            int oldValue = -1;
            int seq = 0;

            for (Integer number : game) {

                if (oldValue == -1)
                    oldValue = number;

                if ((oldValue + 1) == number)
                    seq++;
                else
                    seq = 0;

                oldValue = number;

                if (seq >= maxGenericSeq) {
                    int nextNumberToBeRemoved = number + 1;
                    int previousNumberToBeRemoved = number - (maxGenericSeq + 1);

                    // The indexOf result is kept in an int, so remove deletes by position.
                    nextNumberToBeRemoved = possibleValues.indexOf(nextNumberToBeRemoved);

                    if (nextNumberToBeRemoved != -1)
                        possibleValues.remove(nextNumberToBeRemoved);

                    previousNumberToBeRemoved = possibleValues.indexOf(previousNumberToBeRemoved);

                    if (previousNumberToBeRemoved != -1)
                        possibleValues.remove(previousNumberToBeRemoved);

                    seq = 0;
                }
            }
        }
    }
}
