/*
 * Callback told, as a boolean, whether sending feedback succeeded.
 */
package com.lanronex.baselottery.application.asynctask;

public interface IFeedbackAsyncTask {
    public void feedbackResult(boolean on_success);
}
