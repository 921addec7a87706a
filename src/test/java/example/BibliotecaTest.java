/*
 * Tests of the library's AsymmetricGrid and photo helper as ExemploFotosActivity uses them, inside
 * Robolectric with the app and waitUntil from AppTest. jpeg writes a 2048x1536 JPEG and largura
 * reads back only its width, so each photo test checks that a gallery or camera photo reaches
 * fotoHelper as a new file 1024 wide while the source stays 2048. The camera test also rebuilds
 * the activity between the capture request and its result, so the pending output file must survive
 * recreation.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import br.com.ixnorio.primelanlib.AsymmetricGrid.AsymmetricItem;

import com.ixnorio.restauranteapp.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The library's grid and photo chooser as their caller, ExemploFotosActivity, uses them. */
public class BibliotecaTest extends AppTest {

    static void jpeg(File arquivo) throws Exception {
        FileOutputStream saida = new FileOutputStream(arquivo);
        // The 2048 width is the figure the assertions compare against; the resized copy must come
        // out at 1024, half of it.
        Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
    }

    static int largura(File arquivo) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read: decodeFile returns no bitmap and fills
        // outWidth and outHeight.
        opcoes.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(arquivo.getPath(), opcoes);
        return opcoes.outWidth;
    }

    @Test // Grid: a new list is drawn from its first item
    public void gradeNovaLista() {
        ExemploFotosActivity fotos = Robolectric.setupActivity(ExemploFotosActivity.class);
        ArrayList<AsymmetricItem> itens = new ArrayList<>();
        for (int i = 0; i < 6; i++) itens.add(new AsymmetricItem("file:///foto" + i + ".png", null));
        fotos.grid.setItems(itens);
        // Right after setItems, six items yield a single child view.
        assertEquals(1, fotos.grid.getChildCount());
    }

    @Test // Photo chooser: a gallery photo is resized into a new file, leaving the original whole; no file before that
    public void fotoDaGaleria() throws Exception {
        ExemploFotosActivity fotos = Robolectric.setupActivity(ExemploFotosActivity.class);
        File original = new File(fotos.getFilesDir(), "galeria.jpg");
        jpeg(original);
        fotos.fotoHelper.onGalleryResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        // Checked at once after onGalleryResult: the file is still null, so the resize finishes
        // later and nothing is exposed before it does.
        assertNull(fotos.fotoHelper.getPhotoFile());
        waitUntil(() -> fotos.fotoHelper.getPhotoFile() != null);
        // The source keeps its 2048 width, proving the helper wrote a new file instead of
        // shrinking the original.
        assertEquals(2048, largura(original));
        assertEquals(1024, largura(fotos.fotoHelper.getPhotoFile()));
    }

    @Test // Photo chooser: a photo taken while the screen was recreated still arrives
    public void fotoDaCameraAposRecriar() throws Exception {
        ActivityController<ExemploFotosActivity> tela = Robolectric.buildActivity(ExemploFotosActivity.class).setup();
        tela.get().getApplicationInfo().targetSdkVersion = 30; // the host has no MediaStore to scan the camera's file into
        tela.get().foto.performClick();
        // Item 0 of the chooser is the camera option, as shown by the result-for-intent read next.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        IntentForResult camera = shadowOf(tela.get()).getNextStartedActivityForResult();
        // The test plays the camera's part, writing a 2048-wide JPEG to the file Uri the helper
        // passed in EXTRA_OUTPUT.
        jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate destroys and rebuilds the activity, so the new instance's fotoHelper must
        // recover the pending file from saved state.
        ExemploFotosActivity fotos = tela.recreate().get();
        // receiveResult finds the request code from the recorded intent and delivers the result to
        // the new instance's onActivityResult.
        shadowOf(fotos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> fotos.fotoHelper.getPhotoFile() != null);
        assertEquals(1024, largura(fotos.fotoHelper.getPhotoFile()));
    }
}
