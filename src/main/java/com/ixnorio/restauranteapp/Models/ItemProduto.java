/*
 * A menu product read from JSON by Jackson, with unknown fields ignored, and Serializable so it
 * can be passed whole. It holds price, optional image and description, and its groups of
 * complements; the has methods tell whether the optional texts are worth showing.
 */
package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product of the menu; imagem and descricao may be absent or empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemProduto implements Serializable {

    private String nome;

    private String descricao;

    /**
     * A price kept as a double, so it is shown from the number as received.
     */
    private double valor;

    private String imagem;

    /**
     * Groups of complements, each a CategoriaComplemento; may stay null.
     */
    private ArrayList<CategoriaComplemento> categorias;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public ArrayList<CategoriaComplemento> getCategorias() {
        return categorias;
    }

    public void setCategorias(ArrayList<CategoriaComplemento> categorias) {
        this.categorias = categorias;
    }

    public boolean hasImagem() {
        // Whitespace counts as absent: null, "" and "  " all give false, while " a " gives true.
        return imagem != null && !imagem.trim().isEmpty();
    }

    public boolean hasDescricao() {
        return descricao != null && !descricao.trim().isEmpty();
    }
}
