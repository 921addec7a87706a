package com.ixnorio.restauranteapp.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A call made from a table (type 1 = garçom, 2 = conta); mesa is the table's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequisicaoMesa implements Serializable {

    private int id;

    private int type;

    /**
     * The table's id, as in Mesa.getId, not its shown numero.
     */
    private int mesa;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMesa() {
        return mesa;
    }

    public void setMesa(int mesa) {
        this.mesa = mesa;
    }
}
