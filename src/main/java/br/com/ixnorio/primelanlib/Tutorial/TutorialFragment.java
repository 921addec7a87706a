/*
 * Displays one tutorial page: once its views are bound, it copies the title and text into two text
 * views and the two image resources into two image views through the shared utility helpers.
 */
package br.com.ixnorio.primelanlib.Tutorial;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_tutorial")
public class TutorialFragment extends Fragment {

    @ViewById TextView titulo;
    @ViewById TextView texto;
    @ViewById ImageView screen;
    @ViewById ImageView detail;

    /**
     * Filled from the fragment arguments set by the generated builder.
     */
    @FragmentArg TutorialPage page;

    @AfterViews
    public void init() {

        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        // Without a page the views keep whatever the layout defines.
        if (page != null) {
            IxnorioUtils.setTextView(page.getTitle(), titulo);
            IxnorioUtils.setTextView(page.getText(), texto);

            IxnorioUtils.setImageView(this, page.getResImage(), screen);
            IxnorioUtils.setImageView(this, page.getResDetail(), detail);
        }
    }
}
