package com.ixnorio.restauranteapp;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.ixnorio.restauranteapp.rockburger";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "RockBurger";
  public static final String HOTSPOT_URL = "http://hotspot.example";
  public static final int ID_RESTAURANTE = 1;
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2";
}
