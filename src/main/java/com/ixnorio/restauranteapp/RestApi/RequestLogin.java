/*
 * Form body for login: userName, senha and idEmpresa go out under the keys userName, password and
 * companyId.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.springframework.util.LinkedMultiValueMap;

public class RequestLogin extends LinkedMultiValueMap<String, String> {

    public RequestLogin(String userName, String senha, String idEmpresa) {
        this.add("userName", userName);
        this.add("password", senha);
        this.add("companyId", idEmpresa);
    }


}
