/*
 * Registers a user in two steps. First the typed CPF is checked locally and then by a background
 * server call. If the server reports no existing record, the remaining fields are revealed;
 * otherwise a dialog lists where the user is already registered and sends them to login. In the
 * second step the filled form is validated and sent as a registration request; on success a login
 * follows, and the name it returns is saved in the application with the email and password.
 * Network calls run in @Background methods, and every result, progress change and toast goes back
 * through @UiThread methods.
 */
package com.ixnorio.restauranteapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.Utils.InvalidFormDataException;
import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.ixnorio.restauranteapp.Models.Usuario;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.LoginApi;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.RequestCadastro;
import com.ixnorio.restauranteapp.RestApi.RequestLogin;
import com.ixnorio.restauranteapp.RestApi.RequestValidaCpf;
import com.ixnorio.restauranteapp.RestApi.ResponseCadastro;
import com.ixnorio.restauranteapp.RestauranteApplication;
import com.ixnorio.restauranteapp.Utils.Mask;
import com.ixnorio.restauranteapp.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cadastro)
public class CadastroActivity extends BaseActivity {
    @App
    RestauranteApplication app;
    @RestService
    LoginApi loginApi;
    @Bean
    MyErrorHandler errorHandler;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText cpf,senha,confirmaSenha;
    @ViewById
    ProgressBar progress;
    @ViewById
    LinearLayout maisCampos;
    @ViewById
    EditText nome,celular,email,nascimento;
    @ViewById
    Button btnValidar, btnCadastrar;

    ProgressDialog progressDialog;
    SimpleDateFormat dateFormat;
    DatePickerDialog datePickerDialog;

    @AfterViews
    void init() {
        initToolbar();
        setDateTime();
        setCpfMask();
        setTelMask();
    }

    /**
     * Runs before the views are injected, so the error handler is in place before any button can
     * start a request.
     */
    @AfterInject
    void afterInject() {
        loginApi.setRestErrorHandler(errorHandler);
        progressDialog = new ProgressDialog(this);
    }

    void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Click
    void btnValidarClicked(){
        // The CPF field carries a display mask, so its text goes through Mask.unmask before it is
        // validated and sent.
        String cpfText = Mask.unmask(cpf.getText().toString());
        try {
            // A bad CPF throws InvalidFormDataException. The server check below is then skipped
            // and only the exception's message is toasted.
            IxnorioUtils.validaCpf(CadastroActivity.this,cpfText);
            validarCpf(cpfText);
        } catch (InvalidFormDataException e) {
            showToast(e.getMessage());
        }
    }

    @Background
    void validarCpf(String cpf) {
        String resposta;
        // Runs off the main thread. showProgress and doneProgress are @UiThread, so they are
        // posted to the main thread rather than touching the view from here.
        RequestValidaCpf request = new RequestValidaCpf(cpf, getString(R.string.hotspot_id_empresa));
        showProgress();
        resposta = loginApi.validaCpf(request);
        doneProgress();
        resultadoValidarCpf(resposta);
    }

