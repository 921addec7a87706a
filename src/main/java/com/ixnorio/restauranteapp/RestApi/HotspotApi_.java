package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class HotspotApi_
        implements HotspotApi {

    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public HotspotApi_(Context context) {
        rootUrl = "http://hotspot-gateway.example";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public String validateLogin(String username, String senha) {
        String _result = null;
        try {
            String _url = rootUrl+"/login?username={username}&password={senha}";
            HttpHeaders _headers = new HttpHeaders();
            List<MediaType> _acceptableMediaTypes = new ArrayList<MediaType>();
            _acceptableMediaTypes.add(MediaType.parseMediaType("text/html"));
            _headers.setAccept(_acceptableMediaTypes);
            HttpEntity<Object> _httpEntity = new HttpEntity<Object>(_headers);
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            _urlVariables.put("senha", senha);
            _urlVariables.put("username", username);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _httpEntity, String.class, _urlVariables);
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

    public String logoutFromInternetPublica() {
        String _result = null;
        try {
            String _url = rootUrl+"/logout";
            HttpHeaders _headers = new HttpHeaders();
            List<MediaType> _acceptableMediaTypes = new ArrayList<MediaType>();
            _acceptableMediaTypes.add(MediaType.parseMediaType("text/html"));
            _headers.setAccept(_acceptableMediaTypes);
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
