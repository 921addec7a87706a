/*
 * Signs a user in and resets a forgotten password through the login REST API. The Entrar button
 * checks connectivity and validates the fields on the UI thread. tryLogin then sends the request
 * on a background thread, and processResponseLogin reads the JSON reply back on the UI thread,
 * saving the user in the application on success. The forgot-password dialog works in two stages
 * over the same CPF and phone fields. verificaCadastro confirms the registration, temCadastro
 * swaps the visible panel, and alterarSenha then submits the new password. showProgress and
 * doneProgress bracket each request, so background methods can toggle the spinner.
 */
package com.ixnorio.restauranteapp.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.Utils.InvalidFormDataException;
import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.facebook.CallbackManager;
import com.ixnorio.restauranteapp.Models.Usuario;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.LoginApi;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.RequestAlterarSenha;
import com.ixnorio.restauranteapp.RestApi.RequestLogin;
import com.ixnorio.restauranteapp.RestApi.RequestVerificaCadastro;
import com.ixnorio.restauranteapp.RestauranteApplication;
import com.ixnorio.restauranteapp.Utils.Mask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {


    @ViewById
    EditText caixaEmail, caixaSenha;
    @ViewById
    ProgressBar progress;
    @ViewById
    Button btnCadastrar, btnEntrar;
    @ViewById
    Toolbar toolbar;

    @RestService
    LoginApi loginApi;
    @Bean
    MyErrorHandler errorHandler;
    @App
    RestauranteApplication app;

    /**
     * Panels of the forgot-password dialog, looked up again each time showEsqueciDialog inflates
     * it. They stay null until that method first runs, and temCadastro skips any that are null.
     */
    LinearLayout layoutInfoNovaSenha, layoutInserirNovaSenha;
    /**
     * The forgot-password dialog last shown, assigned by showEsqueciDialog. alterarSenha dismisses
     * it after a successful change.
     */
    AlertDialog alert;


    /**
     * Runs after injection and before the views are bound. From then on, REST failures from
     * loginApi go to errorHandler.
     */
    @AfterInject
    void afterInject() {
        loginApi.setRestErrorHandler(errorHandler);
        progressDialog = new ProgressDialog(this);
    }

    private ProgressDialog progressDialog;

    @AfterViews
    void init() {
        initToolbar();

    }

    /**
     * The toolbar shows no title, only an up arrow, and tapping the arrow just finishes this
     * screen.
     */
    void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created when the activity is constructed. onActivityResult forwards every result to it, so
     * Facebook callbacks registered on this manager receive their results.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is sent unless there is an active connected network and both fields pass validation.
     * Each validation failure arrives as an InvalidFormDataException whose message becomes a
     * toast.
     */
    @Click
    void btnEntrarClicked() {
        String textEmail = caixaEmail.getText().toString();
        String textSenha = caixaSenha.getText().toString();

        //Verifica se esta conectado à rede
        ConnectivityManager conexao =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo conexaoInfo = conexao.getActiveNetworkInfo();
        if (conexaoInfo != null && conexaoInfo.isConnected()) {
            //Conectado
            try {
                IxnorioUtils.validaEmail(this, textEmail);
                // An empty password throws the same exception type that validaEmail uses, so the
                // single catch below reports both kinds of error the same way.
                if (textSenha == null || textSenha.isEmpty()) throw new InvalidFormDataException("Senha inválida");

                tryLogin(textEmail, textSenha);
            } catch (InvalidFormDataException e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            //Não conectado
            Toast.makeText(getBaseContext(), R.string.msg_connect_fail, Toast.LENGTH_SHORT).show();
        }


    }

    @Click
    void btnCadastrarClicked() {
        // Finishing here means leaving the sign-up screen does not come back to this one.
        CadastroActivity_.intent(this).start();
        finish();
    }


    /**
     * Runs on a background thread because loginApi.login blocks on the network. The server
     * receives the MD5 of the password plus the company id from string resources. The plain
     * password is passed on so processResponseLogin can store it with the user.
     */
    @Background
    void tryLogin(String email, String senha) {
        showProgress();
        RequestLogin requestLogin = new RequestLogin(email, IxnorioUtils.md5(senha), getString(R.string.hotspot_id_empresa));
        String response = loginApi.login(requestLogin);
        processResponseLogin(response, email, senha);
    }

    /**
     * Expects a JSON object with a boolean "status". When it is true, "dados.nome" plus the typed
     * email and password become the Usuario saved in the application, and the screen closes. When
     * it is false, the server's "msg" is logged and a wrong-login toast is shown. A null or empty
     * body, malformed JSON or a missing key all end in the generic login-fail toast.
     */
    @UiThread
    void processResponseLogin(String response, String email, String senha) {
        doneProgress();
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("status")) {
                    JSONObject dados = json.getJSONObject("dados");
                    String nome = dados.getString("nome");
                    Log.d("RESTAURANTE APP", "Nome: " + nome);

                    Usuario usuario = new Usuario(dados.getString("nome"), senha, email);
                    app.salvarUsuario(usuario);

                    finish();
                } else {
                    Log.e("RESTAURANTE APP", json.getString("msg"));
                    Toast.makeText(this, R.string.msg_wrong_login, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.msg_login_fail, Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.d("RESTAURANTE APP", "LOGIN NULL");
            Toast.makeText(this, R.string.msg_login_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    void btnEsqueciClicked() {
       showEsqueciDialog();
    }

    /**
     * Builds the two-stage dialog. The Validar button checks the CPF and phone and starts
     * verificaCadastro. The new-password button checks that both password fields agree and then
     * calls alterarSenha. Both buttons read the CPF and phone fields at click time rather than
     * keeping the verified values.
     */
    void showEsqueciDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_nova_senha, null);
        layoutInfoNovaSenha = (LinearLayout)v.findViewById(R.id.info);
        layoutInserirNovaSenha = (LinearLayout)v.findViewById(R.id.nova);
        final EditText cpf = (EditText)v.findViewById(R.id.cpf);
        final EditText cel = (EditText)v.findViewById(R.id.celular);
        Button validar = (Button)v.findViewById(R.id.btn_validar);
        final EditText senha = (EditText)v.findViewById(R.id.senha);
        final EditText senha2 = (EditText)v.findViewById(R.id.senha2);
        Button criarNovaSenha = (Button)v.findViewById(R.id.btn_nova_senha);

        // The masks reformat the CPF and phone as they are typed. Both click handlers pass the
        // text through Mask.unmask before validating or sending it.
        Mask maskCpf = new Mask("###.###.###-##", cpf);
        cpf.addTextChangedListener(maskCpf);

        Mask maskCel = new Mask("(##)#########", cel);
        cel.addTextChangedListener(maskCel);

        validar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cpfString = Mask.unmask(cpf.getText().toString());
                String celString = Mask.unmask(cel.getText().toString());
                try {
                    IxnorioUtils.validaCpf(LoginActivity.this, cpfString);
                    IxnorioUtils.validaTelefone(LoginActivity.this, celString);

                    verificaCadastro(cpfString, celString);

                } catch (InvalidFormDataException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });

        criarNovaSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senhaString = senha.getText().toString();
                String senha2String = senha2.getText().toString();

                String cpfString = Mask.unmask(cpf.getText().toString());
                String celString = Mask.unmask(cel.getText().toString());

                try {
                    // validaAmbasSenhas throws InvalidFormDataException when the two entries fail
                    // its checks. In that case no request is made and the message is shown.
                    IxnorioUtils.validaAmbasSenhas(LoginActivity.this, senhaString, senha2String);
                    alterarSenha(senhaString, cpfString, celString);
                } catch (InvalidFormDataException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });


       alert = new AlertDialog.Builder(this).setView(v).show();
    }

    /**
     * Runs on a background thread. The progress, toast and panel-switch calls it makes are
     * UI-thread methods, so they are posted to the main thread. A true "status" opens the
     * new-password panel. A false one shows the data-mismatch toast. A null or empty body or bad
     * JSON shows the verification-failure toast.
     */
    @Background
    void verificaCadastro(String cpf, String cel) {
        showProgress();
        RequestVerificaCadastro request = new RequestVerificaCadastro(cpf, cel);
        String response = loginApi.verificaCadastro(request);
        doneProgress();
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject responseJson = new JSONObject(response);
                Log.d("RESTAURANTE APP", responseJson.toString());
                if (responseJson.getBoolean("status")) {
                   temCadastro();
                } else {
                    showToast(R.string.msg_dados_n_conferem);
                }
            } catch (JSONException e) {
               e.printStackTrace();
                showToast(R.string.msg_fail_verificar);
            }
        } else showToast(R.string.msg_fail_verificar);

    }

    /**
     * Hides the information panel and shows the new-password panel of the open dialog.
     */
    @UiThread
    void temCadastro() {
        if(layoutInfoNovaSenha != null) {
            layoutInfoNovaSenha.setVisibility(View.GONE);
        }

        if(layoutInserirNovaSenha != null) {
            layoutInserirNovaSenha.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the CPF, phone and new password. On a true "status" it shows a success toast, copies
     * "dados.usuario" into the email box through senhaAlterada and closes the dialog. On a false
     * status it shows the server's "msg" instead. Empty replies or bad JSON show the
     * change-failure toast.
     */
    @Background
    void alterarSenha(String novaSenha, String cpf, String cel) {
        showProgress();
        RequestAlterarSenha request = new RequestAlterarSenha(cpf, cel, novaSenha);
        String response = loginApi.alteraSenha(request);
        doneProgress();
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.getBoolean("status")) {
                    showToast(R.string.msg_alterado);
                    JSONObject dados = responseJson.getJSONObject("dados");
                    String user = dados.getString("usuario");
                    senhaAlterada(user);
                    alert.dismiss();
                } else {
                    showToast(responseJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(R.string.msg_fail_alterar);
            }
        } else showToast(R.string.msg_fail_alterar);
    }

    /**
     * Pre-fills the login email box with the account name the server returned, so the user can
     * sign in with the new password.
     */
    @UiThread
    void senhaAlterada(String user) {
        caixaEmail.setText(user);
    }

    /**
     * Marked for the UI thread so the background request methods can call it directly.
     */
    @UiThread
    void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @UiThread
    void doneProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Both overloads are UI-thread methods, so background code can show a toast from either a
     * message string or a string resource.
     */
    @UiThread
    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

}
