/*
 * Gives typed access to three string entries in the app's private "MyPreferences" file. Each
 * reader method returns a field bound to its key with an empty-string default, and edit() returns
 * an editor whose fields write to the same keys. The application class uses the readers to store,
 * test for and remove the saved table, user and token JSON.
 */
package com.ixnorio.restauranteapp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPreferences_ extends SharedPreferencesHelper
{
  public MyPreferences_(Context context)
  {
    // MODE_PRIVATE keeps the file readable only by this app.
    super(context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE));
  }

  public MyPreferencesEditor_ edit()
  {
    return new MyPreferencesEditor_(getSharedPreferences());
  }

  public StringPrefField mesaJson()
  {
    // The empty string is what a read returns when the key is absent; exists() tells absence apart
    // from a stored value.
    return stringField("mesaJson", "");
  }

  public StringPrefField token()
  {
    return stringField("token", "");
  }

  public StringPrefField usuarioJson()
  {
    return stringField("usuarioJson", "");
  }

  /**
   * The self-referencing type parameter lets each field write return this editor, so several
   * writes can be chained.
   */
  public static final class MyPreferencesEditor_ extends EditorHelper<MyPreferences_.MyPreferencesEditor_>
  {
    MyPreferencesEditor_(SharedPreferences sharedPreferences)
    {
      super(sharedPreferences);
    }

    public StringPrefEditorField<MyPreferences_.MyPreferencesEditor_> mesaJson()
    {
      return stringField("mesaJson");
    }

    public StringPrefEditorField<MyPreferences_.MyPreferencesEditor_> token()
    {
      return stringField("token");
    }

    public StringPrefEditorField<MyPreferences_.MyPreferencesEditor_> usuarioJson()
    {
      return stringField("usuarioJson");
    }
  }
}
