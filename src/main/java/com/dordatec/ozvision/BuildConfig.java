package com.dordatec.ozvision;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
