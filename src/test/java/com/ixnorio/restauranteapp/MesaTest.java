/*
 * Follows the table feature from the home screen: the table screen opened for a result, the QR
 * scan, the server's answer, the staff calls and the countdown service that closes the table. The
 * home field is set by abreMesa and used afterwards, so each test that needs it calls abreMesa
 * first. Time is advanced with the main looper's idleFor, so the four-hour limit is tested without
 * real waiting. The last test drives CountDownService alone through its binder to check restart
 * and destroy.
 */
package com.ixnorio.restauranteapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixnorio.restauranteapp.Activities.HomeActivity_;
import com.ixnorio.restauranteapp.Activities.MesaActivity_;
import com.ixnorio.restauranteapp.CountDown.CountDownListener;
import com.ixnorio.restauranteapp.CountDown.CountDownService;
import com.ixnorio.restauranteapp.Utils.Constantes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MesaTest extends AppTest {

    /**
     * Set only by abreMesa; later results are delivered to it through its shadow.
     */
    private HomeActivity_ home;

    /**
     * Returns the request so the test can deliver a result for the same intent and request code.
     */
    private IntentForResult abreMesa() {
        home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.btnMesa).performClick();
        IntentForResult pedido = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MesaActivity_.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(Constantes.COD_ABRIR_MESA, pedido.requestCode);
        return pedido;
    }

    /**
     * Compares against the latest toast only, so a later toast with other text hides an earlier
     * match.
     */
    private void toast(final String texto) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texto.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // Home -> MesaActivity -> scanner -> table opened, staff called, removed after 4 h.
    @Test
    public void mesaAbertaChamadosETempo() throws Exception {
        // With this on, starting an activity that cannot be resolved fails instead of being
        // recorded silently.
        shadowOf(app).checkActivities(true);
        IntentForResult pedido = abreMesa();
        MesaActivity_ mesa = Robolectric.buildActivity(MesaActivity_.class, pedido.intent).setup().get();
        mesa.findViewById(R.id.btnScan).performClick();
        IntentForResult scan = shadowOf(mesa).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // The result carries the code under SCAN_RESULT, the key the scanner integration reads.
        shadowOf(mesa).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "MESA-12").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertTrue(mesa.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mesa).getResultCode());
        assertEquals("MESA-12", shadowOf(mesa).getResultIntent().getStringExtra("qrcode"));

        // Created only, with no start command, so the countdown begins only when the app's own
        // start intent is replayed below.
        ServiceController<CountDownService> servico = Robolectric.buildService(CountDownService.class).create();
        // Registered before the result reaches home, so a bindService for CountDownService gets
        // this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountDownService.class),
                servico.get().onBind(null));
        shadowOf(home).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(mesa).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.mesaAberta).getVisibility() == View.VISIBLE;
            }
        });
        // The scanned "MESA-12" must yield a table with id 7 and number "12".
        assertEquals(7, app.getMesa().getId());
        assertEquals("12", app.getMesa().getNumero());
        // The app starts the service itself; replaying that exact intent into the controller runs
        // the countdown in the instance home is bound to.
        Intent iniciado = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), iniciado.getComponent().getClassName());
        servico.withIntent(iniciado).startCommand(0, 1);

        home.findViewById(R.id.btnGarcom).performClick();
        toast("Garçom chamado para a mesa 12");
        home.findViewById(R.id.btnConta).performClick();
        toast("Conta pedida para a mesa 12");

        // 239 minutes is just under the 240 of four hours, so the table stays open; two more
        // minutes reach 241 and close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(239));
        assertTrue(app.temMesaAberta());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(app.temMesaAberta());
        // Closing the table brings back the button that opens one.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMesa).getVisibility());
    }

    // Rule: an unknown QR code is refused by the server; no table is kept.
    @Test
    public void qrCodeDesconhecido() throws Exception {
        IntentForResult pedido = abreMesa();
        // Delivers the result straight to home, skipping the scan, with a code the server refuses.
        shadowOf(home).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "MESA-99"));
        toast("QR Code inválido");
        assertFalse(app.temMesaAberta());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMesa).getVisibility());
    }

    // Rule: a second start counts the 4 h again with one timer; a destroyed service calls no one.
    @Test
    public void umaContagemPorVez() {
        ServiceController<CountDownService> s = Robolectric.buildService(CountDownService.class).create();
        // An array, so the anonymous listener can change the count while the variable stays final.
        final int[] fins = {0};
        ((CountDownService.MyBinder) s.get().onBind(null)).setListener(new CountDownListener() {
            public void onTick() {
            }

            public void timeOut() {
                fins[0]++;
            }
        });
        s.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // The restart comes one hour in. If the first timer were still running, it would fire at
        // 240 minutes, inside the next 241, and the count would be 2.
        s.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(241));
        assertEquals(1, fins[0]);
        // A third start followed by destroy; five idle hours must bring no further timeOut.
        s.startCommand(0, 3);
        s.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        assertEquals(1, fins[0]);
    }
}
