/*
 * Drives the photo grid screen and the gallery it opens, using the abre and proxima helpers from
 * MenuPromocoesTest. The grid loads a first page of 11 items, a scroll to the end brings a second
 * page of 2, and that page is the last, so both loading indicators end hidden. Clicking the last
 * photo hands the whole list and its position to the gallery. The gallery is then rebuilt as after
 * a rotation and checked for a single pager, the kept position, download, share and close.
 */
package com.ixnorio.restauranteapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixnorio.restauranteapp.Activities.FotosActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import br.com.ixnorio.primelanlib.Gallery.GalleryActivity_;
import br.com.ixnorio.primelanlib.Gallery.GalleryImage;

import static com.ixnorio.restauranteapp.MenuPromocoesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FotosTest extends AppTest {


    @Test // Photos: the grid pages through the tag to its last page and stops; a photo opens the gallery
    @Config(qualifiers = "h400dp") // a first page taller than the grid by more than a row
    public void fotos() throws Exception {
        FotosActivity_ fotos = abre(FotosActivity_.class, null);
        GridView grade = fotos.findViewById(R.id.gridView);
        waitUntil(() -> grade.getAdapter() != null && grade.getCount() == 11);
        // Scrolling by a whole grid height reaches the end of the 11 loaded items.
        grade.scrollListBy(grade.getHeight()); // scrolled to the end, the grid asks for the next page
        waitUntil(() -> grade.getCount() == 13);
        // Selecting position 12 and idling the main looper settles the layout before the last
        // visible position is read.
        grade.setSelection(12);
        ShadowLooper.idleMainLooper();
        assertEquals(12, grade.getLastVisiblePosition());
        assertEquals(View.INVISIBLE, fotos.findViewById(R.id.progressScroll).getVisibility());
        assertEquals(View.GONE, fotos.findViewById(R.id.progressScrollGradient).getVisibility());
        shadowOf(grade).performItemClick(12);
        // proxima takes the started intent off the queue and checks that it targets the gallery.
        Intent i = proxima(fotos, GalleryActivity_.class);
        List<GalleryImage> lista = (List<GalleryImage>) i.getSerializableExtra("galleryImageList");
        assertEquals(13, lista.size());
        assertEquals(12, i.getIntExtra("position", -1));
        GalleryImage foto = lista.get(12);
        // Joining the URL and the caption lets one assertion check both fields of the last photo.
        assertEquals("http://restaurant-service.example/img/ig-1001.png " + "Fim de noite", foto.getFile() + " " + foto.getDescricao());

        // recreate destroys and rebuilds the activity with the same intent, as a configuration
        // change does; a second pager added on top would show as two children of main.
        GalleryActivity_ galeria = Robolectric.buildActivity(GalleryActivity_.class, i).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) galeria.findViewById(R.id.main)).getChildCount()); // one pager after a rotation
        ViewPager pager = galeria.findViewById(R.id.pager);
        assertEquals(12, pager.getCurrentItem());
        assertEquals(13, pager.getAdapter().getCount());
        galeria.findViewById(R.id.save).performClick();
        DownloadManager dm = (DownloadManager) galeria.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request must carry the photo's own URL.
        assertEquals(foto.getFile(), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        galeria.findViewById(R.id.share).performClick();
        // The share action starts a wrapping intent, and the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        waitUntil(() -> shadowOf(galeria).peekNextStartedActivity() != null);
        Intent envio = shadowOf(galeria).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        galeria.findViewById(R.id.close).performClick();
        assertTrue(galeria.isFinishing());
    }
}
