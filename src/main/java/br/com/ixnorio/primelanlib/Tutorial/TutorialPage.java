/*
 * Holds the title, text and two image resource ids of one tutorial page; it is Serializable so it
 * can travel as a fragment argument.
 */
package br.com.ixnorio.primelanlib.Tutorial;

import java.io.Serializable;

public class TutorialPage implements Serializable {
    String title;
    String text;

    /**
     * Boxed, so a page can leave either image as null.
     */
    Integer resImage;
    Integer resDetail;

    public TutorialPage(String title, String text, Integer resImage, Integer resDetail) {
        this.title = title;
        this.text = text;
        this.resImage = resImage;
        this.resDetail = resDetail;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Integer getResImage() {
        return resImage;
    }

    public Integer getResDetail() {
        return resDetail;
    }
}
