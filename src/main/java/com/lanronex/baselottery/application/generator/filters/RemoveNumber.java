/*
 * Strips configured excluded values from the normal and extra candidate lists in place; both
 * exclusion lists are stored by reference at construction.
 */
package com.lanronex.baselottery.application.generator.filters;

import java.util.ArrayList;

public class RemoveNumber {

    ArrayList<Integer> numbersToBeRemoved = null;
    ArrayList<Integer> extraNumbersToBeRemoved = null;

    public RemoveNumber (ArrayList<Integer> numbers, ArrayList<Integer> extraNumbers) {
        numbersToBeRemoved = numbers;
        extraNumbersToBeRemoved = extraNumbers;
    }

    public void applyFilter (ArrayList<Integer> normalNumber, ArrayList<Integer> extraNumber) {

        if (normalNumber != null) {
            // Iterates a copy because removing from the list being iterated would throw
            // ConcurrentModificationException. remove(Integer) deletes by value, one occurrence
            // per match, and numbersToBeRemoved must be non-null here.
            ArrayList<Integer> copy = new ArrayList<>(normalNumber);

            for (Integer value : copy) {
                if (numbersToBeRemoved.contains(value))
                    normalNumber.remove (value);
            }
        }

        if (extraNumber != null) {
            ArrayList<Integer> copy = new ArrayList<>(extraNumber);

            for (Integer value : copy) {
                if (extraNumbersToBeRemoved.contains(value))
                    extraNumber.remove (value);
            }
        }
    }
}
