/*
 * Declares four calls on a plain-HTTP root: three GETs whose JSON replies map to Response*
 * classes, and one POST that sends a RequestChamadoMesa form. Path segments in braces are filled
 * from the method parameters with the same names. Requests run through the HttpComponents request
 * factory.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@org.androidannotations.annotations.rest.Rest(rootUrl = "http://restaurant-service.example",
      converters = { FormHttpMessageConverter.class,
                     StringHttpMessageConverter.class,
                     MappingJackson2HttpMessageConverter.class},
      requestFactory = HttpComponentsClientHttpRequestFactory.class)
public interface Rest extends RestClientErrorHandling {

    @Get("/cardapio/{idRestaurante}")
    ResponseCardapio getCardapio(int idRestaurante);

    @Get("/promotions")
    ResponsePromocoes getPromocoes();

    // Example: fkRestaurante 4 and qrcode "T12" request /qrcode/4/T12.
    @Get("/qrcode/{fkRestaurante}/{qrcode}")
    ResponseAbrirMesa abrirMesa(int fkRestaurante, String qrcode);

    // params becomes the form body, and idMesa fills the path segment.
    @Post("/tableRequest/{idMesa}")
    ResponseChamadoMesa criarChamado(RequestChamadoMesa params, int idMesa);
}
