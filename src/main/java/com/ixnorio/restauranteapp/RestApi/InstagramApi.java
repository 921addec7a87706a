/*
 * Declares two GET calls that return the reply of a recent-media-by-tag endpoint as a raw String.
 * The second adds a max_tag_id query value taken from nextTagId.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;

@org.androidannotations.annotations.rest.Rest(rootUrl = "https://api.instagram.com/v1", converters = { StringHttpMessageConverter.class })
public interface InstagramApi extends RestClientErrorHandling{

    // {tag} and {clientId} are filled by name from the parameters with the same names.
    @Get("/tags/{tag}/media/recent?client_id={clientId}")
    String getPhotosByTag(String tag, String clientId);

    @Get("/tags/{tag}/media/recent?client_id={clientId}&max_tag_id={nextTagId}")
    String getPhotosByTagMax(String tag, String clientId, String nextTagId);
}
