package com.ixnorio.restauranteapp;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public abstract interface MyPreferences
{
  public abstract String mesaJson();

  public abstract String token();

  public abstract String usuarioJson();
}
