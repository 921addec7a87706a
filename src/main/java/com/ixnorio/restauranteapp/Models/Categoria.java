/*
 * A menu category as read from JSON by Jackson, with unknown fields ignored. It holds its own
 * products and a list of subcategories, each with products of its own, and getTodosProdutos merges
 * both levels into one new list.
 */
package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A menu category: produtos are the ones outside any subcategory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Categoria implements Serializable {

    private String nome;

    private String imagem;

    private ArrayList<ItemProduto> produtos;

    private ArrayList<Subcategoria> subcategorias;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public ArrayList<ItemProduto> getProdutos() {
        return produtos;
    }

    public void setProdutos(ArrayList<ItemProduto> produtos) {
        this.produtos = produtos;
    }

    public ArrayList<Subcategoria> getSubcategorias() {
        return subcategorias;
    }

    public void setSubcategorias(ArrayList<Subcategoria> subcategorias) {
        this.subcategorias = subcategorias;
    }

    /**
     * The category's own products followed by those of every subcategory; never null.
     */
    public ArrayList<ItemProduto> getTodosProdutos() {
        ArrayList<ItemProduto> todos = new ArrayList<>();
        // Either list may be absent from the JSON and stay null, so each is checked.
        if (produtos != null)
            todos.addAll(produtos);
        if (subcategorias != null) {
            // For example, 2 own products plus subcategories with 3 products and with a null list
            // give 5 products: the own ones first, then the rest in subcategory order.
            for (Subcategoria subcategoria : subcategorias) {
                if (subcategoria.getProdutos() != null)
                    todos.addAll(subcategoria.getProdutos());
            }
        }
        return todos;
    }
}
