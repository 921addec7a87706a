package com.ixnorio.restauranteapp.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lays the typed digits into a mask such as "###.###.###-##" ('#' = one digit, anything else is
 * written as is); digits beyond the mask are dropped. The caller adds it with
 * addTextChangedListener.
 */
public class Mask implements TextWatcher {

    private final String mask;
    private final EditText editText;
    /**
     * True while this watcher sets the text itself, so that change is not masked again.
     */
    private boolean isUpdating;

    public Mask(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    /**
     * Keeps only the digits 0-9: "123.456-78" gives "12345678", and text without digits gives "".
     */
    public static String unmask(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below calls this watcher again; the flag makes that nested call return at once.
        if (isUpdating)
            return;

        String digitos = unmask(s.toString());
        StringBuilder masked = new StringBuilder();
        int i = 0;
        // Stops at the first mask character after the last digit, so deleting a digit also drops
        // the separator that followed it.
        for (char m : mask.toCharArray()) {
            // Example: mask "###.###.###-##" with digits "1234" gives "123.4"; with "123" it gives
            // "123", without a trailing dot.
            if (i >= digitos.length())
                break;
            if (m == '#')
                masked.append(digitos.charAt(i++));
            else
                masked.append(m);
        }

        String texto = masked.toString();
        // Rewrites only when the text differs, which stops repeated setText calls.
        if (!texto.equals(s.toString())) {
            isUpdating = true;
            editText.setText(texto);
            // The cursor goes to the end, because the whole text was replaced.
            editText.setSelection(texto.length());
            isUpdating = false;
        }
    }
}
