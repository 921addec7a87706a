/*
 * Drives the home screen: it shows whether the public internet is reachable and whether the user
 * is logged in, opens the other screens, and manages a table opened by scanning a code. The
 * scanned code returns through onResult and goes to the server on a background thread. On success
 * the table is saved in the application, and CountDownService is started and then bound. onResume
 * and onPause pair up: one adds the observer, refreshes the status and binds, and the other
 * removes the observer and unbinds. When the service calls timeOut, the saved table is deleted and
 * the closed-table layout returns.
 */
package com.ixnorio.restauranteapp.Activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorio.restauranteapp.BuildConfig;
import com.ixnorio.restauranteapp.CountDown.CountDownListener;
import com.ixnorio.restauranteapp.CountDown.CountDownService;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.RequestChamadoMesa;
import com.ixnorio.restauranteapp.RestApi.ResponseAbrirMesa;
import com.ixnorio.restauranteapp.RestApi.ResponseChamadoMesa;
import com.ixnorio.restauranteapp.RestApi.Rest;
import com.ixnorio.restauranteapp.RestauranteApplication;
import com.ixnorio.restauranteapp.Utils.Constantes;
import com.ixnorio.restauranteapp.Utils.MyObservable;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * AndroidAnnotations generates the HomeActivity_ subclass that injects the fields below and runs
 * the annotated methods; screens are started through such generated classes, as the LoginActivity_
 * and MenuActivity_ calls show.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements Observer, CountDownListener {

    /**
     * Read from the starting intent; the login dialog in init is offered only when this is true.
     */
    @Extra
    boolean shouldAskLogin;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView wifiStatus, mesaNumero;
    @ViewById
    Button btnWifi, btnMesa;
    @ViewById
    View mesaAberta;

    @App
    RestauranteApplication app;
    @RestService
    Rest rest;
    @Bean
    MyErrorHandler errorHandler;

    /**
     * Saved across recreation, such as a rotation, so the login dialog is offered at most once per
     * screen instance even though init runs again.
     */
    @InstanceState
    boolean loginPerguntado;

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect; desligarServico uses
     * it to detach the listener.
     */
    CountDownService.MyBinder binder;
    /**
     * Holds what bindService returned, so unbindService is called only after a bind that
     * succeeded.
     */
    boolean ligado;

    /**
     * On connection, registers this activity as the service's CountDownListener so onTick and
     * timeOut reach it.
     */
    ServiceConnection conexao = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (CountDownService.MyBinder) service;
            binder.setListener(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    /**
     * Runs after injection and before the views, so every later rest call already reports failures
     * to errorHandler; abrirMesa and chamar still check for a null response.
     */
    @AfterInject
    void afterInject() {
        rest.setRestErrorHandler(errorHandler);
    }

    @AfterViews
    void init() {
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // All three must hold: the caller asked for it, nobody is logged in, and the dialog was
        // not yet shown. The flag is set before showing so a recreation does not repeat it.
        if (shouldAskLogin && !app.estaLogado() && !loginPerguntado) {
            loginPerguntado = true;
            perguntarLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each notification from MyObservable calls update, which re-checks the status; the
        // observer is removed again in onPause.
        MyObservable.getInstance().addObserver(this);
        checkStatus();
        atualizarMesa();
    }

    @Override
    protected void onPause() {
        MyObservable.getInstance().deleteObserver(this);
        // Unbinds before the activity stops being visible, so the service no longer calls back
        // into a paused screen.
        desligarServico();
        super.onPause();
    }

    @Override
    public void update(Observable observable, Object data) {
        checkStatus();
    }

    /**
     * Runs on a background thread; the result goes to mostrarStatus, which is on the UI thread
     * because only that thread may touch the views.
     */
    @Background
    void checkStatus() {
        mostrarStatus(app.checkInternetPublicaStatus());
    }

    @UiThread
    void mostrarStatus(int status) {
        // STATUS_CONNECTED shows the connected text, STATUS_NO_INTERNET_ACCESS shows the
        // not-logged-in text, and any other value shows the no-network text.
        wifiStatus.setText(status == Constantes.STATUS_CONNECTED ? R.string.home_status_conectado
                : status == Constantes.STATUS_NO_INTERNET_ACCESS ? R.string.home_status_sem_login
                : R.string.home_status_sem_rede);
        // The button offers leaving the Wi-Fi when logged in, otherwise entering it, matching
        // btnWifiClicked.
        btnWifi.setText(app.estaLogado() ? R.string.home_sair_wifi : R.string.home_entrar_wifi);
    }

    void perguntarLogin() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_login_titulo)
                .setMessage(R.string.home_login_msg)
                .setPositiveButton(R.string.home_entrar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity_.intent(HomeActivity.this).start();
                    }
                })
                .setNeutralButton(R.string.home_cadastrar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CadastroActivity_.intent(HomeActivity.this).start();
                    }
                })
                .setNegativeButton(R.string.home_agora_nao, null)
                .show();
    }

    @Click
    void btnWifiClicked() {
        if (app.estaLogado()) {
            app.logout();
            // Re-checks after logout so the status text and button label follow the new state.
            checkStatus();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void btnMenuClicked() {
        MenuActivity_.intent(this).start();
    }

    @Click
    void btnPromocoesClicked() {
        PromocoesActivity_.intent(this).start();
    }

    @Click
    void btnFotosClicked() {
        FotosActivity_.intent(this).start();
    }

    @Click
    void btnSobreClicked() {
        AboutActivity_.intent(this).start();
    }

    @Click
    void btnContatoClicked() {
        ContatoActivity_.intent(this).start();
    }

    @Click
    void btnMesaClicked() {
        // The scan result returns through onResult, matched by the same request code.
        MesaActivity_.intent(this).startForResult(Constantes.COD_ABRIR_MESA);
    }

    @OnActivityResult(Constantes.COD_ABRIR_MESA)
    void onResult(int resultCode, @OnActivityResult.Extra String qrcode) {
        // A cancelled scan or a missing code does nothing.
        if (resultCode == RESULT_OK && qrcode != null)
            abrirMesa(qrcode);
    }

    @Background
    void abrirMesa(String qrcode) {
        ResponseAbrirMesa response = rest.abrirMesa(BuildConfig.ID_RESTAURANTE, qrcode);
        // Only a non-null response with status 1 counts as opened; otherwise the server's message
        // is shown if present, else a generic failure text.
        if (response != null && response.getStatus() == 1) {
            app.salvarMesa(response.getTable());
            // iniciarMesa is on the UI thread because atualizarMesa changes views.
            iniciarMesa();
        } else {
            showToast(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.home_mesa_fail));
        }
    }

    @UiThread
    void iniciarMesa() {
        // The service is started before binding because bindService is called with flags 0, which
        // connects only to a service that already exists.
        startService(new Intent(this, CountDownService.class));
        atualizarMesa();
    }

    /**
     * Shows the open table, if any, and listens to the running CountDownService for its time-out.
     */
    void atualizarMesa() {
        boolean aberta = app.temMesaAberta();
        btnMesa.setVisibility(aberta ? View.GONE : View.VISIBLE);
        mesaAberta.setVisibility(aberta ? View.VISIBLE : View.GONE);
        if (aberta) {
            mesaNumero.setText(getString(R.string.home_mesa, app.getMesa().getNumero()));
            // The guard keeps atualizarMesa, called from both onResume and iniciarMesa, from
            // binding twice.
            if (!ligado)
                ligado = bindService(new Intent(this, CountDownService.class), conexao, 0);
        }
    }

    /**
     * The listener is cleared before unbinding, so no callback arrives during teardown; both
     * fields are reset in every case so the next atualizarMesa binds again.
     */
    void desligarServico() {
        if (binder != null)
            binder.setListener(null);
        if (ligado)
            unbindService(conexao);
        ligado = false;
        binder = null;
    }

    @Click
    void btnGarcomClicked() {
        // Type 1 goes with the waiter button, type 2 with the bill button.
        chamar(1);
    }

    @Click
    void btnContaClicked() {
        chamar(2);
    }

    @Background
    void chamar(int type) {
        // Uses the saved table's id, so it depends on a table being open in the application.
        ResponseChamadoMesa response = rest.criarChamado(new RequestChamadoMesa(type, BuildConfig.ID_RESTAURANTE), app.getMesa().getId());
        showToast(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.home_chamado_fail));
    }

    /**
     * Left empty; only timeOut changes this screen.
     */
    @Override
    public void onTick() {
    }

    @Override
    public void timeOut() {
        // Order matters: the table is deleted first so atualizarMesa finds none, and unbinding
        // before stopService leaves no binding to keep the service alive.
        app.excluirMesa();
        desligarServico();
        stopService(new Intent(this, CountDownService.class));
        atualizarMesa();
    }

    @UiThread
    void showToast(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }
}
