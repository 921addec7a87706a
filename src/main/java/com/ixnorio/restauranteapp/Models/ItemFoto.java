/*
 * Serializable holder for one int photo resource id, set only in the constructor.
 */
package com.ixnorio.restauranteapp.Models;

import java.io.Serializable;

public class ItemFoto implements Serializable {
     int fotoRes;

    public ItemFoto(int fotoRes) {
        this.fotoRes = fotoRes;
    }

    public int getFotoRes() {
        return fotoRes;
    }
}
