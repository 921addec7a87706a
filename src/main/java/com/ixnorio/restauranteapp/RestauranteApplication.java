/*
 * Acts as the app-wide object: at start-up it sets up push messaging, crash reporting, the default
 * font and analytics, and it keeps the saved table and logged-in user as JSON in preferences. It
 * also checks the connection to the hotspot server by trying a login with the stored credentials
 * and records the result as a status code. Other code reaches it through the static instance set
 * when the base context is attached, and the injected REST client gets its error handler after
 * injection.
 */
package com.ixnorio.restauranteapp;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.ixnorio.restauranteapp.Models.Mesa;
import com.ixnorio.restauranteapp.Models.Usuario;
import com.ixnorio.restauranteapp.RestApi.HotspotApi;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.Utils.Constantes;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@EApplication
public class RestauranteApplication extends MultiDexApplication
{
  /**
   * Set in onCreate and null before it runs.
   */
  public static GoogleAnalytics analytics;
  /**
   * Set in attachBaseContext, which runs before onCreate, so getInstance works from then on.
   */
  static RestauranteApplication thisApp;
  public static Tracker tracker;

  @Bean
  MyErrorHandler errorHandler;

  @RestService
  HotspotApi hotspotApi;

  @Pref
  MyPreferences_ preferences;
  /**
   * Last result of checkInternetPublicaStatus; statusAntes is only stored and returned for
   * callers.
   */
  int connectionStatus = Constantes.STATUS_NO_PUBLIC_NETWORK;
  int statusAntes = Constantes.STATUS_NO_PUBLIC_NETWORK;

  public MyPreferences_ getPreferences()
  {
    return this.preferences;
  }

  @Override
  protected void attachBaseContext(Context base)
  {
    super.attachBaseContext(base);
    MultiDex.install(this);
    thisApp = this;
  }

  public static RestauranteApplication getInstance()
  {
    return thisApp;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Log.d("RESTAURANTE APP", "app id " + getString(R.string.parse_application_id) + " client id " + getString(R.string.parse_client_id));
    // Must run before the installation save and channel subscription below.
    Parse.initialize(this, getString(R.string.parse_application_id), getString(R.string.parse_client_id));
    ParseInstallation.getCurrentInstallation().saveInBackground();
    ParsePush.subscribeInBackground("");
    Fabric.with(this, new Crashlytics());
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Roboto-Light.ttf").setFontAttrId(R.attr.fontPath).build());
    analytics = GoogleAnalytics.getInstance(this);
    // The period is in seconds, so queued hits are sent every 30 minutes.
    analytics.setLocalDispatchPeriod(1800);
    tracker = analytics.newTracker(getString(R.string.google_analytics_tracker));
    tracker.enableExceptionReporting(true);
    tracker.enableAdvertisingIdCollection(true);
    tracker.enableAutoActivityTracking(true);
  }

  /**
   * Runs once the REST client and error handler are injected, so REST errors go to the handler
   * rather than being thrown.
   */
  @AfterInject
  public void afterInject()
  {
    hotspotApi.setRestErrorHandler(this.errorHandler);
  }

  public void salvarMesa(Mesa mesa)
  {
    Gson gson = new Gson();
    String mesaJson = gson.toJson(mesa, Mesa.class);
    // Replaces any previously saved table.
    this.preferences.mesaJson().put(mesaJson);
  }

  public void excluirMesa()
  {
    this.preferences.mesaJson().remove();
  }

  /**
   * A table counts as open while its JSON key exists.
   */
  public boolean temMesaAberta()
  {
    return this.preferences.mesaJson().exists();
  }

  /**
   * Decodes the stored JSON; pair with temMesaAberta to know whether one is stored.
   */
  public Mesa getMesa()
  {
    Gson gson = new Gson();
    return gson.fromJson(this.preferences.mesaJson().get(), Mesa.class);
  }

  /**
   * Being logged in means only that user JSON is stored locally, with no server check.
   */
  public boolean estaLogado()
  {
    return this.preferences.usuarioJson().exists();
  }

  public void salvarUsuario(Usuario usuario)
  {
    Gson gson = new Gson();
    String usuarioJson = gson.toJson(usuario, Usuario.class);
    this.preferences.usuarioJson().put(usuarioJson);
  }

  public void excluirUsuario()
  {
    this.preferences.usuarioJson().remove();
  }

  /**
   * Returns null when no user is stored.
   */
  public Usuario getUsuario()
  {
    Usuario usuario = null;
    if (this.preferences.usuarioJson().exists())
    {
      Gson gson = new Gson();
      usuario = gson.fromJson(this.preferences.usuarioJson().get(), Usuario.class);
    }
    return usuario;
  }

  public void setStatusAntes(int statusAntes)
  {
    this.statusAntes = statusAntes;
  }

  public int getStatusAntes()
  {
    return this.statusAntes;
  }

  /**
   * Makes network calls through the REST client, so callers run it off the main thread. An
   * unreachable login URL gives STATUS_NO_PUBLIC_NETWORK. Otherwise it sends the stored user and
   * password, or two empty strings when no user is stored. A null or empty reply also gives
   * STATUS_NO_PUBLIC_NETWORK, a reply containing {"status":true} gives STATUS_CONNECTED and any
   * other reply gives STATUS_NO_INTERNET_ACCESS.
   */
  public int checkInternetPublicaStatus()
  {
    Log.d("EVENTOS APP", "CheckInternetPublicaStatus  " + getResources().getString(R.string.hotspot_root_url) + "/login");
    if (IxnorioUtils.isConnectedToServer(this, getResources().getString(R.string.hotspot_root_url) + "/login"))
    {
      Log.d("EVENTOS APP", "IS CONNECTED " + getResources().getString(R.string.hotspot_root_url) + "/login");
      String usuario = "";
      String senha = "";
      if (estaLogado())
      {
        Usuario user = getUsuario();
        usuario = user.getUsuario();
        senha = user.getSenha();
      }
      Log.d("EVENTOS APP", "Usuario: " + usuario);
      String response = this.hotspotApi.validateLogin(usuario, senha);
      Log.d("EVENTOS APP", String.valueOf(response));
      if ((response == null) || (response.isEmpty()))
      {
        this.connectionStatus = Constantes.STATUS_NO_PUBLIC_NETWORK;
      }
      else
      {
        // The match is textual, so the body must contain exactly {"status":true} with no spaces.
        boolean isLogged = response.contains("{\"status\":true}");
        this.connectionStatus = (isLogged ? Constantes.STATUS_CONNECTED : Constantes.STATUS_NO_INTERNET_ACCESS);
        Log.e("islogged", " " + isLogged);
      }
    }
    else
    {
      this.connectionStatus = Constantes.STATUS_NO_PUBLIC_NETWORK;
    }
    return this.connectionStatus;
  }

  /**
   * Runs on a background thread and removes the local user before calling the server logout.
   */
  @Background
  public void logout()
  {
    excluirUsuario();
    this.hotspotApi.logoutFromInternetPublica();
  }
}
