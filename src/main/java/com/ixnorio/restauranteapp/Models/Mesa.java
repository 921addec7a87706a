package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An open table: read by Jackson from abrirMesa, saved in the preferences as JSON by Gson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Mesa implements Serializable {

    /**
     * Used for calls from the table.
     */
    private int id;

    /**
     * Text, so it is shown as it comes.
     */
    private String numero;

    private String qrcode;

    /**
     * Gson writes fields by name, so renaming a field loses tables that are already saved.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
