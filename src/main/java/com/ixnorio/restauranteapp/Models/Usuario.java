package com.ixnorio.restauranteapp.Models;

/**
 * The logged-in user, saved in the preferences as JSON by Gson.
 */
public class Usuario {
    /**
     * Gson writes fields by name, so renaming a field loses the user that is already saved.
     */
    String nome;
    String senha;
    String usuario;

    public Usuario(String nome, String senha, String usuario) {
        this.nome = nome;
        this.senha = senha;
        this.usuario = usuario;
    }

    public String getNome() {
        return nome;
    }

    public String getSenha() {
        return senha;
    }

    public String getUsuario() {
        return usuario;
    }
}
