package br.com.ixnorio.primelanlib.Gallery;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.ixnorio.primelanlib.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one image pager in a fragment; both extras are passed on to the fragment unchanged.
 */
@EActivity(resName = "activity_gallery")
public class GalleryActivity extends AppCompatActivity {

    @Extra
    ArrayList<GalleryImage> galleryImageList;
    @Extra
    Integer position;

    /**
     * Runs after the views are bound, so the container R.id.main exists when the fragment is
     * added; after a rotation the retained fragment is already there.
     */
    @AfterViews
    public void showPhoto() {
        if (getFragmentManager().findFragmentById(R.id.main) != null)
            return;
        PhotoFragment photoFragment = PhotoFragment_.builder()
                .galleryImageList(galleryImageList)
                .position(position)
                .build();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main, photoFragment);
        // Back-stacked; onBackPressed finishes the activity instead of leaving it empty.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Click(resName = "closeButton")
    public void closeButton() {
        Log.e("back", "clicou");
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
