/*
 * Supplies the three pages and the indicator drawables that TutorialActivity asks for, and wires
 * the views and clicks by hand. onCreate lets the superclass run first, assigns the inherited view
 * fields, attaches this class as the listener of the skip and next buttons, and only then calls
 * init().
 */
package example;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Tutorial.TutorialActivity;
import br.com.ixnorio.primelanlib.Tutorial.TutorialPage;

import com.ixnorio.restauranteapp.R;

import java.util.ArrayList;

/**
 * A caller's tutorial of three pages. TutorialActivity is abstract, so AndroidAnnotations makes no
 * TutorialActivity_; a caller using AA would annotate this class @EActivity to have its views and
 * clicks bound. This example is compiled without AA, so onCreate binds them.
 */
public class ExemploTutorialActivity extends TutorialActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need the content view in place, so they come after super.onCreate.
        tutorialBackground = (LinearLayout) findViewById(R.id.tutorialBackground);
        pager = (ViewPager) findViewById(R.id.pager);
        viewPagerIndicators = (LinearLayout) findViewById(R.id.viewPagerIndicators);
        proximoText = (TextView) findViewById(R.id.proximoText);
        findViewById(R.id.pular).setOnClickListener(this);
        findViewById(R.id.proximo).setOnClickListener(this);
        init();
    }

    @Override
    public void onClick(View view) {
        // Only pular and proximo have this listener, so any view other than pular counts as next.
        if (view.getId() == R.id.pular)
            pularClicked();
        else
            proximoClicked();
    }

    @Override
    protected ArrayList<TutorialPage> getPagesInformation() {
        // List order is page order; LibraryExample pages through these three by pressing next and
        // expects the activity to be finishing after the third.
        ArrayList<TutorialPage> paginas = new ArrayList<>();
        paginas.add(new TutorialPage("Cardápio", "Veja os pratos.", R.drawable.rock_burger_praia_da_costa, null));
        paginas.add(new TutorialPage("Promoções", "As ofertas de hoje.", R.drawable.rock_burger_shopping_vv, null));
        paginas.add(new TutorialPage("Mesa", "Chame o garçom.", R.drawable.rock_burguer_jardim_camburi, null));
        return paginas;
    }

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected int getActiveIndicatorResouceId() {
        return R.drawable.indicator_ativo;
    }

    @Override
    protected int getInactiveIndicatorResouceId() {
        return R.drawable.indicator_inativo;
    }

    @Override
    protected int getBackgroundResourceId() {
        return 0;
    }
}
