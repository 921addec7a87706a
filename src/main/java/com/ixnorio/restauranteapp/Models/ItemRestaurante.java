/*
 * Serializable model of a restaurant, holding its text details, coordinates and two photo lists:
 * URL strings and drawable resource ids. The constructor replaces a null photo list with an empty
 * one, so both photo getters never return null. RestauranteFragment's gallery indexes these lists
 * directly. The getters return the stored lists themselves, so changes made through them change
 * this object.
 */
package com.ixnorio.restauranteapp.Models;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemRestaurante implements Serializable{

    String nome, local, descricao, horario, telefone, endereco;
    ArrayList<String> fotos;
    ArrayList<Integer> fotosResId;
    /**
     * The coordinates are boxed, are not defaulted, and may be null if null is passed in.
     */
    Double latitude, longitude;

    public ItemRestaurante(String nome, String local, String descricao, String horario,
                           String telefone, String endereco,
                           @Nullable ArrayList<String> fotos,
                           @Nullable ArrayList<Integer> fotosResId,
                           Double latitude, Double longitude) {

        this.nome = nome;
        this.local = local;
        this.descricao = descricao;
        this.horario = horario;
        this.telefone = telefone;
        this.endereco = endereco;

        // Substituting an empty list here lets callers size and index the list without a null
        // check.
        if (fotos != null)
            this.fotos = fotos;
        else
            this.fotos = new ArrayList<>();

        this.latitude = latitude;
        this.longitude = longitude;

        if (fotosResId != null)
            this.fotosResId = fotosResId;
        else
            this.fotosResId = new ArrayList<>();
    }

    public String getNome() {
        return nome;
    }

    public String getLocal() {
        return local;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getHorario() {
        return horario;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getEndereco() {
        return endereco;
    }

    public ArrayList<String> getFotos() {
        return fotos;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ArrayList<Integer> getFotosResId() {
        return fotosResId;
    }
}
