/*
 * Shows one product passed in as an intent extra, with its category name as the toolbar title.
 * Name, price and description are filled first, and an image is loaded only when the product has
 * one. The complement categories are then appended as plain text views below the description.
 */
package com.ixnorio.restauranteapp.Activities;

import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnorio.restauranteapp.Models.CategoriaComplemento;
import com.ixnorio.restauranteapp.Models.Complemento;
import com.ixnorio.restauranteapp.Models.ItemProduto;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.Utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detalhes_produto)
public class DetalhesProdutoActivity extends BaseActivity {
    @Extra
    ItemProduto produto;
    @Extra
    String nomeCategoria;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView imagem;
    @ViewById
    TextView nome,descricao,preco;
    @ViewById
    LinearLayout layoutDescricao;

    @AfterViews
    void init() {
        initToolbar();
        setInfo();
    }

    void initToolbar(){
        toolbar.setTitle(nomeCategoria);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    void setInfo(){
        nome.setText(produto.getNome());
        // The format uses the default locale, so 1234.5 shows as "R$ 1,234.50" in an English
        // locale and "R$ 1.234,50" in a Brazilian one.
        preco.setText("R$ "+String.format("%,.2f",produto.getValor()));
        descricao.setText(produto.getDescricao());
        if(produto.hasImagem()) {
            // Height is fixed at 200dp and bounds adjustment is turned off, so centerCrop fills
            // that box instead of the view resizing to fit the picture.
            imagem.setMinimumHeight(Utils.dpToPx(this, 200));
            imagem.setMaxHeight(Utils.dpToPx(this, 200));
            imagem.setAdjustViewBounds(false);
            Glide.with(getApplicationContext()).load(produto.getImagem()).asBitmap().centerCrop().into(imagem);
        }
        setComplementos();
    }
    void setComplementos(){
        ArrayList<CategoriaComplemento> categoriasComplemento = produto.getCategorias();
        // A null or empty category list adds nothing, not even the heading.
        if(categoriasComplemento != null && !categoriasComplemento.isEmpty()){
            TextView tvTitulo = new TextView(this);
            tvTitulo.setText("Complementos");
            tvTitulo.setAllCaps(true);
            tvTitulo.setTypeface(null,Typeface.BOLD);
            layoutDescricao.addView(tvTitulo);
            // Views are appended in order: one bold heading, then for each category a bold name
            // preceded by a blank line, then one plain line per complement.
            for(CategoriaComplemento categoria: categoriasComplemento){
                TextView tvNome = new TextView(this);
                tvNome.setText("\n"+categoria.getNome());
                tvNome.setTypeface(null,Typeface.BOLD);
                layoutDescricao.addView(tvNome);
                ArrayList<Complemento> complementos = categoria.getComplementos();
                for(Complemento complemento:complementos){
                    TextView tv = new TextView(this);
                    tv.setText(complemento.getNome());
                    layoutDescricao.addView(tv);
                }
            }
        }
    }
}
