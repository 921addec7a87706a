package br.com.ixnorio.primelanlib.Beacon;

import java.io.Serializable;

/**
 * Classe para realizar a conversão do JSON recebido pelo WS para objeto
 */
public class BeaconInfo implements Serializable {
    /**
     * Gson fills these by field name, so each name must match the JSON key.
     */
    public String html;
    public String audio;
    public String imagem;
    public String mensagem;
    public String titulo;
}
