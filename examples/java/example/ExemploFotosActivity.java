/*
 * Builds a screen in code with a photo view on top and a scrolling asymmetric grid below, fills
 * the grid with fourteen tappable items, then hands the activity to PhotoChooserHelper_. The
 * helper follows the activity's lifecycle: it receives the views, restores and saves its state
 * through the activity's bundles, and is given camera and gallery results by request code.
 * abrirSobre opens the About screen with fixed text, logo and colours.
 */
package example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.About.AboutIxnorioActivity_;
import br.com.ixnorio.primelanlib.AsymmetricGrid.AsymmetricGridView;
import br.com.ixnorio.primelanlib.AsymmetricGrid.AsymmetricItem;
import br.com.ixnorio.primelanlib.PhotoChooser.PhotoChooserHelper;
import br.com.ixnorio.primelanlib.PhotoChooser.PhotoChooserHelper_;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnorio.restauranteapp.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;

/** A caller's screen: a photo (foto) picked with PhotoChooserHelper, a grid of 14 items, the About screen. */
public class ExemploFotosActivity extends AppCompatActivity implements HasViews {

    SimpleDraweeView foto;
    AsymmetricGridView grid;
    PhotoChooserHelper_ fotoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrescoStandIn.initialize(this);
        foto = new SimpleDraweeView(this);
        // The view is built in code, so this id is what lets a findViewById lookup through this
        // HasViews activity reach it.
        foto.setId(R.id.foto);
        grid = new AsymmetricGridView(this);
        grid.setOrientation(LinearLayout.VERTICAL);
        ScrollView rolagem = new ScrollView(this);
        rolagem.addView(grid);
        LinearLayout tela = new LinearLayout(this);
        tela.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT for the width; the photo is 400 px tall.
        tela.addView(foto, -1, 400);
        tela.addView(rolagem);
        setContentView(tela);

        ArrayList<AsymmetricItem> itens = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            // Copied into a final local on each pass so each listener keeps its own label, e.g.
            // the twelfth item toasts "Foto 12".
            final String nome = "Foto " + i;
            itens.add(new AsymmetricItem("android.resource://" + getPackageName() + "/" + R.drawable.rock_burger_praia_da_costa,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(ExemploFotosActivity.this, nome, Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
        grid.setItems(itens);

        // The helper gets the views before it restores state from the bundle, which is null on a
        // first launch.
        fotoHelper = PhotoChooserHelper_.getInstance_(this);
        fotoHelper.onViewChanged(this);
        fotoHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fotoHelper.onSaveInstanceState(outState);
    }

    void abrirSobre() {
        AboutIxnorioActivity_.intent(this).textAbout("Casa Exemplo, app da Ixnorio.").logoDrawableRes(R.drawable.rock_burger_shopping_vv)
                .iconColorRes(R.color.colorPrimary).titleColorRes(R.color.colorAccent).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are two separate checks, so any other request code is handled by the superclass
        // alone.
        if (requestCode == PhotoChooserHelper.CAMERA_REQUEST)
            fotoHelper.onCameraResult(resultCode);
        if (requestCode == PhotoChooserHelper.GALERIA_REQUEST)
            fotoHelper.onGalleryResult(resultCode, data);
    }
}
