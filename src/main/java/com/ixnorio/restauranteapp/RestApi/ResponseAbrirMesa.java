/*
 * The server's answer to opening a table, read by Jackson with unknown fields ignored;
 * HomeActivity saves table on success and shows message otherwise.
 */
package com.ixnorio.restauranteapp.RestApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixnorio.restauranteapp.Models.Mesa;

import java.io.Serializable;

/**
 * status is 1 when the table was opened; table is absent otherwise.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAbrirMesa implements Serializable {

    private int status;

    private Mesa table;

    /**
     * Shown to the user when opening fails; when null, a local failure text is used.
     */
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Mesa getTable() {
        return table;
    }

    public void setTable(Mesa table) {
        this.table = table;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
