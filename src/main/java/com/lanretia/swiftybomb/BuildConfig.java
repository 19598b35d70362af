package com.lanretia.swiftybomb;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
