/*
 * Declares a client for a gateway's login and logout pages. HotspotApi_ implements it with a
 * RestTemplate limited to string and form converters, and either passes failures to a set
 * RestErrorHandler or rethrows them.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

@org.androidannotations.annotations.rest.Rest(rootUrl = "https://hotspot-gateway.example",
        converters = { StringHttpMessageConverter.class, FormHttpMessageConverter.class })
public interface HotspotApi extends RestClientErrorHandling {

    /** Posts username and password (senha) as a form, so they stay out of the URL. */
    @Accept("text/html")
    @Post("/login")
    String validateLogin(String username, String senha);

    // Logout takes no parameters and returns the raw HTML reply as a String.
    @Accept("text/html")
    @Get("/logout")
    String logoutFromInternetPublica();
}
