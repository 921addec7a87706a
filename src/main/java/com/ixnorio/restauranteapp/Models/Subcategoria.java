/*
 * A named subcategory of a menu category, holding its own product list; read by Jackson, unknown
 * fields ignored.
 */
package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subcategoria implements Serializable {

    private String nome;

    /**
     * May stay null; Categoria.getTodosProdutos skips a subcategory whose list is null.
     */
    private ArrayList<ItemProduto> produtos;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public ArrayList<ItemProduto> getProdutos() {
        return produtos;
    }

    public void setProdutos(ArrayList<ItemProduto> produtos) {
        this.produtos = produtos;
    }
}
