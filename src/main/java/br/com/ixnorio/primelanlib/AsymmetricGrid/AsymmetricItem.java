/*
 * Holds one grid entry: the full image source, an optional thumbnail source (null with the
 * two-argument constructor) and the tap listener that AsymmetricGridView sets on the image view.
 */
package br.com.ixnorio.primelanlib.AsymmetricGrid;

import android.view.View;

public class AsymmetricItem {

    String image;
    String thumb;
    View.OnClickListener onClickListener;

    public AsymmetricItem(String image, View.OnClickListener onClickListener) {
        this.image = image;
        this.onClickListener = onClickListener;
    }

    public AsymmetricItem(String image, String thumb, View.OnClickListener onClickListener) {
        this.image = image;
        this.thumb = thumb;
        this.onClickListener = onClickListener;
    }

    public String getImage() {
        return image;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getThumb() {
        return thumb;
    }
}
