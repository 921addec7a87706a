/*
 * A promotion that is read from JSON and Serializable so it can be handed between screens. Its
 * fields are plain text; startAt and endAt are kept as strings, and nothing here parses them.
 */
package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Read by Jackson (ResponsePromocoes) and by Gson (a push's "obj"); startAt and endAt are
 * "yyyy-MM-dd HH:mm:ss".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemPromocao implements Serializable {

    private String titulo;

    private String descricao;

    private String imagem;

    /**
     * Kept as received; any comparison of dates has to parse this text first.
     */
    private String startAt;

    private String endAt;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }
}
