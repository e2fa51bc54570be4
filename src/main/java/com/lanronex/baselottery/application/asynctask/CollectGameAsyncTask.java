/*
 * Declares a class with no fields or methods.
 */
package com.lanronex.baselottery.application.asynctask;

public class CollectGameAsyncTask {
}
