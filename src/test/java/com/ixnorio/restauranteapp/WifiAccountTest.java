/*
 * Tests the login, forgotten-password and registration flows end to end. Each test fills fields
 * with set, clicks a button and then waits for a toast, a visible view or app.estaLogado. Tests
 * that create accounts use novoCpf for a fresh valid CPF and an e-mail built from it, so each run
 * works with a CPF unlikely to be registered yet. ANA is the address of an existing account, used
 * both for logging in and for the already-registered case.
 */
package com.ixnorio.restauranteapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnorio.restauranteapp.Activities.*;
import com.ixnorio.restauranteapp.RestApi.LoginApi_;
import com.ixnorio.restauranteapp.RestApi.RequestCadastro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WifiAccountTest extends AppTest {

    static final String ANA = "ana@casa-exemplo.example";

    /**
     * Picks nine digits from 200000000 to 899999999, so the first is never zero, then appends two
     * check digits. Each is the weighted sum of the digits so far, weighted from n+1 down to 2,
     * times 10, mod 11, with a remainder of 10 turned into 0 by the final mod 10. For 529982247
     * the sums are 295 and 347, giving 2 and then 5, so 52998224725.
     */
    static String novoCpf() {
        String c = String.valueOf(200000000 + new Random().nextInt(700000000));
        for (int n = 9; n < 11; n++) {
            int s = 0;
            for (int i = 0; i < n; i++) s += (c.charAt(i) - '0') * (n + 1 - i);
            c += s * 10 % 11 % 10;
        }
        return c;
    }

    /**
     * Sets text through TextView, so it works for activity fields and dialog fields alike.
     */
    static void set(View v, String s) {
        ((TextView) v).setText(s);
    }

    String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Waits on the latest toast only, so a matching text already on screen from an earlier step
     * passes at once.
     */
    void toast(String s) throws Exception {
        waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills both boxes before clicking, so each call replaces whatever the previous attempt left.
     */
    void entrar(Activity a, String email, String senha) {
        set(a.findViewById(R.id.caixaEmail), email);
        set(a.findViewById(R.id.caixaSenha), senha);
        a.findViewById(R.id.btnEntrar).performClick();
    }

    @Test // E-mail and password log in; the user is saved
    public void login() throws Exception {
        Activity a = Robolectric.setupActivity(LoginActivity_.class);
        entrar(a, ANA, "segredo1");
        // The saved user is read only after estaLogado is seen to hold.
        waitUntil(app::estaLogado);
        assertEquals("Ana Souza", app.getUsuario().getNome());
        assertEquals(ANA, app.getUsuario().getUsuario());
        // The password is kept as typed, not as a digest.
        assertEquals("segredo1", app.getUsuario().getSenha());
        assertTrue(a.isFinishing());
    }

    @Test // Wrong password, empty password, bad e-mail and no network each give their toast
    public void loginRefused() throws Exception {
        Activity a = Robolectric.setupActivity(LoginActivity_.class);
        entrar(a, ANA, "errada");
        toast(app.getString(R.string.msg_wrong_login));
        entrar(a, ANA, "");
        toast("Senha inválida");
        entrar(a, "ana@", "segredo1");
        toast("E-mail inválido");
        // From here on there is no active network, so even correct credentials get the
        // connection-failure message.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        entrar(a, ANA, "segredo1");
        toast(app.getString(R.string.msg_connect_fail));
        assertFalse(app.estaLogado());
        // Request code 7 is not one the login screen starts; a canceled result for it must leave
        // the screen open.
        Intent outraTela = new Intent(Intent.ACTION_VIEW); // a result from another screen reaches the login screen
        a.startActivityForResult(outraTela, 7);
        shadowOf(a).receiveResult(outraTela, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
    }

    @Test // CPF + phone checked, new password set, e-mail given back, login works with it
    public void novaSenha() throws Exception {
        String cpf = novoCpf(), email = "u" + cpf + "@x.example";
        // Registers the account directly through the API, skipping the registration screen, with
        // the CPF and phone the dialog will ask for.
        new LoginApi_(app).cadastrar(new RequestCadastro("Bia", cpf, email, "27988887777", "antiga1", "1/02/1990", "1", "app"));
        Activity a = Robolectric.setupActivity(LoginActivity_.class);
        a.findViewById(R.id.btnEsqueci).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        set(d.findViewById(R.id.cpf), cpf);
        set(d.findViewById(R.id.celular), "27911112222");
        // This phone differs from the registered one, so the data are refused.
        d.findViewById(R.id.btn_validar).performClick();
        toast(app.getString(R.string.msg_dados_n_conferem));
        set(d.findViewById(R.id.celular), "27988887777");
        d.findViewById(R.id.btn_validar).performClick();
        // A matching CPF and phone reveal the new-password section and hide the info text.
        waitUntil(() -> d.findViewById(R.id.nova).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.info).getVisibility());
        set(d.findViewById(R.id.senha), "nova123");
        set(d.findViewById(R.id.senha2), "nova12");
        // The confirmation differs by one character.
        d.findViewById(R.id.btn_nova_senha).performClick();
        toast("As senhas não conferem");
        set(d.findViewById(R.id.senha2), "nova123");
        d.findViewById(R.id.btn_nova_senha).performClick();
        // On success the dialog closes and the e-mail box is filled with the account's address,
        // ready for login.
        waitUntil(() -> text(a.findViewById(R.id.caixaEmail)).equals(email) && !d.isShowing());
        entrar(a, email, "nova123");
        waitUntil(app::estaLogado);
    }

    @Test // A new CPF gets the other fields, is registered, then logged in
    public void cadastro() throws Exception {
        String cpf = novoCpf(), email = "c" + cpf + "@x.example";
        Activity a = Robolectric.setupActivity(CadastroActivity_.class);
        set(a.findViewById(R.id.cpf), cpf);
        a.findViewById(R.id.btnValidar).performClick();
        // A CPF not yet registered reveals the remaining fields.
        waitUntil(() -> a.findViewById(R.id.maisCampos).getVisibility() == View.VISIBLE);
        // campos and ids are parallel: campos[i] goes into ids[i], and the confirmation equals the
        // password.
        String[] campos = {"Caio Lima", email, "27977776666", "15/03/1990", "caio123", "caio123"};
        int[] ids = {R.id.nome, R.id.email, R.id.celular, R.id.nascimento, R.id.senha, R.id.confirmaSenha};
        for (int i = 0; i < ids.length; i++) set(a.findViewById(ids[i]), campos[i]);
        a.findViewById(R.id.btnCadastrar).performClick();
        waitUntil(app::estaLogado);
        assertEquals("Caio Lima", app.getUsuario().getNome());
        assertEquals(email, app.getUsuario().getUsuario());
        assertEquals("Cadastro realizado com sucesso", ShadowToast.getTextOfLatestToast());
        // After registration the validate button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btnValidar).getVisibility());
    }

    @Test // A bad CPF is refused locally; a registered one gets the dialog leading to login
    public void cadastroExistente() throws Exception {
        Activity a = Robolectric.setupActivity(CadastroActivity_.class);
        set(a.findViewById(R.id.cpf), "52998224724");
        // 52998224724 has a wrong last check digit, so it is refused with no dialog.
        a.findViewById(R.id.btnValidar).performClick();
        toast("CPF inválido");
        set(a.findViewById(R.id.cpf), "52998224725");
        a.findViewById(R.id.btnValidar).performClick();
        // The valid CPF belongs to an existing account, so a dialog appears instead of more
        // fields.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String msg = shadowOf(d).getMessage().toString();
        // The message must list one entry, leave out another and end with the account's e-mail;
        // msg becomes the failure text otherwise.
        assertTrue(msg, msg.contains("* Café Exemplo") && !msg.contains("* Casa") && msg.endsWith(ANA));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The extra fields never appear for an already-registered CPF.
        assertEquals(View.GONE, a.findViewById(R.id.maisCampos).getVisibility());
    }
}
