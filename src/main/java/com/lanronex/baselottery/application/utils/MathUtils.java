package com.lanronex.baselottery.application.utils;

public class MathUtils {

    /**
     * Factorial as a double, so that big numbers of balls do not overflow an integer.
     * @param number the number (0 and below give 1)
     * @return number!
     */
    public static double factorialDouble(int number) {
        double result = 1;
        for (int i = 2; i <= number; i++) {
            result *= i;
        }
        return result;
    }
}
