package br.com.ixnorio.primelanlib.Beacon;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EService;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Service utilizada para detectar os beacons próximos.
 * Para utilizar a service é necessário realizar os seguintes passos:
 * 1 - Criar uma service que estenda esta classe.
 * 2 - Adicionar a service no AndroidManifest.xml
 * 3 - Implementar os métodos abstratos O service trabalha da seguinte forma:
 *      - Faz o scan dos beacons próximos de acordo com a UUID definida no "getBeaconUUID"
 *      - Quando encontra um beacon, compara o Major com o método "getBeaconMajor".
 *      Caso seja o mesmo, faz o request na URL definida em "getBeaconWSUrl"
 *      - Se nenhum beacon é alcançado dentro do tempo (BEACON_TIME_OUT), o beacon mais próximo é descartado
 *      - Ao encontrar um beacon e fizer o request no servidor (definido na URL "getBeaconWSUrl"),
 *      a service passa o resultado para o método "onBeaconRequestFinished"
 */
@EService
public abstract class BeaconScanService extends Service implements BeaconConsumer, RangeNotifier {

    protected static final String TAG = BeaconScanService.class.getSimpleName();
    protected BeaconManager beaconManager;

    //Tempo máximo para o sistema desconsiderar um beacon encontrado
    protected int BEACON_TIME_OUT = 20000;

    // Instante em que um beacon foi localizado pela última vez
    protected long lastBeaconSight = 0;

    Gson gson = new Gson();
    Beacon closestBeacon = null;

    /**
     *
     * @return Aplicaçao principal * ex: (.App.getInstance())
     */
    protected abstract Application getApplicationInstance();

    /**
     *
     * @return UUID da região de beacons
     */
    protected abstract String getBeaconUUID();

    /**
     *
     * @return URL do webservice, formatada com o id do cliente e o Minor do beacon
     */
    protected abstract String getBeaconWSUrl();

    /**
     * Major do beacon (Campo Major ou Major. Não depende da UUID). ex: BeaconMajor=1
     */
    protected abstract int getBeaconMajor();

    /**
     * Cliente da aplicação * ex: getBeaconClient (App.CLIENT)
     */
    protected abstract String getBeaconClientId();

    /**
     * Chamado apos a resposta do servidor com o objeto do tipo BeaconInfo convertido
     * @param info : BeaconInfo : objeto convertido a partir do JSON retornado pelo servidor
     */
    protected abstract void onBeaconRequestFinished(BeaconInfo info);

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "OnBind");
        // Binding always throws, so this service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e(TAG, "OnStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @AfterInject
    public void afterInject() {
        // Settings and the parser go on this shared manager before bind, so they are in place when
        // onBeaconServiceConnect starts ranging.
        beaconManager = BeaconManager.getInstanceForApplication(getApplicationInstance());

        // Define os intervalos de scan.
        beaconManager.setBackgroundScanPeriod(1000);
        // Foreground cycle: scan 1000 ms, then pause 5000 ms. In the background only the scan
        // length is changed.
        beaconManager.setForegroundBetweenScanPeriod(5000);
        beaconManager.setForegroundScanPeriod(1000);

        // Adiciona o layout de beacons iBeacon
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        beaconManager.bind(this);
    }

    @Override
    public void onDestroy() {
        beaconManager.unbind(this);
        super.onDestroy();
        Log.e(TAG, "OnDestroy");
    }

    @Override
    public void onBeaconServiceConnect() {
        Log.e(TAG, "OnBeaconServiceConnect");

        // The notifier is set before ranging starts so the first callback is not missed.
        beaconManager.setRangeNotifier(this);
        try {
            // Null major and minor match any value under this UUID. A UUID that does not parse is
            // only printed, and no ranging happens.
            Region region = new Region("Beacon Region", Identifier.parse(getBeaconUUID()), null, null);
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        // Called once per scan cycle, also with an empty collection.
        Log.e(TAG, beacons.size() + " beacons da região " + region.getUniqueId() + " identificados.");
        long now = System.currentTimeMillis();

        Beacon aux = null;
        for (Beacon beacon : beacons) {
            // Takes the smallest estimated distance. On a tie the first beacon seen wins.
            if (aux == null || beacon.getDistance() < aux.getDistance()) {
                aux = beacon;
            }
        }

        if(aux != null) {
            lastBeaconSight = now;
            if (closestBeacon == null) {
                beaconChanged(aux);
            } else  if (!closestBeacon.getId3().equals(aux.getId3())) {
                beaconChanged(aux);
            } else {
                /**
                 * O beacon mais próximo já foi identificado anteriormente.
                 * Atualiza a instância caso os valores de distância tenham mudado.
                 */
                Log.e(TAG, "O beacon mais próximo não mudou.");
                // The instance is refreshed with no new request.
                closestBeacon = aux;
            }
        } else if(closestBeacon != null) {
            // Clearing happens only on cycles with no beacons. Last sight at t=0 keeps the beacon
            // until t=20000 ms; after that, seeing it again starts a new request.
            if(now - lastBeaconSight > BEACON_TIME_OUT) {
                closestBeacon = null;
                Log.e(TAG, "Passou o tempo.");

            } else {
                Log.e(TAG, "Ainda não passou o tempo.");
            }

        } else {
            Log.e(TAG, "Não havia nenhum beacon próximo e continua não havendo.");
        }
    }

    public void beaconChanged(Beacon b) {
        // Stored even when its major does not match. A nearer beacon with another major still
        // counts as closest, but no request is made for it.
        closestBeacon = b;
        Log.e(TAG, "O beacon mais próximo agora é: " + closestBeacon.getId2() + "/" + closestBeacon.getId3() + " - " + closestBeacon.getDistance() + "m de distância.");
        Log.d("EVENTOS APP", "Beacon Major " + getBeaconMajor());
        if (closestBeacon.getId2().toString().equals(String.valueOf(getBeaconMajor()))) {
            // Buscar dados do beacon sob o demanda
            getDataByBeacon(closestBeacon);
        }
    }

    private void getDataByBeacon(Beacon beacon) {
        // The template's first placeholder gets the client id and the second the beacon's minor.
        String url = String.format(getBeaconWSUrl(), getBeaconClientId(), beacon.getId3().toString());
        Log.e(TAG, "Requisição " + url);
        // Each change starts its own task. Results arrive in completion order, not request order.
        new BeaconAsyncTask(this, beacon).execute(url);
    }

    class BeaconAsyncTask extends AsyncTask<String, Void, String> {

        Context context;
        Beacon beacon;

        public BeaconAsyncTask(Context context, Beacon b) {
            this.context = context;
            this.beacon = b;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e(TAG, "doinbackground = " + strings[0]);
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(strings[0]);
                HttpResponse response = httpclient.execute(httpGet);

                //verifica o response code
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    return data;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "Resultado JSON " + result);
                if (result != null) {
                    BeaconInfo data = gson.fromJson(result, BeaconInfo.class);
                    onBeaconRequestFinished(data);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
