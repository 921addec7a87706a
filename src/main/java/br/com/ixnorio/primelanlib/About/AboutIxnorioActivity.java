/*
 * An about screen that fills a fixed layout with intent-supplied text, logo and colours, and turns
 * taps on the site, phone and address views into calls to IxnorioUtils. AndroidAnnotations binds
 * the views, extras and string resources before init runs, so init can style them directly. The
 * toolbar's up arrow closes the screen, and attachBaseContext wraps the context so Calligraphy can
 * apply its fonts.
 */
package br.com.ixnorio.primelanlib.About;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(resName = "activity_about_prime")
public class AboutIxnorioActivity extends AppCompatActivity {

    /**
     * Filled from the string resources whose names match the fields; the site and phone click
     * handlers pass them to IxnorioUtils.
     */
    @StringRes
    String ixnorioSite;

    @StringRes
    String ixnorioPhone;

    @ViewById
    TextView text;

    /**
     * Optional intent extras; when absent the int extras stay 0, which init treats as "not given"
     * and answers with a default.
     */
    @Extra
    String textAbout;

    @Extra
    int logoDrawableRes;

    @Extra
    int iconColorRes;

    @Extra
    int titleColorRes;

    @ViewById
    ImageView logo;

    @ViewById
    ImageView icWeb;

    @ViewById
    ImageView icTel;

    @ViewById
    ImageView icEndereco;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView titleContato;

    @ViewById
    TextView titlePrime;

    @AfterViews
    void init(){
        initToolbar();
        // Without a logo extra the logo image from the layout is kept.
        if(logoDrawableRes != 0){
            logo.setImageResource(logoDrawableRes);
        }

        if(textAbout != null)
            text.setText(textAbout);

       // MULTIPLY keeps the icon's shape and tints its pixels with the colour, so the black
       // fallback draws all three icons solid black.
       if(iconColorRes != 0){
           icWeb.setColorFilter(getResources().getColor(iconColorRes), android.graphics.PorterDuff.Mode.MULTIPLY);
           icTel.setColorFilter(getResources().getColor(iconColorRes), android.graphics.PorterDuff.Mode.MULTIPLY);
           icEndereco.setColorFilter(getResources().getColor(iconColorRes), android.graphics.PorterDuff.Mode.MULTIPLY);
       }else{
           icWeb.setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);
           icTel.setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);
           icEndereco.setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);
       }


        // Same rule as the icons: titles fall back to black when no colour resource was passed.
        if(titleColorRes != 0){
            titleContato.setTextColor(getResources().getColor(titleColorRes));
            titlePrime.setTextColor(getResources().getColor(titleColorRes));
        }else{
            titleContato.setTextColor(Color.parseColor("#000000"));
            titlePrime.setTextColor(Color.parseColor("#000000"));
        }
    }

    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Clears the title so the bar shows only the up arrow.
        getSupportActionBar().setTitle("");
    }

    /**
     * The up arrow enabled in initToolbar ends this activity.
     */
    @OptionsItem(android.R.id.home)
    public void homeSelected() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Bound by name to the view with id site, as telefoneClicked and enderecoClicked are to
     * telefone and endereco.
     */
    @Click
    void siteClicked(){
        IxnorioUtils.webIntent(this, ixnorioSite);
    }

    @Click
    void telefoneClicked(){
        IxnorioUtils.phoneIntent(this, ixnorioPhone);
    }

    @Click
    void enderecoClicked(){
        // Opens a route to the fixed coordinates held in IxnorioUtils, not to a value from the
        // strings.
        IxnorioUtils.routeIntent(this, "Example Company", IxnorioUtils.PRIME_LAT, IxnorioUtils.PRIME_LNG);
    }
}
