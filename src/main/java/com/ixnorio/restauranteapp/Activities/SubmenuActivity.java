/*
 * Shows one category's menu as an expandable list. Each subcategory is a group that is always
 * expanded and cannot be collapsed, and its products are the children. Products attached directly
 * to the category appear above the groups as list header views. The category arrives as an intent
 * extra and is read by both the toolbar and the inner adapter, which builds every product row
 * through one shared method. Tapping any product row, grouped or header, opens the product detail
 * screen with that product and the category name, while the toolbar's up arrow just finishes the
 * activity.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorio.restauranteapp.Models.Categoria;
import com.ixnorio.restauranteapp.Models.ItemProduto;
import com.ixnorio.restauranteapp.Models.Subcategoria;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.Utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_submenu)
public class SubmenuActivity extends BaseActivity{

    /**
     * Filled from the launching intent and read by every method here, so it must be non-null
     * before the views are set up.
     */
    @Extra
    Categoria categoria;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ExpandableListView listView;

    ExpandableAdapter adapter;
    ArrayList<ItemProduto> listaProdutos;

    /**
     * Runs once the layout views are bound, so toolbar and listView are non-null from here on.
     */
    @AfterViews
    void init(){
        initToolbar();
        initLista();
    }

    void initToolbar(){
        toolbar.setTitle(categoria.getNome());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation arrow closes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void initLista(){
        listaProdutos = categoria.getTodosProdutos();
        adapter = new ExpandableAdapter();

        //Adiciona produtos sem categoria
        adapter.addProdutosSemCategoria();

        // Header views were added before the adapter is set, which older Android list views
        // require; on those versions adding headers after setAdapter throws.
        listView.setAdapter(adapter);

        //Expande todos os grupos por padrao
        for(int i=0; i< adapter.getGroupCount(); i++){
            // The loop bound comes from the adapter, so a category with no subcategories expands
            // nothing.
            listView.expandGroup(i);
        }

        //Impede que o usuario pressione um grupo
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so groups stay expanded and cannot be
                // collapsed.
                return true;
            }
        });
    }


    /**
     * Reads groups and children from categoria on every call rather than keeping its own copy.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null subcategory list counts as empty, giving zero groups.
            return categoria.getSubcategorias() == null ? 0: categoria.getSubcategorias().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Zero children when either the subcategory list or that subcategory's product list is
            // null.
            return categoria.getSubcategorias() == null ? 0 :
                    (categoria.getSubcategorias().get(groupPosition).getProdutos() == null ?
                    0 : categoria.getSubcategorias().get(groupPosition).getProdutos().size());
        }

        @Override
        public Object getGroup(int groupPosition) {
            // No null check here; the list only asks for positions below getGroupCount, which is
            // zero when the list is null.
            return categoria.getSubcategorias().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return  categoria.getSubcategorias().get(groupPosition).getProdutos().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Example: group 1 child 2 and group 2 child 1 both give 3; hasStableIds below returns
            // false.
            return groupPosition+childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.item_subcategoria, null);
            TextView txtNome = (TextView) v.findViewById(R.id.nome);
            Subcategoria subcategoria = (Subcategoria) getGroup(groupPosition);
            txtNome.setText(subcategoria.getNome());
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ItemProduto item = (ItemProduto) getChild(groupPosition, childPosition);

            return getChildView(item);
        }

        /**
         * Builds the row for both grouped children and header products, so both look and behave
         * the same.
         */
        public View getChildView(final ItemProduto item) {

            View v = getLayoutInflater().inflate(R.layout.item_produto, null);

            TextView txtNome = (TextView) v.findViewById(R.id.nome);
            TextView txtDesc = (TextView) v.findViewById(R.id.descricao);
            TextView txtValor = (TextView) v.findViewById(R.id.valor);
            ImageView imagem = (ImageView) v.findViewById(R.id.imagem);

            txtNome.setText(item.getNome());
            // Formatted with the default locale, two decimals and grouping: 1234.5 becomes "R$
            // 1.234,50" under a Brazilian locale or "R$ 1,234.50" under a US one.
            txtValor.setText("R$ "+String.format("%,.2f", item.getValor()));
            v.setMinimumHeight(Utils.dpToPx(getBaseContext(), 60));

            // The description view becomes visible only when the product has one; otherwise it
            // keeps the visibility set in the layout.
            if(item.hasDescricao()) {
                txtDesc.setText(item.getDescricao());
                txtDesc.setVisibility(View.VISIBLE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Abre detalhe do produto
                    DetalhesProdutoActivity_.intent(SubmenuActivity.this).produto(item).nomeCategoria(categoria.getNome()).start();
                }
            });

            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; row clicks come from the listener set on each row view
            // instead.
            return false;
        }

        /**
         * Adds one header per product attached directly to the category, in list order, and does
         * nothing when that list is null; it must run before listView.setAdapter.
         */
        public void addProdutosSemCategoria(){
            if(categoria.getProdutos() != null){
                for(ItemProduto produto: categoria.getProdutos()){
                    View v = getChildView(produto);
                    listView.addHeaderView(v);
                }
            }
        }

    }

}
