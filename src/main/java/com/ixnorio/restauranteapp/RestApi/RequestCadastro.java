/*
 * Form body for cadastrar. As a LinkedMultiValueMap, its insertion order is the order of the
 * fields on the wire.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestCadastro extends LinkedMultiValueMap<String, String> {

    public RequestCadastro(String nome, String cpf, String email, String celular, String senha, String dataNascimento,
                           String idEmpresa, String routerCadastro) {
        this.add("nome", nome);
        this.add("cpf", cpf);
        this.add("email", email);
        this.add("celular", celular);
        this.add("senha", senha);
        // The same senha value is sent twice, as senha and senha2. dataNascimento is added after
        // routerDeCadastro, unlike the constructor's parameter order.
        this.add("senha2", senha);
        this.add("routerDeCadastro", routerCadastro);
        this.add("dataNascimento", dataNascimento);
        this.add("empresaId", idEmpresa);
    }
}
