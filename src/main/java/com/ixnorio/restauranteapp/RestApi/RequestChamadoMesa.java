/*
 * Form body for criarChamado, carrying two numeric fields.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestChamadoMesa extends LinkedMultiValueMap<String, String> {

    public RequestChamadoMesa(int type, int fkRestaurante) {
        // Ints are sent as decimal text, so type 2 and fkRestaurante 15 become
        // type=2&fk_restaurante=15.
        this.add("type", String.valueOf(type));
        this.add("fk_restaurante", String.valueOf(fkRestaurante));
    }
}
