package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;

@org.androidannotations.annotations.rest.Rest(rootUrl = "http://hotspot-gateway.example",
        converters = { StringHttpMessageConverter.class })
public interface HotspotApi extends RestClientErrorHandling {

    @Accept("text/html")
    @Get("/login?username={username}&password={senha}")
    String validateLogin(String username, String senha);

    @Accept("text/html")
    @Get("/logout")
    String logoutFromInternetPublica();
}
