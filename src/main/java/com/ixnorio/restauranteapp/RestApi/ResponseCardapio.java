/*
 * The menu as the server returns it, read by Jackson with unknown fields ignored: a status plus
 * the categories.
 */
package com.ixnorio.restauranteapp.RestApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixnorio.restauranteapp.Models.Categoria;

import java.util.ArrayList;

/**
 * status is 1 when the menu came.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCardapio {

    private int status;

    /**
     * Each Categoria carries its products and subcategories; may stay null.
     */
    private ArrayList<Categoria> categorias;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Categoria> getCategorias() {
        return categorias;
    }

    public void setCategorias(ArrayList<Categoria> categorias) {
        this.categorias = categorias;
    }
}
