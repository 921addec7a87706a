/*
 * Form body for verificaCadastro carrying cpf and celular, each added once under its own key.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestVerificaCadastro extends LinkedMultiValueMap<String, String> {
    public RequestVerificaCadastro(String cpf, String celular) {
        this.add("cpf", cpf);
        this.add("celular", celular);
    }
}
