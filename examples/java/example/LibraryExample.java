/*
 * Drives three example screens through Robolectric in one test method. It covers the tutorial, the
 * photo screen with its grid, photo picker and gallery result, and the About screen opened from
 * it. Each stage taps views as a user would, idles the main looper so posted work runs, prints
 * what the screen shows and asserts it.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.About.AboutIxnorioActivity_;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.ixnorio.restauranteapp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the library example as a user would, printing what each part shows (one method: Parse starts once). */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        ExemploTutorialActivity tutorial = Robolectric.buildActivity(ExemploTutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        for (int i = 0; i < 3; i++) {
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>",
            // which finds the page now shown.
            View pagina = tutorial.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
            System.out.println("Tutorial page " + (i + 1) + "/" + pager.getAdapter().getCount() + ": " + texto(pagina, R.id.titulo)
                    + " - " + texto(pagina, R.id.texto) + " [" + texto(pager.getRootView(), R.id.proximoText) + "]");
            tutorial.findViewById(R.id.proximo).performClick();
            // Runs the page change posted by the click before the next pass checks getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Tutorial closed: " + tutorial.isFinishing());
        assertTrue(tutorial.isFinishing());

        ExemploFotosActivity fotos = Robolectric.buildActivity(ExemploFotosActivity.class).setup().get();
        int blocos = fotos.grid.getChildCount();
        // With 14 items the grid holds 2 blocks of 6 tiles; the second block's sixth tile is item
        // 6 + 6 = 12, so the toast reads "Foto 12".
        fotos.grid.getChildAt(blocos - 1).findViewById(R.id.img6).performClick();
        System.out.println("Grid of 14 items: " + blocos + " blocks of 6 tiles; last tile tapped: " + ShadowToast.getTextOfLatestToast());
        assertEquals(2, blocos);
        assertEquals("Foto 12", ShadowToast.getTextOfLatestToast());

        File jpeg = new File(fotos.getFilesDir(), "foto.jpg");
        FileOutputStream saida = new FileOutputStream(jpeg);
        // A 2048 × 1536 JPEG written to the app's files dir is the image the gallery result hands
        // back.
        Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
        fotos.foto.performClick();
        ListView opcoes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the chooser dialog is the gallery option; picking it starts an activity
        // for result, which the next line captures.
        opcoes.performItemClick(null, 1, 1);
        Intent galeria = shadowOf(fotos).getNextStartedActivityForResult().intent;
        System.out.println("foto tapped, " + opcoes.getAdapter().getItem(1) + ": " + galeria);
        // Delivers RESULT_OK with the file Uri back to the activity, which routes it by request
        // code to onGalleryResult.
        shadowOf(fotos).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // Polls for at most 300 × 50 ms = 15 s until the view has a controller, idling the looper
        // between sleeps.
        for (int i = 0; i < 300 && fotos.foto.getController() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String mostrada = ((AbstractDraweeController) fotos.foto.getController()).getId();
        System.out.println("foto shows " + mostrada + " (image set: " + fotos.foto.getHierarchy().hasImage() + ")");
        // The view must show the helper's own photo file, not the Uri the gallery handed back.
        assertEquals(Uri.fromFile(fotos.fotoHelper.getPhotoFile()).toString(), mostrada);
        assertTrue(fotos.foto.getHierarchy().hasImage());

        fotos.abrirSobre();
        Intent pedido = shadowOf(fotos).getNextStartedActivity();
        System.out.println("About started with " + pedido.getExtras());
        // Builds the About activity from the very intent abrirSobre started, so its extras reach
        // it.
        Activity sobre = Robolectric.buildActivity(AboutIxnorioActivity_.class, pedido).setup().get();
        TextView titulo = (TextView) sobre.findViewById(R.id.titlePrime);
        System.out.println("About shows: " + titulo.getText() + " / " + texto(titulo.getRootView(), R.id.text));
        assertEquals("Casa Exemplo, app da Ixnorio.", texto(titulo.getRootView(), R.id.text));
        assertEquals(sobre.getResources().getColor(R.color.colorAccent), titulo.getCurrentTextColor());
        // Each entry is a button label and the Uri scheme that the button's intent data must start
        // with, split on the space.
        String[] esperados = {"site http:", "telefone tel:", "endereco geo:"};
        int[] botoes = {R.id.site, R.id.telefone, R.id.endereco};
        for (int i = 0; i < 3; i++) {
            sobre.findViewById(botoes[i]).performClick();
            Intent it = shadowOf(sobre).getNextStartedActivity();
            System.out.println("About button " + esperados[i].split(" ")[0] + " starts " + it.getAction() + " " + it.getData());
            assertTrue(it.getDataString().startsWith(esperados[i].split(" ")[1]));
        }
    }

    private static String texto(View raiz, int id) {
        // Throws ClassCastException or NullPointerException when id does not name a TextView under
        // raiz.
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }
}
