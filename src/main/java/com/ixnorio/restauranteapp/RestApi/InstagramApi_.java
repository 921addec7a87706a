/*
 * Implements InstagramApi with a RestTemplate that keeps only StringHttpMessageConverter, so both
 * calls return the reply body unparsed. Each method fills a URI template from a name-keyed map and
 * issues a GET with no entity; RestTemplate expands and encodes the values. A set restErrorHandler
 * receives any NestedRuntimeException and the method returns null; otherwise the exception is
 * rethrown.
 */
package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class InstagramApi_
        implements InstagramApi {

    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public InstagramApi_(Context context) {
        rootUrl = "https://api.instagram.com/v1";
        restTemplate = new RestTemplate();
        // With the defaults removed there is no JSON converter, so a reply can only be read as a
        // String.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public String getPhotosByTagMax(String tag, String clientId, String nextTagId) {
        String _result = null;
        try {
            // Example: tag "food", clientId "c1" and nextTagId "99" expand to
            // /tags/food/media/recent?client_id=c1&max_tag_id=99 under rootUrl.
            String _url = rootUrl+"/tags/{tag}/media/recent?client_id={clientId}&max_tag_id={nextTagId}";
            // Keys must match the names in braces in _url exactly. The order of the put calls does
            // not matter, because expansion looks values up by name.
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            _urlVariables.put("clientId", clientId);
            _urlVariables.put("tag", tag);
            _urlVariables.put("nextTagId", nextTagId);
            // A null request entity sends no body and no extra headers.
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, null, String.class, _urlVariables);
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

    public String getPhotosByTag(String tag, String clientId) {
        String _result = null;
        try {
            String _url = rootUrl+"/tags/{tag}/media/recent?client_id={clientId}";
            Map<String, Object> _urlVariables = new HashMap<String, Object>();
            _urlVariables.put("clientId", clientId);
            _urlVariables.put("tag", tag);
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, null, String.class, _urlVariables);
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
