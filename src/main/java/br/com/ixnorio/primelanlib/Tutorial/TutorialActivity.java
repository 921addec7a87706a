/*
 * Shows a swipeable tutorial whose pages, layout, background and indicator drawables come from the
 * abstract hooks a subclass implements. onCreate sets the content view, and after the views are
 * bound init loads the page list, attaches an adapter that builds one fragment per page and, for
 * more than one page, builds dot indicators kept in step with the selected page. The skip button
 * closes the screen, and the next button advances until the last page, where it closes the screen
 * too.
 */
package br.com.ixnorio.primelanlib.Tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public abstract class TutorialActivity extends AppCompatActivity {

    // Declara as Views
    @ViewById protected LinearLayout tutorialBackground;
    @ViewById protected ViewPager pager;
    @ViewById protected LinearLayout viewPagerIndicators;
    @ViewById protected TextView proximoText;

    // Declara a Lista e o Adapter a ser utilizado na criação das Telas de Tutorial
    private MyPagerAdapter adapter;
    /**
     * Shared with MyPagerAdapter, which reads it live for its count, titles and fragments, so it
     * must be filled before the adapter is attached.
     */
    ArrayList<TutorialPage> telasList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A hook result of 0 means use the library's default tutorial layout; any layout used must
        // contain views whose ids match the @ViewById field names.
        int layoutRes = getLayoutResourceId();
        if (layoutRes == 0)
            setContentView(R.layout.activity_tutorial);
        else
            setContentView(layoutRes);
    }

    @AfterViews
    protected void init() {

        // A result of 0 leaves the background the layout already defines.
        int bgResId = getBackgroundResourceId();
        if (bgResId != 0)
            tutorialBackground.setBackgroundResource(bgResId);

        // Preenche a lista inicial de Telas utilizando o método particular que implementa a criação
        telasList.clear();
        // Clearing first means the list holds only the pages from the latest call to init, never
        // duplicates.
        telasList.addAll(getPagesInformation());

        // Cria o PageAdapter para controlar o comportamento do ViewPager, utilizando informação particular da lista de Telas
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        // Inclui o Adapter no ViewPager
        pager.setAdapter(adapter);

        // With zero or one page no indicators or listener are set up and the next button keeps its
        // layout text; with one page it finishes on the first tap because the next index 1 is not
        // below the count 1.
        if (adapter.getCount() > 1) {
            initIndicators(adapter.getCount());
            // Método para tratar mudanças de página do ViewPager
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicators(position);
                    // With 3 pages, position 2 shows "Fechar", matching proximoClicked, which
                    // finishes instead of advancing from that page.
                    proximoText.setText(position == adapter.getCount() - 1 ? "Fechar" : "Próximo");
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Highlights the starting page, since the listener only reacts to later page changes.
            updateIndicators(pager.getCurrentItem());
        }

    }

    public void initIndicators(int size) {

        LayoutInflater inflater = getLayoutInflater();
        // Removing old dots first keeps exactly one child per page, so child j stands for page j.
        viewPagerIndicators.removeAllViews();
        for (int i = 0; i < size; i++) {
            inflater.inflate(R.layout.indicator_item, viewPagerIndicators, true);
        }
    }

    /**
     * Relies on initIndicators having inflated one child per page; only the child at pos gets the
     * active drawable.
     */
    public void updateIndicators(int pos) {

        int size = pager.getAdapter().getCount();
        for (int j = 0; j < size; j++) {
            View indicator = viewPagerIndicators.getChildAt(j);
            indicator.setBackgroundResource(pos == j ? getActiveIndicatorResouceId() : getInactiveIndicatorResouceId());
        }
    }

    /**
     * Bound by naming convention to the view whose id is the method name without its "Clicked"
     * suffix.
     */
    @Click
    protected void pularClicked() {
        finish();
    }

    @Click
    protected void proximoClicked() {
        // With 3 pages, from index 1 the next index 2 is below 3 and the pager scrolls; from index
        // 2 the next index 3 is not, so the activity finishes.
        int nextItem = pager.getCurrentItem() + 1;
        if (nextItem < adapter.getCount())
            pager.setCurrentItem(nextItem, true);
        else
            finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply the default font to views inflated
        // here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Método abstrato de implementação por classes que utilizem a telas e Tutorial
    protected abstract ArrayList<TutorialPage> getPagesInformation();
    /**
     * Return 0 to use the default tutorial layout.
     */
    protected abstract int getLayoutResourceId();
    protected abstract int getActiveIndicatorResouceId();
    protected abstract int getInactiveIndicatorResouceId();
    /**
     * Return 0 to keep the layout's own background.
     */
    protected abstract int getBackgroundResourceId();

    /**
     * The fragment pager adapter keeps the fragments it creates in the fragment manager and calls
     * getItem only for positions it has no fragment for yet.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return telasList.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return telasList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // The builder stores the page as a fragment argument, which works because TutorialPage
            // is Serializable.
            return TutorialFragment_.builder().page(telasList.get(position)).build();
        }
    }
}
