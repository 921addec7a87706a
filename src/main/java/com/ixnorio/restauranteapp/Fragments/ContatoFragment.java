/*
 * Shows a contact form whose subject field is filled by picking from a dialog list, checks the
 * fields when the send button is clicked, and emails the result in the background.
 * btnEnviarClicked reads all five fields, validates them in order and builds a body that lists
 * name, email and city above the message. enviaEmail runs off the UI thread, checks connectivity,
 * builds a Mail from string resources and reports the outcome through toasts and the progress bar.
 * The toast and progress helpers are marked to run on the UI thread, so the background method can
 * call them directly.
 */
package com.ixnorio.restauranteapp.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import org.androidannotations.annotations.res.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.Utils.InvalidFormDataException;
import br.com.ixnorio.primelanlib.Utils.Mail;
import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.ixnorio.restauranteapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_contato)
public class ContatoFragment extends Fragment {

    @ViewById
    EditText assunto, email, nome, cidade, msg;
    @ViewById
    ProgressBar progress;
    @StringRes
    String contatoEmailTo;
    @StringArrayRes
    String[] contatoAssuntoOpcoes;

    @AfterViews
    void init() {
        initAssunto();
    }

    /**
     * Both listeners open the same dialog. A tap on a field that already has focus fires no focus
     * change, so the click listener covers that case, and the focus listener covers reaching the
     * field without a tap.
     */
    void initAssunto() {
        assunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAssunto();
            }
        });

        assunto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDialogAssunto();
                }
            }
        });
    }

    /**
     * Each entry of contatoAssuntoOpcoes is one row, and choosing a row copies its text into the
     * subject field. Both choosing and cancelling hide the soft keyboard that focusing the field
     * may have opened.
     */
    void showDialogAssunto() {
        new AlertDialog.Builder(getActivity())
                .setItems(contatoAssuntoOpcoes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into the same array passed to setItems, so picking the
                        // second row writes contatoAssuntoOpcoes[1].
                        assunto.setText(contatoAssuntoOpcoes[which]);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(assunto.getWindowToken(), 0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(assunto.getWindowToken(), 0);
                    }
                })
                .setTitle(getString(R.string.contato_hint_assunto))
                .show();
    }

    @Click
    void btnEnviarClicked() {
        String nomeS = nome.getText().toString();
        String emailS = email.getText().toString();
        String cidadeS = cidade.getText().toString();
        String assuntoS = assunto.getText().toString();
        String msgS = msg.getText().toString();

        try {
            IxnorioUtils.validaNome(getActivity(), nomeS);
            IxnorioUtils.validaEmail(getActivity(), emailS);
            if (cidadeS.isEmpty())
                throw new InvalidFormDataException("Cidade inválida");
            if (assuntoS.isEmpty())
                throw new InvalidFormDataException("Escolha um assunto");
            if (msgS.isEmpty())
                throw new InvalidFormDataException("Escreva uma mensagem");

            String msg = "Nome: " + nomeS + "\n"
                    + "Email: " + emailS + "\n"
                    + "Cidade: " + cidadeS + "\n\n"
                    + msgS;

            enviaEmail(msg, assuntoS);
        } catch (InvalidFormDataException e) {
            showToast(e.getMessage());
        }
    }

    @Background
    void enviaEmail(String mensagem, String assunto) {
        if (IxnorioUtils.isOnline(getActivity())) {
            Mail mail = new Mail(getString(R.string.mail_user), getString(R.string.mail_password));
            mail.setTo(contatoEmailTo, contatoEmailTo);
            mail.setFrom(getString(R.string.mail_user));
            mail.setSubject(getString(R.string.contato_email_assunto) + " " + assunto);
            mail.setBody(mensagem);

            // The progress bar appears only once the message is ready, and both the success and
            // the failure paths hide it again.
            showProgress();

            try {
                mail.send();

                doneProgress();
                showToast(R.string.contato_email_enviado);
            } catch (Exception e) {
                e.printStackTrace();

                showToast(R.string.contato_email_fail);
                doneProgress();
            }
        } else {
            showToast(R.string.msg_connect_fail);
        }
    }

    /**
     * Annotated to run on the UI thread, because enviaEmail calls this and the other helpers from
     * a background thread.
     */
    @UiThread
    void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @UiThread
    void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    @UiThread
    void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @UiThread
    void doneProgress() {
        progress.setVisibility(View.GONE);
    }
}
