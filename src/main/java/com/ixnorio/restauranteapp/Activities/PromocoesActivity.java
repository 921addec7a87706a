/*
 * Shows the promotions that are currently in effect and opens a promotion's details on tap.
 * getPromocoes fetches the list on a background thread, hides the spinner and then either builds
 * the adapter or shows the failure message on the UI thread. setAdapter keeps only promotions
 * whose start/end interval IxnorioUtils.isDateIntervalCurrent accepts. For that reason, list
 * positions follow the adapter and not the full promocoes list.
 */
package com.ixnorio.restauranteapp.Activities;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.ixnorio.restauranteapp.Models.ItemPromocao;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.ResponsePromocoes;
import com.ixnorio.restauranteapp.RestApi.Rest;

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

@EActivity(R.layout.activity_promo)
public class PromocoesActivity extends BaseActivity {
    @ViewById
    ListView listPromocoes;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ProgressBar progress;
    @ViewById
    TextView msgFail;

    @RestService
    Rest rest;
    @Bean
    MyErrorHandler errorHandler;

    /**
     * promocoes holds every promotion the server returned. adapter holds only the current ones,
     * and the item-click handler reads from it by position.
     */
    ArrayList<ItemPromocao> promocoes;
    QuickAdapter<ItemPromocao> adapter;

    @AfterViews
    void init() {
        initToolbar();
        getPromocoes();
    }

    @AfterInject
    void afterInject() {
        rest.setRestErrorHandler(errorHandler);
    }

    void initToolbar() {
        toolbar.setTitle(R.string.promo_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The blocking REST call runs here off the UI thread. The spinner is hidden before the reply
     * is checked, so it disappears on failure too.
     */
    @Background
    void getPromocoes() {
        ResponsePromocoes response = rest.getPromocoes();
        doneProgress();
        if(response != null) {
            promocoes = response.getPromotions();
            setAdapter();
        } else {
            showFailMsg();
        }

    }

    @UiThread
    void showFailMsg() {
        msgFail.setVisibility(View.VISIBLE);
    }
    /**
     * Example: if the server returns 5 promotions and 2 fall within their date range, the adapter
     * holds 2 rows and the log reads "promoções: 5 / promoções atuais: 2". A reply whose list is
     * null shows msgFail and leaves the adapter empty.
     */
    @UiThread
    void setAdapter() {
        adapter = new QuickAdapter<ItemPromocao>(this, R.layout.item_promocao) {
            @Override
            protected void convert(final BaseAdapterHelper helper, ItemPromocao item) {
                Log.d("RESTAURANTE APP", helper.getPosition()+" "+item.getImagem());
                final ImageView iv = helper.getView(R.id.imagem);
                // A recycled row hides the badge until its own image arrives; the view target
                // cancels the row's earlier load.
                helper.getView(R.id.open).setVisibility(View.GONE);
                // Glide caches images on disk with DiskCacheStrategy.ALL. The custom target sets
                // the bitmap itself and only then shows the "open" badge, so a row displays the
                // badge only after its own image has loaded.
                Glide
                        .with(PromocoesActivity.this.getApplicationContext())
                        .load(item.getImagem())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(iv) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv.setImageBitmap(resource);
                                helper.getView(R.id.open).setVisibility(View.VISIBLE);

                            }
                        });
            }
        };

        if(promocoes != null) {
            for (ItemPromocao promo : promocoes) {
                // The promotion's start and end values go to isDateIntervalCurrent, and only
                // promotions it accepts are added.
                if (IxnorioUtils.isDateIntervalCurrent(promo.getStartAt(), promo.getEndAt())) {
                   adapter.add(promo);
                }
            }
        } else {
            showFailMsg();
        }

        Log.d("RESTAURANTE APP", "promoções: " + (promocoes != null ? promocoes.size() : 0) + " / promoções atuais: " + adapter.getCount());
        listPromocoes.setDividerHeight(0);
        listPromocoes.setAdapter(adapter);

    }

    @ItemClick
    void listPromocoesItemClicked(int position) {
        // A lista mostra só as promoções vigentes, então o item vem do adapter
        DetalhesPromocaoActivity_.intent(this).promocao(adapter.getItem(position)).start();
    }

    @UiThread
    void doneProgress() {
        progress.setVisibility(View.GONE);
    }

}
