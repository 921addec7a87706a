/*
 * Scans the QR code on a restaurant table and returns its text to the activity that started this
 * one. The scan button launches the ZXing scanner, limited to QR codes. onActivityResult turns the
 * scanner's reply into a result for the caller and always finishes the screen. Success is
 * RESULT_OK with the scanned text in the "qrcode" extra, and every other outcome is the result
 * code -10.
 */
package com.ixnorio.restauranteapp.Activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestApi.MyErrorHandler;
import com.ixnorio.restauranteapp.RestApi.Rest;
import com.ixnorio.restauranteapp.RestauranteApplication;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_mesa)
public class MesaActivity extends BaseActivity {
    @ViewById
    Button btnScan;
    @ViewById
    Toolbar toolbar;
    @App
    RestauranteApplication app;
    @RestService
    Rest rest;
    @Bean
    MyErrorHandler errorHandler;


    @AfterViews
    void init() {
        initToolbar();
    }

    @AfterInject
    void afterInject() {
        rest.setRestErrorHandler(errorHandler);
    }

    void initToolbar(){
        toolbar.setTitle(R.string.abrir_mesa);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * initiateScan hands off to the scanner activity. Its answer comes back through
     * onActivityResult below.
     */
    @Click
    void btnScanClicked() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("Focalize o QR Code da sua mesa.");
        integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
    }

    /**
     * parseActivityResult returns null when the result does not belong to the scanner. That case
     * is treated like a scan with no content.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if(result != null) {
            //Finalizou
            String content = result.getContents();
            Log.d("RESTAURANTE APP", String.valueOf(content));
            // Only non-empty content counts as a scan. A cancelled scan gives null contents and
            // falls through to -10.
            if(content != null && !content.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("qrcode", content);
                setResult(RESULT_OK, intent);
            } else {
                // -10 is this screen's "no code" result. The caller has to tell it apart from
                // RESULT_OK by the result code alone, because no extra is attached.
                setResult(-10);
            }
            finish();
        } else {
            setResult(-10);
            finish();
        }

    }


    @UiThread
    void showToast(int resId) {
        Toast.makeText(getBaseContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void showToast(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }
}
