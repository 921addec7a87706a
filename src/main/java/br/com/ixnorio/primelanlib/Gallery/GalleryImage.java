/*
 * Serializable model for one gallery entry: an image path or URL, an optional thumbnail and
 * caption, and a flag for showing the caption, passed between screens inside an ArrayList extra or
 * fragment argument.
 */
package br.com.ixnorio.primelanlib.Gallery;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import java.io.Serializable;

public class GalleryImage implements Serializable {
    private String file;
    private String thumb;
    private String descricao;
    /**
     * Defaults to true, so entries from every constructor show their caption until
     * setShowDescricao(false) is called.
     */
    private boolean showDescricao = true;

    public GalleryImage() {
    }

    public GalleryImage(String file) {
        this.file = file;
    }

    public GalleryImage(String fileUrl, String thumb, String descricao) {
        this.file = fileUrl;
        this.thumb = thumb;
        this.descricao = descricao;
    }

    public boolean shouldShowDescricao() {
        return showDescricao;
    }

    public String getThumb() {
        // A null thumb falls back to the full file, so entries built with one argument still have
        // a thumbnail source.
        return thumb == null ? getFile() : thumb;
    }

    public String getFile() {
        return IxnorioUtils.blankIfNull(file);
    }

    public String getDescricao() {
        return descricao == null ? "" : descricao;
    }

    public void setShowDescricao(boolean show) {
        showDescricao = show;
    }
}
