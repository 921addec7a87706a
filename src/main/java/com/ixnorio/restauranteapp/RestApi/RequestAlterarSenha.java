/*
 * Form body for alteraSenha: the three constructor arguments become the cpf, celular and senha
 * fields, in that order.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestAlterarSenha extends LinkedMultiValueMap<String, String> {

    public RequestAlterarSenha(String cpf, String celular, String novaSenha) {
        this.add("cpf", cpf);
        this.add("celular", celular);
        this.add("senha", novaSenha);
    }
}
