/*
 * Shows a grid of Instagram photos for a fixed tag and loads further pages as the user scrolls to
 * the end. initListFotos fetches the first page on a background thread and fills fotos and the
 * index-aligned galleryImages list. It stores the pagination cursor, then builds the adapter and
 * starts infinite scroll on the UI thread. Each scroll-triggered loadMore uses the cursor to fetch
 * the next page, appends it to both lists, clears isLoading and hands the new items to the
 * adapter. Appends to galleryImages and clicks that pass it to the gallery both lock on that list,
 * since they run on different threads.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Gallery.GalleryActivity_;
import br.com.ixnorio.primelanlib.Gallery.GalleryImage;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.ixnorio.restauranteapp.Models.ItemMidia;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.InstagramApi;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_fotos)
public class FotosActivity extends BaseActivity {

    /**
     * Attached to instagramApi in afterInject so REST errors go through this handler.
     */
    @Bean
    MyErrorHandler errorHandler;

    @RestService
    InstagramApi instagramApi;

    @ViewById
    GridView gridView;

    @ViewById
    TextView msgFail;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ProgressBar progress;

    @ViewById
    ProgressBar progressScroll;

    @ViewById
    FrameLayout progressScrollGradient;

    /**
     * Created only in setAdapter, so notifyNewList can run only after the first page is shown.
     */
    QuickAdapter<ItemMidia> adapter;

    ArrayList<ItemMidia> fotos = new ArrayList<ItemMidia>();
    /**
     * Kept in the same order as the grid, so a clicked grid position indexes straight into this
     * list.
     */
    ArrayList<GalleryImage> galleryImages = new ArrayList<GalleryImage>();
    /**
     * maisFotos doubles as a stop flag: hasLoadedAllItems treats null, like a missing or empty
     * cursor, as the end of the list.
     */
    ArrayList<ItemMidia> maisFotos = new ArrayList<ItemMidia>();

    /**
     * Pagination cursor for the next request; null or empty means there are no more pages.
     */
    String nextMaxTagId;

    /**
     * Set on the UI thread in onLoadMore and cleared by loadMore in the background. Mugen polls it
     * to avoid starting overlapping loads.
     */
    boolean isLoading = false;

    @AfterViews
    void init(){
        initToolbar();
        initListFotos();
    }

    /**
     * AndroidAnnotations runs this before the AfterViews method, so the error handler is in place
     * before the first fetch.
     */
    @AfterInject
    void afterInject(){
        instagramApi.setRestErrorHandler(errorHandler);
    }

    void initToolbar() {
        toolbar.setTitle(R.string.fotos);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs off the main thread because of the network call, so every view change goes through the
     * UiThread methods.
     */
    @Background
    void initListFotos(){
        String response = instagramApi.getPhotosByTag("rockburger", getString(R.string.instagram_client_id));

        // The spinner is hidden before parsing, so it disappears whether the load succeeds or
        // fails.
        doneProgress();

        try {
            if (response != null) {
                JSONObject responseJSON = new JSONObject(response);
                // A missing "data" array throws JSONException, which lands in the catch and shows
                // the failure message.
                JSONArray data = responseJSON.getJSONArray("data");

                fotos = ItemMidia.getListMidiasInstagram(data);
                // The last page has no cursor: nextMaxTagId becomes null, which ends the scroll.
                nextMaxTagId = responseJSON.getJSONObject("pagination").optString("next_max_tag_id", null);

                for(ItemMidia foto : fotos){
                    galleryImages.add(new GalleryImage(foto.getFotoUrl(), foto.getThumbnailUrl(), foto.getDescricao()));
                }

                setAdapter();

            }else{
                showFailMsg();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showFailMsg();
        }
    }

    @UiThread
    void showFailMsg(){
        msgFail.setVisibility(View.VISIBLE);
    }

    @UiThread
    void doneProgress(){
        progress.setVisibility(View.GONE);
    }

    @UiThread
    void setAdapter(){
        adapter = new QuickAdapter<ItemMidia>(this, R.layout.item_foto) {
            @Override
            protected void convert(BaseAdapterHelper helper, ItemMidia item) {
                // The grid shows thumbnails; the full photo URL is passed only to the gallery.
                helper.setImageUrl(R.id.imagem, item.getThumbnailUrl());
            }
        };

        adapter.clear();
        adapter.addAll(fotos);
        gridView.setAdapter(adapter);

        // Infinite scroll is started only after the first page is bound, so loadMore never runs
        // before the adapter exists.
        setInfiniteScroll();
    }

    @ItemClick
    void gridViewItemClicked(int position){
        // Uses the same lock as loadMore's append, so the gallery never receives the list halfway
        // through an append.
        synchronized (galleryImages) {
            GalleryActivity_.intent(this).galleryImageList(galleryImages).position(position).start();
        }
    }

    @Background
    void loadMore(){
        Log.d("EVENTOS APP", "Load More");
        // Reset first so a failed request adds nothing to the grid. For example, if page 2 returns
        // null, maisFotos stays empty and notifyNewList adds 0 items.
        maisFotos = new ArrayList<ItemMidia>();
        if((nextMaxTagId != null) && (!nextMaxTagId.isEmpty())) {
            String response = instagramApi.getPhotosByTagMax("rockburger", getString(R.string.instagram_client_id), nextMaxTagId);

            if (response != null) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    JSONArray data = responseJSON.getJSONArray("data");
                    maisFotos = ItemMidia.getListMidiasInstagram(data);
                    // Advancing the cursor makes the next call request the following page; a last
                    // page with no cursor ends scrolling.
                    nextMaxTagId = responseJSON.getJSONObject("pagination").optString("next_max_tag_id", null);

                    synchronized (galleryImages) {
                        for(ItemMidia foto : maisFotos){
                            galleryImages.add(new GalleryImage(foto.getFotoUrl(), foto.getThumbnailUrl(), foto.getDescricao()));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(maisFotos != null){
                if(fotos != null){
                    fotos.addAll(maisFotos);
                }
            }

            // Cleared before the UI update, so Mugen may trigger the next page as soon as it
            // checks again.
            isLoading = false;
            notifyNewList();
        }
    }

    @UiThread
    void notifyNewList(){
        if(maisFotos != null){
            adapter.addAll(maisFotos);
        }
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the grid does
        // not shift.
        progressScroll.setVisibility(View.INVISIBLE);
    }

    void setInfiniteScroll(){
        MugenCallbacks callbacks = new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                Log.d("EVENTOS APP", "On Load More");
                // Set before the background call, so repeated scroll callbacks are ignored until
                // loadMore finishes.
                isLoading = true;
                progressScroll.setVisibility(View.VISIBLE);
                loadMore();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                boolean hasLoadedAllItems = false;
                if(maisFotos == null || nextMaxTagId == null || nextMaxTagId.isEmpty()){
                    hasLoadedAllItems = true;
                    // The fade overlay under the scroll indicator is removed once the end is
                    // reached, since no more loads will follow.
                    progressScrollGradient.setVisibility(View.GONE);
                }
                return hasLoadedAllItems;
            }
        };
        // An offset of 0 means the next page starts loading only when the very last grid item is
        // reached.
        Mugen.with(gridView, callbacks).start().loadMoreOffset(0);
    }
}
