/*
 * Implements LoginApi by POSTing each request map to a fixed path under rootUrl through one shared
 * RestTemplate. Every Request* class is a MultiValueMap of strings, and FormHttpMessageConverter
 * comes first in the converter list, so each body goes out as a URL-encoded form rather than JSON.
 * Four methods read the reply with StringHttpMessageConverter; cadastrar reads JSON into
 * ResponseCadastro. A set restErrorHandler turns a NestedRuntimeException into a null return;
 * without one, the exception reaches the caller.
 */
package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class LoginApi_
        implements LoginApi {

    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public LoginApi_(Context context) {
        rootUrl = "https://login-service.example";
        restTemplate = new RestTemplate();
        // Order matters here. RestTemplate picks the first converter that can write the body type,
        // so putting FormHttpMessageConverter ahead of the Jackson converter keeps the map bodies
        // from being serialized as JSON objects.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Jackson is reached only for types the two earlier converters cannot handle, such as the
        // ResponseCadastro reply.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public String alteraSenha(RequestAlterarSenha params) {
        String _result = null;
        try {
            String _url = rootUrl+"/Primespot/ws/cadastros/senha";
            // Despite its name, _headers holds the whole entity: the form map as body and no
            // explicit headers, so the chosen converter sets the Content-Type.
            HttpEntity<RequestAlterarSenha> _headers = new HttpEntity<RequestAlterarSenha>(params);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, String.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            // Null is returned after the handler runs. Without a handler the exception is
            // rethrown, including the one RestTemplate raises for 4xx and 5xx replies.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    public String validaCpf(RequestValidaCpf params) {
        String _result = null;
        try {
            String _url = rootUrl+"/Primespot/ws/cadastro/verifica/cpf";
            // Sends cpf and empresaId as form fields and returns the reply text as received.
            HttpEntity<RequestValidaCpf> _headers = new HttpEntity<RequestValidaCpf>(params);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, String.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    public String login(RequestLogin params) {
        String _result = null;
        try {
            String _url = rootUrl+"/Primespot/ws/cadastros/auth";
            // Sends userName, password and companyId. Any status that RestTemplate treats as an
            // error skips getBody and leaves the result null.
            HttpEntity<RequestLogin> _headers = new HttpEntity<RequestLogin>(params);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, String.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    public String verificaCadastro(RequestVerificaCadastro params) {
        String _result = null;
        try {
            String _url = rootUrl+"/Primespot/ws/cadastros/senha/vericarCadastro";
            // Sends cpf and celular as form fields; the path must match the interface annotation
            // exactly.
            HttpEntity<RequestVerificaCadastro> _headers = new HttpEntity<RequestVerificaCadastro>(params);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, String.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    public ResponseCadastro cadastrar(RequestCadastro params) {
        ResponseCadastro _result = null;
        try {
            String _url = rootUrl+"/Primespot/ws/cadastro/cadastrar";
            HttpEntity<RequestCadastro> _headers = new HttpEntity<RequestCadastro>(params);
            // ResponseCadastro.class makes the Jackson converter read the reply. A reply that
            // cannot be mapped surfaces as a NestedRuntimeException and takes the same handler
            // path.
            ResponseEntity<ResponseCadastro> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, ResponseCadastro.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

}
