package com.calvotor.arabic;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
