/*
 * Declares three string preferences, from which annotation processing generates the helper.
 */
package com.ixnorio.restauranteapp;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPreferences
{
  String mesaJson();

  String token();

  String usuarioJson();
}
