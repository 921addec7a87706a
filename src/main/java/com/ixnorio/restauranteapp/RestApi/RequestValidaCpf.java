/*
 * Form body for validaCpf: idEmpresa is sent under the key empresaId, alongside cpf.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestValidaCpf extends LinkedMultiValueMap<String, String> {

    public RequestValidaCpf(String cpf, String idEmpresa) {
        this.add("cpf", cpf);
        this.add("empresaId", idEmpresa);
    }
}
