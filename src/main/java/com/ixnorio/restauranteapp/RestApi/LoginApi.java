/*
 * Declares five POST calls, each taking one of the Request* form maps as its body. Four return the
 * raw reply as a String, and cadastrar returns a ResponseCadastro. LoginApi_ installs the
 * converters in the order listed here.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@org.androidannotations.annotations.rest.Rest(rootUrl = "https://login-service.example",
        converters = { FormHttpMessageConverter.class,
                       StringHttpMessageConverter.class,
                       MappingJackson2HttpMessageConverter.class})
public interface LoginApi extends RestClientErrorHandling {

    @Post("/Primespot/ws/cadastros/senha/vericarCadastro")
    String verificaCadastro(RequestVerificaCadastro params);

    @Post("/Primespot/ws/cadastros/auth")
    String login(RequestLogin params);

    @Post("/Primespot/ws/cadastro/verifica/cpf")
    String validaCpf(RequestValidaCpf params);

    @Post("/Primespot/ws/cadastros/senha")
    String alteraSenha(RequestAlterarSenha params);

    // This is the only call whose reply needs the Jackson converter, because its return type is an
    // object rather than a String.
    @Post("/Primespot/ws/cadastro/cadastrar")
    ResponseCadastro cadastrar(RequestCadastro params);
}
