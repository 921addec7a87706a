/*
 * JSON reply of criarChamado, filled by Jackson through the setters from the keys status,
 * tableRequest and message. Unknown keys are skipped rather than failing the read.
 */
package com.ixnorio.restauranteapp.RestApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixnorio.restauranteapp.Models.RequisicaoMesa;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseChamadoMesa implements Serializable {

    /**
     * Stays 0 when the reply has no status key, since Jackson leaves absent fields at their
     * defaults.
     */
    private int status;

    /**
     * Null when the reply has no tableRequest key.
     */
    private RequisicaoMesa tableRequest;

    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public RequisicaoMesa getTableRequest() {
        return tableRequest;
    }

    public void setTableRequest(RequisicaoMesa tableRequest) {
        this.tableRequest = tableRequest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
