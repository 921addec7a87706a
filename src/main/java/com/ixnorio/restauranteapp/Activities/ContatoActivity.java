/*
 * Shows the contact screen as two tabs over a ViewPager. AndroidAnnotations binds the views and
 * the tab titles, then init sets up the toolbar, gives the pager its adapter and links the tabs to
 * it. Page 0 holds the contact form and page 1 the event form.
 */
package com.ixnorio.restauranteapp.Activities;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnorio.restauranteapp.Fragments.ContatoEventoFragment_;
import com.ixnorio.restauranteapp.Fragments.ContatoFragment_;
import com.ixnorio.restauranteapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * Contact screen: one tab for the contact form and one for the event booking form.
 */
@EActivity(R.layout.activity_contato)
public class ContatoActivity extends BaseActivity {

    /**
     * Bound by field name to the view of the same id in activity_contato.
     */
    @ViewById
    TabLayout tab;
    @ViewById
    ViewPager pager;
    @ViewById
    Toolbar toolbar;

    /**
     * Loaded from the string array of the same name; getPageTitle reads positions 0 and 1, so the
     * array needs at least two entries.
     */
    @StringArrayRes
    String[] contatoAbas;

    @AfterViews
    void init() {
        initToolbar();
        // The adapter must be set before setupWithViewPager, which builds the tabs from its count
        // and page titles.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tab.setupWithViewPager(pager);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    void initToolbar() {
        toolbar.setTitle(R.string.contato_titulo);
        // The title is set before setSupportActionBar, and getSupportActionBar returns the toolbar
        // only after this call.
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
     * An inner class so getPageTitle can read the activity's contatoAbas; getItem builds a new
     * fragment on each call.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the event form; getCount keeps positions to 0 and 1.
            if (position == 0)
                return ContatoFragment_.builder().build();
            return ContatoEventoFragment_.builder().build();
        }
        @Override
        public int getCount() {
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return contatoAbas[position];
        }
    }
}