    @UiThread
    void resultadoValidarCpf(String resposta) {
        // A null or empty reply, as when the call fails, falls through to the failure toast.
        if (resposta != null && !resposta.isEmpty()) {
            try {
                JSONObject response = new JSONObject(resposta);
                boolean status = response.getBoolean("status");
                // A status of false means the CPF has no existing record, so the validate button
                // is hidden and the rest of the form is shown.
                if (!status) {
                    btnValidar.setVisibility(View.GONE);
                    maisCampos.setVisibility(View.VISIBLE);
                } else {
                    JSONObject dados = response.getJSONObject("dados");
                    JSONArray empresas = dados.getJSONArray("empresas");
                    String mensagem = getString(R.string.msg_possui_cadastro);
                    // With exactly one company, a single fixed message is used. Otherwise each
                    // company name that differs from hotspot_nome is appended as a bullet: names
                    // A, hotspot_nome and B give the base message plus "\n* A\n* B". An empty
                    // array leaves the base message unchanged.
                    if (empresas.length() == 1)
                        mensagem = getString(R.string.msg_possui_um_cadastro);
                    else {
                        for (int i = 0; i < empresas.length(); i++) {
                            String nomeEmpresa = empresas.getJSONObject(i).getString("nome");
                            if (!nomeEmpresa.equals(getString(R.string.hotspot_nome)))
                                mensagem += "\n* " + nomeEmpresa;
                        }
                    }
                    // The login hint and the email from the reply are appended in every branch.
                    mensagem += "\n\n" + getString(R.string.msg_login_hotspot) + "\n" + dados.getString("email");
                    new AlertDialog.Builder(this)
                            .setMessage(mensagem)
                            .setPositiveButton("Ir para login", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginActivity_.intent(CadastroActivity.this).start();
                                    finish();
                                }
                            })
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else showToast(R.string.msg_fail_validar);
    }

    @Click
    void btnCadastrarClicked(){
        String cpfString = Mask.unmask(cpf.getText().toString()),
        senha1 = senha.getText().toString(),
        senha2 = confirmaSenha.getText().toString(),
        nomeString = nome.getText().toString(),
        celString = Mask.unmask(celular.getText().toString()),
        emailString = email.getText().toString(),
        nascimentoString = nascimento.getText().toString();

        // Fields are validated and the request sent only when a connection is reported; otherwise
        // only a toast is shown.
        if(Utils.isConnected(this)){
            // Validations run in this order and the first failure stops the rest, so only one
            // error is toasted at a time.
            try {
                IxnorioUtils.validaNome(this,nomeString);
                IxnorioUtils.validaEmail(this,emailString);
                IxnorioUtils.validaNascimento(this,nascimentoString);
                IxnorioUtils.validaTelefone(this,celString);
                IxnorioUtils.validaAmbasSenhas(this,senha1,senha2);
                tryCadastro(cpfString,nomeString,celString,emailString,senha1,nascimentoString);
            } catch (InvalidFormDataException e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }
        else Utils.showToast(this,R.string.msg_connect_fail);
    }

    @Background
    void tryCadastro(String cpf, String nome, String cel, String email, String senha, String nascimento) {
        ResponseCadastro responseCadastro;

        // The progress shown here is hidden in processResponseCadastro on failure, or after the
        // follow-up login on success.
        showProgress();
        RequestCadastro request = new RequestCadastro(nome,cpf,email,cel,senha,nascimento,getString(R.string.hotspot_id_empresa),getString(R.string.hotspot_router_cadastro));
        responseCadastro = loginApi.cadastrar(request);

        processResponseCadastro(responseCadastro, email, senha);
    }

    @UiThread
    void processResponseCadastro(ResponseCadastro responseCadastro, String email, String senha){
        if (responseCadastro != null) {
            if (responseCadastro.getStatus()) {
                // tryLogin is @Background, so it returns at once and the toast below appears while
                // the login is still running.
                tryLogin(email,senha);
            } else {
                doneProgress();
            }
            // The server message is toasted whether registration succeeded or not.
            Utils.showToast(CadastroActivity.this, responseCadastro.getMsg());
            Log.d("RESTAURANTE APP",responseCadastro.getMsg());
        }
        else {
            doneProgress();
            Log.d("APP BY CASA EXEMPLO", "RESPONSE CADASTRO NULL");
        }
    }

    @Background
    void tryLogin(String email, String senha){
        String response;
        // The password is sent as an MD5 hash, while the plain password is kept for the saved
        // user.
        RequestLogin requestLogin = new RequestLogin(email, IxnorioUtils.md5(senha),getString(R.string.hotspot_id_empresa));
        response = loginApi.login(requestLogin);
        processResponseLogin(response,email,senha);
    }

    @UiThread
    void processResponseLogin(String response, String email, String senha) {
        doneProgress();
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject json = new JSONObject(response);
                boolean status = json.getBoolean("status");
                if (status) {
                    JSONObject dados = json.getJSONObject("dados");
                    String nome = dados.getString("nome");
                    Log.d("RESTAURANTE APP", "Nome: "+nome);
                    // The saved name comes from the login reply, not from the form field.
                    Usuario usuario = new Usuario(dados.getString("nome"), senha, email);
                    app.salvarUsuario(usuario);
                } else {
                    String msg = json.getString("msg");
                    Log.e("RESTAURANTE APP", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d("RESTAURANTE APP", "LOGIN NULL");
            showToast(R.string.msg_fail_cadastrar);
        }
        // The screen closes in every case, including a failed login or unparsable JSON.
        finish();
    }

    @UiThread
    void showProgress() {
        if (progress != null)
            progress.setVisibility(View.VISIBLE);
    }

    @UiThread
    void doneProgress() {
        if (progress != null)
            progress.setVisibility(View.GONE);
    }

    @UiThread
    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    @UiThread
    void showToast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    void setDateTime() {
        final Calendar c = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The picker opens on the current date, taken from the Calendar when the screen is set up.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so one is added and the result padded to two
                // digits, while the day is not padded: 5 March 1990 becomes "5/03/1990".
                nascimento.setText(dayOfMonth+"/"+String.format("%02d",(monthOfYear+1))+"/"+year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        nascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
    }

    void setCpfMask(){
        // This pattern gives the CPF its display form; both click handlers unmask the text before
        // using it.
        Mask mask = new Mask("###.###.###-##", cpf);
        cpf.addTextChangedListener(mask);
    }

    void setTelMask(){
        Mask mask = new Mask("(##)#########", celular);
        celular.addTextChangedListener(mask);
    }

}
