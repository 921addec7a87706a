/*
 * JSON reply of getPromocoes. Jackson fills the promotions array into an ArrayList through
 * setPromotions and ignores other keys; promotions stays null if that key is missing.
 */
package com.ixnorio.restauranteapp.RestApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixnorio.restauranteapp.Models.ItemPromocao;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePromocoes {

    ArrayList<ItemPromocao> promotions;

    public ArrayList<ItemPromocao> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<ItemPromocao> promotions) {
        this.promotions = promotions;
    }
}
