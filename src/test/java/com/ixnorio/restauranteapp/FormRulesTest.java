/*
 * Checks the app's form validators, the md5 helper, the input Mask and the hotspot status against
 * fixed cases. Each validator test goes through check, which feeds in the accepted strings and
 * expects each rejected one to throw InvalidFormDataException with a non-empty message. The mask
 * test drives a real EditText under Robolectric. The status test changes the saved user and then
 * the shadowed network state, so its assertions depend on the order of those calls.
 */
package com.ixnorio.restauranteapp;

import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixnorio.restauranteapp.Models.Usuario;
import com.ixnorio.restauranteapp.Utils.Mask;

import org.junit.Test;

import br.com.ixnorio.primelanlib.Utils.InvalidFormDataException;

import static br.com.ixnorio.primelanlib.Utils.IxnorioUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FormRulesTest extends AppTest {

    /**
     * Lets each validator be passed as a lambda; run may throw only the validator's checked
     * exception, so any other failure ends the test.
     */
    interface Check {
        void run(String s) throws InvalidFormDataException;
    }

    /**
     * Every string in ok must pass silently and every string in bad must throw. An empty ok array,
     * as in the empty-password case, checks rejections only.
     */
    static void check(Check c, String[] ok, String... bad) throws Exception {
        for (String s : ok) c.run(s);
        for (String s : bad) {
            try {
                c.run(s);
                // fail throws AssertionError, which the catch below does not take, so it reaches
                // JUnit with the offending input as its message.
                fail(s);
            } catch (InvalidFormDataException e) {
                // A rejection with an empty message also fails the test.
                assertFalse(e.getMessage().isEmpty());
            }
        }
    }

    @Test // Rule: validaCpf wants 11 digits, not all equal, with both check digits right
    public void cpf() throws Exception {
        // "52998224724" differs from an accepted number only in its second check digit and
        // "52998224715" only in its first, so each digit is tested alone. The 10- and 12-digit and
        // punctuated forms show the input must be exactly eleven bare digits.
        check(s -> validaCpf(app, s), new String[]{"52998224725", "11144477735", "10000000108"},
                "52998224715", "52998224724", "11111111111", "5299822472", "529982247250", "529.982.247-25", "");
    }

    @Test // Rule: validaTelefone, validaNascimento, validaEmail, validaNome and validaAmbasSenhas
    public void otherFields() throws Exception {
        check(s -> validaTelefone(app, s), new String[]{"27999887766", "2733334444"},
                "07999887766", "279998877", "279998877661", "(27)999887766", "");
        check(s -> validaNascimento(app, s), new String[]{"15/03/1990", "5/03/1990"},
                "31/02/1990", "15/13/1990", "15/03/2999", "1990-03-15", "15/03/1990x", "");
        check(s -> validaEmail(app, s), new String[]{"ana@casa-exemplo.example"}, "ana@", "ana.casa", "");
        check(s -> validaNome(app, s), new String[]{"Ana"}, "", "   ");
        // The second argument is the first password; a confirmation equal to it passes, while a
        // different or empty one fails.
        check(s -> validaAmbasSenhas(app, s, "abc"), new String[]{"abc"}, "abd", "");
        // With an empty first password, even an equal empty confirmation is refused.
        check(s -> validaAmbasSenhas(app, s, ""), new String[0], "");
    }

    @Test // Rule: md5 is the lower-case hex of the UTF-8 bytes, leading zeros kept
    public void md5Hex() {
        // This expected digest starts with a zero digit, which the output must keep.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", md5("a"));
        assertEquals("f594aaa3d8adce1a113d83c20a69de4a", md5("segredo1"));
        assertEquals("ce762a2c8073e0b6ad5d9bc99283af67", md5("ação"));
    }

    @Test // Rule: Mask lays typed digits into the mask, drops extra ones and a trailing separator; unmask undoes it
    public void mask() {
        EditText e = new EditText(app);
        e.addTextChangedListener(new Mask("###.###.###-##", e));
        // Appending one character at a time fires the watcher after each; the twelfth digit has no
        // slot left and is dropped.
        for (char c : "529982247259".toCharArray()) e.append("" + c);
        assertEquals("529.982.247-25", e.getText().toString());
        // Deleting the last two digits leaves "529.982.247-", and the mask removes that trailing
        // hyphen.
        e.getText().delete(12, 14);
        assertEquals("529.982.247", e.getText().toString());
        assertEquals("529982247", Mask.unmask(e.getText().toString()));
        EditText t = new EditText(app);
        t.addTextChangedListener(new Mask("(##)#########", t));
        // setText delivers all the digits in one change, and the mask still places them.
        t.setText("27999887766");
        assertEquals("(27)999887766", t.getText().toString());
    }

    @Test // Rule: hotspot status 1 on the hotspot not logged in or refused, 2 logged in, 0 offline
    public void hotspotStatus() {
        // No user is saved yet, so this is the not-logged-in case.
        assertEquals(1, app.checkInternetPublicaStatus());
        app.salvarUsuario(new Usuario("Ana", "errada", "ana@casa-exemplo.example"));
        assertEquals(1, app.checkInternetPublicaStatus());
        app.salvarUsuario(new Usuario("Ana", "segredo1", "ana@casa-exemplo.example"));
        assertEquals(2, app.checkInternetPublicaStatus());
        // A null active network means no connection, which gives 0 even with a valid saved login.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, app.checkInternetPublicaStatus());
    }
}
