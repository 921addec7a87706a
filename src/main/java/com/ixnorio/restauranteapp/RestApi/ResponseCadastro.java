/*
 * The answer to a sign-up, read by Jackson with unknown fields ignored.
 */
package com.ixnorio.restauranteapp.RestApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCadastro {

    /**
     * A boolean here, unlike the int status of the other responses.
     */
    private boolean status;

    private String msg;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
