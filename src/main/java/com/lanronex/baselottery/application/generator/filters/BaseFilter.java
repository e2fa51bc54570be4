/*
 * Abstract filter contract: setSettings takes an int array, applyFilter returns one.
 */
package com.lanronex.baselottery.application.generator.filters;

public abstract class BaseFilter {
    public abstract int[] applyFilter();
    public abstract void setSettings(int[] map);
}
