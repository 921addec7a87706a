/*
 * Shows an about screen as a tabbed pager with one page per restaurant location. After the views
 * are injected, the toolbar is set up first. A fixed list of four entries is then built from five
 * parallel string-array resources: each entry takes the same index from every array, plus one
 * drawable. The pager adapter is attached only once that list exists, because the adapter reads
 * the list for its page count, its page fragments and its tab titles.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ixnorio.restauranteapp.Fragments.RestauranteFragment_;
import com.ixnorio.restauranteapp.Models.ItemRestaurante;
import com.ixnorio.restauranteapp.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewById
    TabLayout tab;
    @ViewById
    ViewPager pager;
    @ViewById
    Toolbar toolbar;

    @StringArrayRes
    String[] sobreLocal, sobreEndereco, sobreDescricao, sobreTelefone, sobreHorario;

    String sobreTitulo = "Casa Exemplo";

    /**
     * Filled only by getRestaurantes. It stays null until then, so any adapter call made earlier
     * would throw.
     */
    ArrayList<ItemRestaurante> restaurantes;

    @AfterViews
    void init() {
        this.initToolbar();
        // Runs after the toolbar is set up and ends by attaching the pager, so the pager has no
        // adapter until this call returns.
        getRestaurantes();
    }

    void initToolbar() {
        toolbar.setTitle(R.string.about);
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

    /**
     * Entries are added in a fixed order, and that order becomes the tab order. Entry i takes
     * element i of each array and the i-th drawable, with null as the seventh argument and two
     * fixed numeric values at the end.
     */
    void getRestaurantes() {
        Log.d("RESTAURANTE APP",sobreTitulo);
        restaurantes = new ArrayList<>();

        ArrayList<Integer> fotos1 = new ArrayList<>();
        fotos1.add(R.drawable.rock_burguer_praia_do_canto);
        restaurantes.add(new ItemRestaurante(sobreTitulo,sobreLocal[0],sobreDescricao[0],sobreHorario[0],sobreTelefone[0],sobreEndereco[0],null,fotos1,-20.3000288,-40.2966247));

        ArrayList<Integer> fotos2 = new ArrayList<>();
        fotos2.add(R.drawable.rock_burguer_jardim_camburi);
        restaurantes.add(new ItemRestaurante(sobreTitulo,sobreLocal[1],sobreDescricao[1],sobreHorario[1],sobreTelefone[1],sobreEndereco[1],null,fotos2,-20.2619131,-40.2695585));

        ArrayList<Integer> fotos3 = new ArrayList<>();
        fotos3.add(R.drawable.rock_burger_praia_da_costa);
        restaurantes.add(new ItemRestaurante(sobreTitulo,sobreLocal[2],sobreDescricao[2],sobreHorario[2],sobreTelefone[2],sobreEndereco[2],null,fotos3,-20.3444799,-40.2849578));

        ArrayList<Integer> fotos4 = new ArrayList<>();
        fotos4.add(R.drawable.rock_burger_shopping_vv);
        restaurantes.add(new ItemRestaurante(sobreTitulo,sobreLocal[3],sobreDescricao[3],sobreHorario[3],sobreTelefone[3],sobreEndereco[3],null,fotos4,-20.352579,-40.2979831));

        // Called last so the adapter never sees a partly filled list.
        setViewPager();
    }
    void setViewPager() {
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Creates one tab per adapter page, titled by getPageTitle.
        tab.setupWithViewPager(pager);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

        // Tapping a tab moves the pager to the same index, the reverse of the page-change listener
        // added above.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A state adapter builds pages on demand and can drop off-screen fragments, so getItem must be
     * able to rebuild any page from the list alone.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for the entry at this position each time the pager asks for
            // one.
            return RestauranteFragment_.builder().restaurante(restaurantes.get(position)).build();
        }
        @Override
        public int getCount() {
            return restaurantes.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return restaurantes.get(position).getLocal();
        }
    }
}
