/*
 * Collects an event booking request from a form and emails it as plain text. The store field opens
 * a list dialog of options, and the date and time fields open pickers, so those three are filled
 * by choices rather than typing. The send button validates the fields in a fixed order and stops
 * at the first failure, showing its message as a toast. A valid form is composed into one message
 * and sent on a background thread, with progress and the result reported back on the UI thread.
 */
package com.ixnorio.restauranteapp.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import org.androidannotations.annotations.res.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.Utils.InvalidFormDataException;
import br.com.ixnorio.primelanlib.Utils.Mail;
import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.ixnorio.restauranteapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_contato_evento)
public class ContatoEventoFragment extends Fragment {

    @ViewById
    EditText nome;

    @ViewById
    EditText email;

    @ViewById
    EditText loja;

    @ViewById
    EditText convidados;

    @ViewById
    EditText data;

    @ViewById
    EditText hora;

    @ViewById
    EditText telefone;

    @ViewById
    EditText observacoes;

    @ViewById
    ProgressBar progress;

    /**
     * Store choices shown in the dialog; the chosen entry is copied as is into the loja field.
     */
    @StringArrayRes
    String[] contatoLojasOpcoes;

    /**
     * Recipient address, passed as both arguments of Mail.setTo.
     */
    @StringRes
    String contatoEmailTo;

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    SimpleDateFormat dateFormat;


    @AfterViews
    void init(){
        customLoja();
        customData();
        customHora();

    }

    /**
     * Both click and focus open the dialog: the first tap on an unfocused field only gives it
     * focus and fires no click, and later taps fire clicks while focus stays.
     */
    void customLoja(){
        loja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLojas();
            }
        });
        loja.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    showDialogLojas();
            }
        });
    }

    void showDialogLojas(){
        new AlertDialog.Builder(getActivity())
                .setItems(contatoLojasOpcoes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loja.setText(contatoLojasOpcoes[which]);
                        // Focusing the field can raise the soft keyboard, so it is hidden after a
                        // choice and also on cancel.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loja.getWindowToken(), 0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loja.getWindowToken(), 0);
                    }
                })
                .setTitle(getString(R.string.contato_hint_loja))
                .show();

    }

    void customData(){
        // The pickers start at the current date and time, read once when the views are set up.
        Calendar c = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        datePickerDialog = new
                DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; the month is zero-padded but the
                // day is not, so day 5 of month index 2 in year Y reads "5/03/Y".
                data.setText(dayOfMonth + "/" + String.format("%02d", monthOfYear + 1) + "/" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        data.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    datePickerDialog.show();
            }
        });

        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
    }

    void customHora(){
        Calendar c = Calendar.getInstance();
        timePickerDialog = new
                TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                // 24-hour clock with both parts padded: hour 9, minute 5 gives "09:05".
                hora.setText(String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

        hora.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    timePickerDialog.show();
            }
        });

        hora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.show();
            }
        });
    }

    /**
     * Bound by method name to the view with id btnEnviar.
     */
    @Click
    void btnEnviarClicked(){

        String nomeS = nome.getText().toString();
        String emailS = email.getText().toString();
        String lojaS = loja.getText().toString();
        String convidadosS = convidados.getText().toString();
        String dataS = data.getText().toString();
        String horaS = hora.getText().toString();
        String telS = telefone.getText().toString();
        String obsS = observacoes.getText().toString();


        // Checks run in this order and the first failing one throws, so the user sees one message
        // at a time; observacoes is never required. The library validators for name and email are
        // caught here only when they throw InvalidFormDataException.
        try {
            if(lojaS.isEmpty())
                throw new InvalidFormDataException("Escolha uma loja");

            // Only emptiness is tested here, not the number's value.
            if(convidadosS.isEmpty())
                throw new InvalidFormDataException("Número de convidados inválido");

            if(dataS.isEmpty())
                throw new InvalidFormDataException("Escolha a data");

            if(horaS.isEmpty())
                throw new InvalidFormDataException("Escolha a hora");

            IxnorioUtils.validaNome(getActivity(), nomeS);

            if(telS.isEmpty())
                throw new InvalidFormDataException("Telefone inválido");

            IxnorioUtils.validaEmail(getActivity(), emailS);

            // Fields are joined one per line as label and value, ending with observacoes, which
            // may be empty.
            String msg = "Nome: "+nomeS +
                    "\nEmail: "+emailS +
                    "\nTelefone: "+telS +
                    "\nLoja: "+lojaS +
                    "\nNúmero de convidados: "+convidadosS +
                    "\nData: "+dataS +
                    "\nHora: "+horaS +
                    "\nObservações: "+obsS;

            enviaEmail(msg);

        } catch (InvalidFormDataException e) {
            showToast(e.getMessage());
        }
    }

    @Background
    void enviaEmail(String mensagem){
        // When offline, nothing is sent and no progress is shown; only the connection failure
        // toast appears.
        if(IxnorioUtils.isOnline(getActivity())) {
            Mail mail = new Mail(getString(R.string.mail_user), getString(R.string.mail_password));

            mail.setTo(contatoEmailTo, contatoEmailTo);
            mail.setFrom(getString(R.string.mail_user));

            mail.setSubject(getString(R.string.contato_email_assunto)+" Evento");

            mail.setBody(mensagem);

            // Progress is shown just before sending and hidden on both success and failure.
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

        }
        else
            showToast(R.string.msg_connect_fail);
    }

    /**
     * Posts to the UI thread so the background sender can call it; one overload takes text, the
     * other a string resource id.
     */
    @UiThread
    void showToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
    @UiThread
    void showToast(int resId){
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    @UiThread
    void showProgress(){
        progress.setVisibility(View.VISIBLE);
    }

    @UiThread
    void doneProgress(){
        progress.setVisibility(View.GONE);
    }

}
