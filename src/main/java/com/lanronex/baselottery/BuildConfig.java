package com.lanronex.baselottery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
