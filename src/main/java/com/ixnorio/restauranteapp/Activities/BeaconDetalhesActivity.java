/*
 * Shows the details of one beacon passed in as an intent extra: its title in the toolbar, its HTML
 * text rendered as styled text, and its image loaded by Glide. When the extra is missing, the
 * content views are left as laid out and only the back-navigation toolbar is set up.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Beacon.BeaconInfo;

import com.bumptech.glide.Glide;
import com.ixnorio.restauranteapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_beacon_detalhes)
public class BeaconDetalhesActivity extends BaseActivity {

    @Extra
    BeaconInfo beacon;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView imagem;
    @ViewById
    TextView textoHtml;

    @AfterViews
    void init() {
        if (beacon != null) {
            setTitle(beacon.titulo);
            // Html.fromHtml turns the markup into a styled span, so tags appear as formatting
            // rather than as raw text.
            textoHtml.setText(Html.fromHtml(beacon.html));
            Glide.with(getApplicationContext()).load(beacon.imagem).asBitmap().into(imagem);
        }
        initToolbar();
    }
    void initToolbar(){
        if (beacon != null)
            toolbar.setTitle(beacon.titulo);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
