/*
 * Drives the about and contact screens through their tabs and checks what is shown, started and
 * mailed. pagina selects a tab and returns the view of that page's fragment. envia fills one more
 * field, presses send and compares the toast, so successive calls walk the form's checks in order,
 * one rule per call. recebido waits for the success toast and then reads the message from the test
 * mail server by subject. envia itself picks the dialog values, which is why the expected mail
 * holds a fixed date and hour.
 */
package com.ixnorio.restauranteapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixnorio.restauranteapp.Activities.AboutActivity_;
import com.ixnorio.restauranteapp.Activities.ContatoActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import javax.mail.internet.MimeMessage;

import stubs.server.StandIns;

import static com.ixnorio.restauranteapp.MenuPromocoesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SobreContatoTest extends AppTest {


    /**
     * Selecting the tab moves the pager, and idling the main looper lets that and the fragment's
     * view creation run before the view is read.
     */
    static View pagina(View tela, int i) {
        TabLayout tab = tela.findViewById(R.id.tab);
        tab.getTabAt(i).select();
        ViewPager pager = tela.findViewById(R.id.pager);
        ShadowLooper.idleMainLooper();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    @Test // About: four restaurant tabs; a tab's photo, texts, call and route buttons
    public void sobre() throws Exception {
        AboutActivity_ sobre = abre(AboutActivity_.class, null);
        TabLayout tab = sobre.findViewById(R.id.tab);
        assertEquals(4, tab.getTabCount());
        // Page 3 is the last of the four tabs.
        View f = pagina(sobre.getWindow().getDecorView(), 3);
        ViewGroup fotos = f.findViewById(R.id.pager);
        // The first photo of the page's own pager must have loaded as a bitmap, not a placeholder.
        waitUntil(() -> fotos.getChildCount() > 0 && ((ImageView) fotos.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) ((ImageView) fotos.getChildAt(0)).getDrawable()).getBitmap());
        // The list starts with an empty string from an empty TextView, and the phone number and
        // the two button labels end it.
        assertEquals("[, Casa Exemplo, Shopping Vila Velha, Na praça de alimentação, para uma pausa entre as compras., Shopping Vila Velha, "
                + "loja 400 - Vila Velha - ES, Segunda a sábado, das 10h às 22h; domingo, das 14h às 20h, 2730000004, Ligar, Como chegar]",
                textos(f, new ArrayList<String>()).toString());
        f.findViewById(R.id.ligacao).performClick();
        Intent i = shadowOf(sobre).getNextStartedActivity();
        // The number goes into a tel: URI for the dialer.
        assertEquals(Intent.ACTION_DIAL + " tel:2730000004", i.getAction() + " " + i.getData());
        f.findViewById(R.id.mapa).performClick();
        i = shadowOf(sobre).getNextStartedActivity();
        // The URI is decoded so the label in parentheses compares as plain text.
        assertEquals(Intent.ACTION_VIEW + " geo:-20.352579,-40.2979831?q=-20.352579,-40.2979831(Casa Exemplo - Shopping Vila Velha)",
                i.getAction() + " " + Uri.decode(i.getData().toString()));
    }

    /**
     * A non-null valor is typed into field id; a null valor with a non-zero id clicks the field
     * and answers the dialog it opens; id 0 only presses send. A null toast skips the check, as on
     * the final valid send, where recebido waits for the success toast instead.
     */
    static void envia(View f, int id, String valor, String toast) {
        if (valor != null) ((EditText) f.findViewById(id)).setText(valor);
        else if (id != 0) {
            f.findViewById(id).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // A list dialog gets its first item picked.
            if (d.getListView() != null) shadowOf(d).clickOnItem(0);
            else {
                // DatePickerDialog months count from zero, so 2 appears as 03 in the mail, and
                // hour 9, minute 5 appear as 09:05.
                if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(2026, 2, 5);
                else ((TimePickerDialog) d).updateTime(9, 5);
                // The positive button confirms the choice so the field receives the value.
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Lets the field update from the dialog before sending.
            ShadowLooper.idleMainLooper();
        }
        f.findViewById(R.id.btnEnviar).performClick();
        // Idling delivers the toast posted by the send before it is read.
        ShadowLooper.idleMainLooper();
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static String recebido(String assunto) throws Exception {
        // The mail server is searched only after the success toast shows.
        waitUntil(() -> "Mensagem enviada. Obrigado!".equals(ShadowToast.getTextOfLatestToast()));
        // Returns the first message with exactly this subject, with the recipients joined by
        // GreenMailUtil and carriage returns dropped so the body compares with \n alone; returns
        // null if none matches.
        for (MimeMessage m : StandIns.mail().getReceivedMessages())
            if (m.getSubject().equals(assunto)) return GreenMailUtil.getAddressList(m.getAllRecipients()) + "\n" + m.getContent().toString().replace("\r", "");
        return null;
    }

    @Test // Contact: each wrong field of the contact form gives its toast; a valid form is e-mailed
    public void contato() throws Exception {
        ContatoActivity_ c = abre(ContatoActivity_.class, null);
        assertEquals(2, ((TabLayout) c.findViewById(R.id.tab)).getTabCount());
        View f = pagina(c.getWindow().getDecorView(), 0);
        // Nothing is filled yet, so the first rule, the name, is the one refused.
        envia(f, 0, null, "Preencha o nome");
        envia(f, R.id.nome, "Ana Souza", "E-mail inválido");
        // An address without a dot in its domain is still refused.
        envia(f, R.id.email, "ana@x", "E-mail inválido");
        envia(f, R.id.email, "ana@x.com", "Cidade inválida");
        envia(f, R.id.cidade, "Vitória", "Escolha um assunto");
        // A list field: envia picks its first item, and the subject line of the mail ends with
        // that topic.
        envia(f, R.id.assunto, null, "Escreva uma mensagem");
        envia(f, R.id.msg, "Ótimo atendimento", null);
        assertEquals("eventos@casa-exemplo.example, eventos@casa-exemplo.example\nNome: Ana Souza\nEmail: ana@x.com\n"
                + "Cidade: Vitória\n\nÓtimo atendimento", recebido("[App Casa Exemplo] Elogio"));
    }

    @Test // Contact: each wrong field of the event form gives its toast; a valid form is e-mailed
    public void evento() throws Exception {
        ContatoActivity_ c = abre(ContatoActivity_.class, null);
        View f = pagina(c.getWindow().getDecorView(), 1);
        // The event form checks the store first, then guests, date, hour, name, phone and e-mail.
        envia(f, 0, null, "Escolha uma loja");
        envia(f, R.id.loja, null, "Número de convidados inválido");
        envia(f, R.id.convidados, "20", "Escolha a data");
        envia(f, R.id.data, null, "Escolha a hora");
        envia(f, R.id.hora, null, "Preencha o nome");
        envia(f, R.id.nome, "Ana Souza", "Telefone inválido");
        envia(f, R.id.telefone, "27999887766", "E-mail inválido");
        envia(f, R.id.email, "ana@x", "E-mail inválido");
        envia(f, R.id.email, "ana@x.com", null);
        // The observations field is never filled, so its line ends empty.
        assertEquals("eventos@casa-exemplo.example, eventos@casa-exemplo.example\nNome: Ana Souza\nEmail: ana@x.com\n"
                + "Telefone: 27999887766\nLoja: Praia do Canto\nNúmero de convidados: 20\nData: 5/03/2026\nHora: 09:05\n"
                + "Observações: ", recebido("[App Casa Exemplo] Evento"));
    }
}
