/*
 * Shows one promotion passed in as an intent extra. Once the views are bound, it sets up a toolbar
 * whose back arrow closes the screen, fills in the title and description, and starts loading the
 * promotion image with Glide. When the bitmap arrives, the container takes the image's dominant
 * colour and the spinner gives way to the image and info panel. If the load fails, a failure
 * message appears instead, and with no extra at all only that message is shown.
 */
package com.ixnorio.restauranteapp.Activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnorio.restauranteapp.Models.ItemPromocao;
import com.ixnorio.restauranteapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detalhes_promocao)
public class DetalhesPromocaoActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView imagem;
    @ViewById
    TextView  titulo;
    @ViewById
    TextView  descricao;
    @ViewById
    FrameLayout layout;
    @ViewById
    ProgressBar progress;
    @ViewById
    LinearLayout info;
    @ViewById
    TextView msgFail;
    /**
     * Filled from the launching intent and may be null, which setInfo handles by showing only the
     * failure message.
     */
    @Extra
    ItemPromocao promocao;

    @AfterViews
    void init(){
        initToolbar();
        setInfo();
    }

    void initToolbar() {
        toolbar.setTitle(R.string.detalhe_promo_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The getSupportActionBar calls below depend on this toolbar already being installed as
        // the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow just finishes this activity rather than navigating to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setInfo(){
        if(promocao != null){
            // Loaded as a raw Bitmap so the dominant colour can be computed from it. Using the
            // application context means the request is not tied to this activity's lifecycle.
            Glide
                    .with(getApplicationContext())
                    .load(promocao.getImagem())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            layout.setBackgroundColor(IxnorioUtils.getDominantColor(bitmap));
                            progress.setVisibility(View.GONE);
                            imagem.setImageBitmap(bitmap);

                            // The info panel is revealed only on a successful load, so on failure
                            // it stays as the layout defines it.
                            info.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The superclass handling is kept before the failure message is shown.
                            super.onLoadFailed(e, errorDrawable);
                            msgFail.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }
                    });

            // Text is set right away, without waiting for the image callback.
            titulo.setText(promocao.getTitulo());
            descricao.setText(promocao.getDescricao());
        }else{
            msgFail.setVisibility(View.VISIBLE);
        }
    }
}
