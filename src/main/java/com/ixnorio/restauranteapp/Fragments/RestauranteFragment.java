/*
 * Shows the details of the ItemRestaurante passed as a fragment argument, together with a
 * swipeable photo gallery and its tab strip. After the views are bound, setInfo fills the text
 * views and builds the gallery, but only when a restaurant was supplied. The call and map buttons
 * pass the phone number, or the name, location and coordinates, to library intent helpers.
 * FotosAdapter places the resource photos before the URL photos, and both kinds are loaded with
 * Glide.
 */
package com.ixnorio.restauranteapp.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixnorio.restauranteapp.Models.ItemRestaurante;
import com.ixnorio.restauranteapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class RestauranteFragment extends Fragment {

    @ViewById
    TextView nome, descricao, endereco, horario, local, telefone;
    @ViewById
    ViewPager pager;
    @ViewById
    SmartTabLayout tab;

    @FragmentArg
    ItemRestaurante restaurante;

    @AfterViews
    void init() {
        setInfo();
    }

    void setInfo() {
        // With no argument, the text views keep their layout contents and the pager gets no
        // adapter.
        if (restaurante != null) {
            nome.setText(restaurante.getNome());
            descricao.setText(restaurante.getDescricao());
            local.setText(restaurante.getLocal());
            endereco.setText(restaurante.getEndereco());
            telefone.setText(restaurante.getTelefone());
            horario.setText(restaurante.getHorario());

            setFotos();
        }
    }

    void setFotos() {
        // The adapter is set first so the tab strip attached on the next line has pages to show.
        pager.setAdapter(new FotosAdapter());
        tab.setViewPager(pager);
    }

    @Click
    void ligacaoClicked() {
        IxnorioUtils.phoneIntent(getActivity(), restaurante.getTelefone());
    }

    @Click
    void mapaClicked() {
        // The route label is the name and location joined by " - ", for example "Casa - Centro".
        IxnorioUtils.routeIntent(getActivity(), restaurante.getNome() + " - " + restaurante.getLocal(),
                restaurante.getLatitude(), restaurante.getLongitude());
    }

    public class FotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int i = 0;

            if (restaurante.getFotos() != null) {
               i += restaurante.getFotos().size();
            }

            if (restaurante.getFotosResId() != null) {
                i += restaurante.getFotosResId().size();
            }

            return i;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing by
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // resource photos come first, followed by the URL photos
            if (position >= restaurante.getFotosResId().size()) {
                Glide.with(RestauranteFragment.this).load(restaurante.getFotos().get(position - restaurante.getFotosResId().size())).asBitmap().into(iv);
            } else {
                Glide.with(RestauranteFragment.this).load(restaurante.getFotosResId().get(position)).asBitmap().into(iv);
            }

            container.addView(iv);

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the same ImageView that instantiateItem added for this page.
            container.removeView((ImageView) object);
        }
    }
}
