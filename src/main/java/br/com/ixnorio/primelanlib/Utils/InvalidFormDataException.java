/*
 * Checked exception that carries only an error message.
 */
package br.com.ixnorio.primelanlib.Utils;

public class InvalidFormDataException extends Exception {
    public InvalidFormDataException(String error) {
        super(error);
    }
}
