/*
 * A named group of complements offered by a product, read from JSON by Jackson with unknown fields
 * ignored; ItemProduto holds a list of these.
 */
package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of complements a product offers (e.g. "Adicionais").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriaComplemento implements Serializable {

    private String nome;

    /**
     * Left null when the JSON has no complementos field.
     */
    private ArrayList<Complemento> complementos;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public ArrayList<Complemento> getComplementos() {
        return complementos;
    }

    public void setComplementos(ArrayList<Complemento> complementos) {
        this.complementos = complementos;
    }
}
