/*
 * Implements Rest with one RestTemplate that uses the Apache HttpComponents request factory and
 * three converters. The GET calls pass a null entity, and the Jackson converter turns their JSON
 * replies into ResponseAbrirMesa, ResponsePromocoes or ResponseCardapio. criarChamado POSTs a
 * RequestChamadoMesa form and reads a ResponseChamadoMesa. Path values are supplied by name in a
 * map, then expanded and encoded by RestTemplate. Each method returns null if a
 * NestedRuntimeException reaches a set restErrorHandler, and rethrows it when none is set.
 */
package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class Rest_
        implements Rest {

    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public Rest_(Context context) {
        rootUrl = "http://restaurant-service.example";
        restTemplate = new RestTemplate();
        // FormHttpMessageConverter goes first so that RequestChamadoMesa, a MultiValueMap of
        // strings, is written as a form instead of being picked up by Jackson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        // Connections go through Apache HttpClient instead of the default HttpURLConnection-based
        // factory.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public ResponseAbrirMesa abrirMesa(int fkRestaurante, String qrcode) {
        ResponseAbrirMesa _result = null;
        try {
            String _url = rootUrl+"/qrcode/{fkRestaurante}/{qrcode}";
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            _urlVariables.put("qrcode", qrcode);
            // The int is boxed to Integer and rendered as text during expansion, so fkRestaurante
            // 4 becomes the segment 4.
            _urlVariables.put("fkRestaurante", fkRestaurante);
            // The reply must be JSON that Jackson can map to ResponseAbrirMesa. A read failure
            // surfaces as a NestedRuntimeException and takes the same handler path.
            ResponseEntity<ResponseAbrirMesa> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, null, ResponseAbrirMesa.class, _urlVariables);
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

    public ResponsePromocoes getPromocoes() {
        ResponsePromocoes _result = null;
        try {
            String _url = rootUrl+"/promotions";
            // No URL variables are needed, so the overload without a variables map is used.
            ResponseEntity<ResponsePromocoes> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, null, ResponsePromocoes.class);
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

    public ResponseCardapio getCardapio(int idRestaurante) {
        ResponseCardapio _result = null;
        try {
            String _url = rootUrl+"/cardapio/{idRestaurante}";
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            // Example: idRestaurante 12 requests /cardapio/12 under rootUrl.
            _urlVariables.put("idRestaurante", idRestaurante);
            ResponseEntity<ResponseCardapio> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, null, ResponseCardapio.class, _urlVariables);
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

    public ResponseChamadoMesa criarChamado(RequestChamadoMesa params, int idMesa) {
        ResponseChamadoMesa _result = null;
        try {
            String _url = rootUrl+"/tableRequest/{idMesa}";
            // The form map is the body with no headers set, so FormHttpMessageConverter supplies
            // the form Content-Type.
            HttpEntity<RequestChamadoMesa> _headers = new HttpEntity<RequestChamadoMesa>(params);
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            // Example: idMesa 7 with a RequestChamadoMesa of type 2 and fkRestaurante 15 posts
            // type=2&fk_restaurante=15 to /tableRequest/7.
            _urlVariables.put("idMesa", idMesa);
            ResponseEntity<ResponseChamadoMesa> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _headers, ResponseChamadoMesa.class, _urlVariables);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            // With a handler present, the caller receives null both for failures and for a reply
            // with an empty body, so null alone does not tell which happened.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

}
