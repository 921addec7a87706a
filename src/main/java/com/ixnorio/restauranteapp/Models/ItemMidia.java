/*
 * Serializable model of one media entry, holding a full-size URL, a thumbnail URL and an optional
 * caption. A static factory turns a JSON array of media objects into a list of these. It keeps
 * only entries whose "type" is "image" and reads both URLs from the nested "images" object.
 */
package com.ixnorio.restauranteapp.Models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemMidia implements Serializable{

    String fotoUrl, thumbnailUrl, descricao;

    public ItemMidia(String fotoUrl, String descricao, String thumbnailUrl) {
        this.fotoUrl = fotoUrl;
        this.descricao = descricao;
        this.thumbnailUrl = thumbnailUrl;
    }

    public static ArrayList<ItemMidia> getListMidiasInstagram(JSONArray items) {
        ArrayList<ItemMidia> fotos = new ArrayList<>();

        // A null array gives an empty list, so callers never receive null.
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Each entry has its own try, so a malformed entry is logged and skipped while the
                // rest are still parsed. If entry 2 of 5 lacks "images", the result holds at most
                // 4 items.
                try {
                    JSONObject item = items.getJSONObject(i);

                    if (item.getString("type").equals("image")) {
                        // isNull is true for a missing key or a JSON null, and either case leaves
                        // the caption null.
                        String descricao = item.isNull("caption") ? null : item.getJSONObject("caption").getString("text");
                        String foto = item.getJSONObject("images").getJSONObject("standard_resolution").getString("url");
                        String thumb = item.getJSONObject("images").getJSONObject("thumbnail").getString("url");

                        ItemMidia itemMidia = new ItemMidia(foto, descricao, thumb);

                        fotos.add(itemMidia);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return fotos;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFotoUrl() {
        return fotoUrl;
    }

    public void setFotoUrl(String fotoUrl) {
        this.fotoUrl = fotoUrl;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
