/*
 * Robolectric tests of the launch flow, the Home hub's buttons and login prompt, logout, and how
 * the app reacts to connectivity broadcasts, using the app object and waitUntil inherited from
 * AppTest. Most tests build HomeActivity_ with a shouldAskLogin extra and then wait for a visible
 * effect: either the wifiStatus text or the next activity Robolectric recorded as started. wifi
 * rewrites the shadow ConnectivityManager's active network before a CONNECTIVITY_ACTION broadcast
 * is sent, so receivers read the new state. next consumes the launch it reads, so successive calls
 * see successive launches.
 */
package com.ixnorio.restauranteapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ixnorio.restauranteapp.Activities.*;
import com.ixnorio.restauranteapp.Models.Usuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WifiHomeTest extends AppTest {

    static final String ANA = "ana@casa-exemplo.example";

    Activity home(boolean askLogin) {
        // setup() runs the activity through create, start and resume. The extra is set through the
        // generated intent builder, so its key is the same "shouldAskLogin" that start() reads
        // from Splash's intent.
        return Robolectric.buildActivity(HomeActivity_.class, HomeActivity_.intent(app).shouldAskLogin(askLogin).get()).setup().get();
    }

    void status(Activity home, int text) throws Exception {
        // The test waits until the text matches instead of reading it once, so a status set later
        // still passes; it compares with the resolved string resource, not a literal.
        waitUntil(() -> ((TextView) home.findViewById(R.id.wifiStatus)).getText().toString().equals(app.getString(text)));
    }

    String next() throws Exception {
        // peek leaves the launch queued and get removes it, so in homeButtons each click is
        // checked against its own launch and not an earlier one.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    void wifi(boolean on) {
        // true installs a connected Wi-Fi NetworkInfo that is available; false clears the active
        // network, so the app sees no connection at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test // The launcher opens Splash, which after 2 s opens Home asking for login (status 1)
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity_.class, launcher).setup().get();
        long t = System.currentTimeMillis();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Splash must hold for more than 1500 ms before Home starts, a lower bound kept under the
        // 2 s delay.
        assertTrue(System.currentTimeMillis() - t > 1500);
        Intent home = shadowOf(app).getNextStartedActivity();
        // The launcher intent resolving to SplashActivity_ shows the manifest's launcher entry
        // points at Splash.
        assertEquals(SplashActivity_.class.getName(), launcher.getComponent().getClassName());
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("shouldAskLogin", false));
        // Splash must have called finish after starting Home.
        assertTrue(splash.isFinishing());
    }

    @Test // Home shows status 1 and, asked to, offers the login that opens LoginActivity_
    public void homeAsksLogin() throws Exception {
        Activity home = home(true);
        status(home, R.string.home_status_sem_login);
        // The dialog Home showed is the login offer, checked by title; its positive button must
        // start LoginActivity_.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.home_login_titulo), shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity_.class.getName(), next());
    }

    @Test // The hub's buttons open Menu, Promoções, Fotos, Sobre and Contato
    public void homeButtons() throws Exception {
        Activity home = home(false);
        int[] ids = {R.id.btnMenu, R.id.btnPromocoes, R.id.btnFotos, R.id.btnSobre, R.id.btnContato};
        Class<?>[] to = {MenuActivity_.class, PromocoesActivity_.class, FotosActivity_.class, AboutActivity_.class, ContatoActivity_.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), next());
        }
    }

    @Test // Logged in, Home shows status 2 without asking; btnWifi logs out of app and hotspot
    public void logout() throws Exception {
        // The user is saved before Home is built, so Home starts logged in even though askLogin is
        // true.
        app.salvarUsuario(new Usuario("Ana Souza", "segredo1", ANA));
        Activity home = home(true);
        status(home, R.string.home_status_conectado);
        // No dialog at all proves Home skipped the prompt for a logged-in user.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TextView btn = home.findViewById(R.id.btnWifi);
        assertEquals(app.getString(R.string.home_sair_wifi), btn.getText().toString());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            btn.performClick();
            status(home, R.string.home_status_sem_login);
            waitUntil(() -> log.toString().contains("GET hotspot-gateway.example/logout"));
        } finally {
            // System.out is restored even when a wait fails; otherwise output from later tests
            // would go into this buffer.
            System.setOut(out);
        }
        // After logout both the app state and the button label return to the logged-out form.
        assertFalse(app.estaLogado());
        assertEquals(app.getString(R.string.home_entrar_wifi), btn.getText().toString());
    }

    @Test // A Wi-Fi change with the app not in front notifies, opening Home asking for login
    public void wifiChangeNotifies() throws Exception {
        // An empty process list makes the app count as not in front, which is the case that must
        // produce a notification.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Exactly one notification is expected, not one per receiver.
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.wifi_notification_title), shadowOf(n).getContentTitle());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, that is,
        // what a tap would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity_.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("shouldAskLogin", false));
    }

    @Test // With Home in front, a Wi-Fi change tells Home through MyObservable and Home refreshes
    public void wifiChangeRefreshesHome() throws Exception {
        // Wi-Fi is off before Home is built, so its first status is the no-network one, and the
        // later change is visible.
        wifi(false);
        Activity home = home(false);
        status(home, R.string.home_status_sem_rede);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        // Reporting Home as the top task puts the app in front, so the change must refresh Home
        // instead of notifying.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        status(home, R.string.home_status_sem_login);
        // The empty notification list shows the in-front case does not also notify.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test // The application sets the default font and the tracker, and keeps user and table as JSON
    public void applicationStart() {
        assertEquals("fonts/Roboto-Light.ttf", CalligraphyConfig.get().getFontPath());
        assertNotNull(RestauranteApplication.tracker);
        app.salvarUsuario(new Usuario("Ana Souza", "segredo1", ANA));
        // The user is stored as JSON whose "usuario" key holds the email.
        assertTrue(app.getPreferences().usuarioJson().get().contains("\"usuario\":\"" + ANA + "\""));
        assertEquals("segredo1", app.getUsuario().getSenha());
        // Raw JSON is written to the table preference, so getMesa must parse it; id 7 comes
        // straight from that text.
        app.getPreferences().mesaJson().put("{\"id\":7,\"numero\":\"12\"}");
        assertEquals(7, app.getMesa().getId());
        app.excluirMesa();
        assertFalse(app.temMesaAberta());
    }
}
