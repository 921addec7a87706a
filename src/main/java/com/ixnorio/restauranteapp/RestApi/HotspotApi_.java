/*
 * Implements HotspotApi over one RestTemplate built in the constructor: a form-encoded login POST
 * and a bare logout GET, each asking for text/html and returning the body as a String. Both calls
 * share rootUrl and the optional restErrorHandler. If a Spring NestedRuntimeException is thrown,
 * such as the HttpClientErrorException that RestTemplate raises for a 4xx reply, a set handler
 * receives it and the method returns null. With no handler set, the exception propagates to the
 * caller.
 */
package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class HotspotApi_
        implements HotspotApi {

    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public HotspotApi_(Context context) {
        rootUrl = "https://hotspot-gateway.example";
        restTemplate = new RestTemplate();
        // Clearing the default converters leaves only the two added below, so request bodies and
        // replies are limited to what a string or form converter can write and read.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    }

    /**
     * Replaces any earlier handler. Passing null brings back rethrowing of request failures on
     * later calls.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public String validateLogin(String username, String senha) {
        String _result = null;
        try {
            String _url = rootUrl+"/login";
            HttpHeaders _headers = new HttpHeaders();
            List<MediaType> _acceptableMediaTypes = new ArrayList<MediaType>();
            // The request therefore carries the header Accept: text/html.
            _acceptableMediaTypes.add(MediaType.parseMediaType("text/html"));
            _headers.setAccept(_acceptableMediaTypes);
            // The username and senha arguments go out under the keys username and password. Since
            // all values are strings, FormHttpMessageConverter writes them as a URL-encoded body
            // such as username=u1&password=p1.
            MultiValueMap<String, String> _form = new LinkedMultiValueMap<String, String>();
            _form.add("username", username);
            _form.add("password", senha);
            HttpEntity<Object> _httpEntity = new HttpEntity<Object>(_form, _headers);
            // exchange throws on transport errors and, through RestTemplate's default error
            // handling, on 4xx or 5xx replies; either way _result stays null.
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _httpEntity, String.class);
            _result = _responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            // With a handler set, the exception ends at the callback and null is returned. A reply
            // with an empty body also yields null, so null alone does not show which case
            // happened.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    public String logoutFromInternetPublica() {
        String _result = null;
        try {
            String _url = rootUrl+"/logout";
            HttpHeaders _headers = new HttpHeaders();
            List<MediaType> _acceptableMediaTypes = new ArrayList<MediaType>();
            _acceptableMediaTypes.add(MediaType.parseMediaType("text/html"));
            _headers.setAccept(_acceptableMediaTypes);
            // The entity carries only the Accept header, so the GET goes out without a body.
            HttpEntity<Object> _httpEntity = new HttpEntity<Object>(_headers);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _httpEntity, String.class);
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
