/*
 * Callback for handling a click on a predefined game.
 */
package com.lanronex.baselottery.application.fragments.adapter;

import com.lanronex.baselottery.application.containers.GenGameData;

public interface IPredefinedClick {
    public void onPredefinedClick(GenGameData data);
}
