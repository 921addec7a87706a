/*
 * Runs the app through Robolectric to check beacon and push notifications from start to finish.
 * One test follows a boot broadcast into BeaconService_, feeds it ranged beacons and opens the
 * resulting notification's screen. Another holds the service's background tasks in a paused
 * executor to count requests against the nearest-beacon and time rules. A third sends Parse push
 * broadcasts and checks which screen each notification opens.
 */
package com.ixnorio.restauranteapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnorio.restauranteapp.Activities.BeaconDetalhesActivity_;
import com.ixnorio.restauranteapp.Activities.DetalhesPromocaoActivity_;
import com.ixnorio.restauranteapp.Activities.HomeActivity_;
import com.ixnorio.restauranteapp.Beacon.BeaconService_;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeaconPushTest extends AppTest {

    private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    /**
     * Matches beacons whose first id is UUID; the null major and minor accept any value.
     */
    private final Region regiao = new Region("Beacon Region", Identifier.parse(UUID), null, null);

    /**
     * Beacons share UUID and txPower, so rssi alone sets the computed distance: the less negative
     * the rssi, the nearer the beacon.
     */
    private Beacon beacon(String major, String minor, int rssi) {
        return new Beacon.Builder().setId1(UUID).setId2(major).setId3(minor).setTxPower(-59).setRssi(rssi).build();
    }

    /**
     * Robolectric's shadow lists every notification posted so far.
     */
    private List<Notification> notificacoes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // Boot -> BeaconService_ -> nearest beacon -> beacon service -> notification -> details screen.
    @Test
    public void beaconNotificaEAbreDetalhes() throws Exception {
        // The boot broadcast may start several services, so the loop takes started services until
        // it reaches BeaconService_; if there is none, getNextStartedService returns null and the
        // test fails.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent iniciado;
        do {
            iniciado = shadowOf(app).getNextStartedService();
        } while (!BeaconService_.class.getName().equals(iniciado.getComponent().getClassName()));
        // Builds the service from that same intent and delivers create and a start command, as the
        // system would.
        BeaconService_ servico = Robolectric.buildService(BeaconService_.class, iniciado).create().startCommand(0, 1).get();
        // The distance calculator is static on Beacon and has to be set before ranging.
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
        // Both beacons have major 10; minor 1 at -60 is nearer than minor 2 at -90, so its
        // notification is the one expected.
        servico.didRangeBeaconsInRegion(Arrays.asList(beacon("10", "2", -90), beacon("10", "1", -60)), regiao);
        // Polled because the notification follows background work.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return notificacoes().size() == 1;
            }
        });
        Notification n = notificacoes().get(0);
        assertEquals("Bem-vindo à Casa Exemplo", shadowOf(n).getContentTitle());
        // The saved intent of the notification's PendingIntent shows which screen a tap opens.
        Intent detalhes = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BeaconDetalhesActivity_.class.getName(), detalhes.getComponent().getClassName());
        // setup takes the activity through create, start and resume with that intent.
        BeaconDetalhesActivity_ tela = Robolectric.buildActivity(BeaconDetalhesActivity_.class, detalhes).setup().get();
        assertEquals("Bem-vindo à Casa Exemplo", tela.getTitle().toString());
        assertEquals("X-Rock com batata frita por R$ 34,90 hoje.",
                ((TextView) tela.findViewById(R.id.textoHtml)).getText().toString());
    }

    // Rules: nearest beacon of the major is requested once; another major's beacon is closest without request; 20 s time-out.
    @Test
    public void beaconMaisProximoETempo() throws Exception {
        // AsyncTasks wait in this executor until runAll, which returns how many ran, so each
        // assertion counts the requests caused by the ranging before it.
        PausedExecutorService rede = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(rede);
        BeaconService_ s = Robolectric.buildService(BeaconService_.class).create().get();
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
        Beacon b1 = beacon("10", "1", -60), b2 = beacon("10", "2", -80), outro = beacon("99", "3", -50);
        List<Beacon> nada = Collections.emptyList();
        // b1 at -60 is nearest, so one request follows.
        s.didRangeBeaconsInRegion(Arrays.asList(b2, b1), regiao);
        assertEquals(1, rede.runAll());
        // The same nearest beacon again causes no request.
        s.didRangeBeaconsInRegion(Arrays.asList(b1, b2), regiao);
        assertEquals(0, rede.runAll());
        // outro at -50 is nearer but has major 99; no request follows.
        s.didRangeBeaconsInRegion(Arrays.asList(b1, outro), regiao);
        assertEquals(0, rede.runAll());
        // b1 is nearest again after outro was, and one request follows.
        s.didRangeBeaconsInRegion(Arrays.asList(b1), regiao);
        assertEquals(1, rede.runAll());
        // 20 s later, an empty ranging followed by b1 still causes no request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        s.didRangeBeaconsInRegion(nada, regiao);
        s.didRangeBeaconsInRegion(Arrays.asList(b1), regiao);
        assertEquals(0, rede.runAll());
        // 21 s more, 41 s in all, the same sequence causes one request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        s.didRangeBeaconsInRegion(nada, regiao);
        s.didRangeBeaconsInRegion(Arrays.asList(b1), regiao);
        assertEquals(1, rede.runAll());
        // A separate instance checks binding: after the looper runs, the BeaconManager has it
        // bound.
        ServiceController<BeaconService_> c = Robolectric.buildService(BeaconService_.class).create();
        BeaconManager gerente = BeaconManager.getInstanceForApplication(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gerente.isBound(c.get()));
        c.destroy(); // a stopped service leaves the scanner
        assertFalse(gerente.isBound(c.get()));
    }

    /**
     * Builds Parse push data with alert, title, type and obj, sends it as the receive broadcast,
     * requires exactly one notification and returns the intent it opens; callers therefore clear
     * notifications between pushes.
     */
    private Intent push(String tipo, String obj) throws Exception {
        String dados = new JSONObject().put("alert", "Novidade").put("title", "Casa Exemplo").put("type", tipo)
                .put("obj", obj).toString();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", dados));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notificacoes().size());
        return shadowOf(notificacoes().get(0).contentIntent).getSavedIntent();
    }

    // A promotion push opens its promotion; any other push opens Home.
    @Test
    public void pushPromocaoEOutros() throws Exception {
        // The obj is a promotion as JSON; its title must show on the details screen.
        Intent abre = push("promotion", "{\"titulo\":\"Terça do Burger\",\"descricao\":\"X-Rock\","
                + "\"startAt\":\"2024-01-01 00:00:00\",\"endAt\":\"2099-12-31 23:59:59\"}");
        assertEquals(DetalhesPromocaoActivity_.class.getName(), abre.getComponent().getClassName());
        DetalhesPromocaoActivity_ tela = Robolectric.buildActivity(DetalhesPromocaoActivity_.class, abre).setup().get();
        assertEquals("Terça do Burger", ((TextView) tela.findViewById(R.id.titulo)).getText().toString());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A type other than promotion, here with an empty obj, opens Home.
        assertEquals(HomeActivity_.class.getName(), push("news", "").getComponent().getClassName());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", "{\"type\":\"news\"}"));
        shadowOf(Looper.getMainLooper()).idle(); // data only, no alert or title: nothing to show
        // Notifications were cleared just before, so zero shows this push posted nothing.
        assertEquals(0, notificacoes().size());
    }
}
