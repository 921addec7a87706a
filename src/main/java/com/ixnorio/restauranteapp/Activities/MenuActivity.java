/*
 * Lists the restaurant's menu categories and opens a category's sub-menu on tap. getCardapio
 * fetches the menu on a background thread for BuildConfig.ID_RESTAURANTE and keeps the reply in
 * cardapio. populateAdapter then builds the list on the UI thread. init triggers a fetch directly,
 * and initList triggers another only when Utils.isConnected reports a connection, otherwise
 * showing a toast.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.ixnorio.restauranteapp.BuildConfig;
import com.ixnorio.restauranteapp.Models.Categoria;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.ResponseCardapio;
import com.ixnorio.restauranteapp.RestApi.Rest;
import com.ixnorio.restauranteapp.Utils.Utils;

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

@EActivity(R.layout.activity_menu)
public class MenuActivity extends BaseActivity {

    @ViewById
    ListView listView;
    @ViewById
    ProgressBar progress;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView msgFail;

    @RestService
    Rest rest;
    @Bean
    MyErrorHandler errorHandler;

    /**
     * Last fetched menu reply, null until the first fetch returns. The item-click handler reads
     * categories from it by position.
     */
    ResponseCardapio cardapio;
    /**
     * Rows to display. It starts as an empty list and is replaced only by a successful reply.
     */
    ArrayList<Categoria> listaCategorias;

    @AfterInject
    void afterInject() {
        rest.setRestErrorHandler(errorHandler);
    }

    @AfterViews
    void init() {
        initToolbar();
        initList();
        getCardapio();
    }

    /**
     * The row position indexes the reply's category list directly. This matches the rows because
     * populateAdapter fills the adapter from that same list on success.
     */
    @ItemClick
    void listViewItemClicked(int position) {
        SubmenuActivity_.intent(this).categoria(cardapio.getCategorias().get(position)).start();
    }

    void initToolbar(){
        toolbar.setTitle(R.string.menu);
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

    void initList() {
        listaCategorias = new ArrayList<>();
        if(Utils.isConnected(this)) {
            getCardapio();
        } else Toast.makeText(getBaseContext(), R.string.msg_connect_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * The blocking REST call runs here off the UI thread. Its result is stored in the field before
     * populateAdapter is posted to read it.
     */
    @Background
    void getCardapio() {
        cardapio = rest.getCardapio(BuildConfig.ID_RESTAURANTE);
        populateAdapter();
    }

    /**
     * Only a non-null reply whose status is 1 counts as success. Any other reply shows msgFail and
     * keeps the current listaCategorias, which is empty unless an earlier call succeeded. Each
     * call builds a fresh adapter. Each row gets the category name, and Glide loads the category
     * image as a bitmap into cat_foto.
     */
    @UiThread
    void populateAdapter() {
        progress.setVisibility(View.GONE);
        if (cardapio != null && cardapio.getStatus() == 1) {
            listaCategorias = cardapio.getCategorias();
        } else {
            msgFail.setVisibility(View.VISIBLE);
        }

        QuickAdapter<Categoria> adapter = new QuickAdapter<Categoria>(MenuActivity.this, R.layout.item_categoria) {
            @Override
            protected void convert(BaseAdapterHelper helper, Categoria item) {
                helper.setText(R.id.cat_nome, item.getNome());
                Glide
                        .with(getApplicationContext())
                        .load(item.getImagem())
                        .asBitmap()
                        .into((ImageView) helper.getView(R.id.cat_foto));
            }
        };
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        adapter.clear();
        adapter.addAll(listaCategorias);
    }

}
