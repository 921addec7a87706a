/*
 * Holds the app's custom message permission name as a constant.
 */
package com.ixnorio.restauranteapp;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.ixnorio.restauranteapp.rockburger.permission.C2D_MESSAGE";
  }
}
