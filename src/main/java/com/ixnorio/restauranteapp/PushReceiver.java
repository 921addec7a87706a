/*
 * Builds each incoming push notification with the base receiver, then decides which screen a tap
 * opens from the JSON payload. A "promotion" type opens that promotion's details when its object
 * parses, otherwise the promotion list; any other type opens the home screen. That target is
 * wrapped in a pending intent and set as the notification's tap action.
 */
package com.ixnorio.restauranteapp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParsePushBroadcastReceiver;
import com.ixnorio.restauranteapp.Activities.DetalhesPromocaoActivity_;
import com.ixnorio.restauranteapp.Activities.HomeActivity_;
import com.ixnorio.restauranteapp.Activities.PromocoesActivity_;
import com.ixnorio.restauranteapp.Models.ItemPromocao;

import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver
{
  @Override
  protected Notification getNotification(Context context, Intent intent)
  {
    Notification notification = super.getNotification(context, intent);
    // Default target, kept whenever parsing below throws.
    Intent it = HomeActivity_.intent(context).get();
    // The push payload arrives as JSON text in this extra.
    String json = intent.getExtras().getString("com.parse.Data");
    Log.d("EVENTOS APP", json);
    try
    {
      JSONObject data = new JSONObject(json);
      if (data.getString("type").equals("promotion"))
      {
        Gson gson = new Gson();
        Log.d("RESTAURANTE APP", data.getString("obj"));
        // The "obj" value is itself a JSON string, decoded into a promotion model.
        ItemPromocao promocao = gson.fromJson(data.getString("obj"), ItemPromocao.class);
        if (promocao != null)
        {
          Log.d("RESTAURANTE APP", "promocao != null. Titulo: " + promocao.getTitulo());
          it = DetalhesPromocaoActivity_.intent(context).promocao(promocao).get();
        }
        else
        {
          it = PromocoesActivity_.intent(context).get();
        }
      }
      else
      {
        it = HomeActivity_.intent(context).get();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A time-based request code gives each notification its own pending intent, so an update flag
    // cannot overwrite an earlier notification's target.
    PendingIntent pit = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), it, PendingIntent.FLAG_UPDATE_CURRENT);
    // A null notification from the base class is returned unchanged.
    if (pit != null && notification != null) {
      notification.contentIntent = pit;
    }
    return notification;
  }
}
