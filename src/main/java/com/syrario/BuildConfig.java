package com.syrario;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
