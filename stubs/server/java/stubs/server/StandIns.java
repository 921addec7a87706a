// Stand-in servers for the services the app talks to, which can't be had here (see README): the
// restaurant service, the login service and hotspot gateway (https), Instagram's tag media (https), the beacon
// web service and the images they name, all on 127.0.0.1 (HTTP port 80, HTTPS 443), told apart by the
// Host header; and GreenMail as the SMTP server. Answers are computed from the request and the data
// files in stubs/server/data (system property stubs.data to move them).
package stubs.server;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns implements HttpHandler {

    private static boolean iniciado;
    private static GreenMail greenMail;

    /** Starts the HTTP, HTTPS and SMTP stand-ins, once per JVM. */
    public static synchronized void start() {
        if (iniciado) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            StandIns handler = new StandIns();

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            String arquivo = System.getProperty("javax.net.ssl.trustStore");
            char[] senha = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(arquivo);
            try {
                keyStore.load(in, senha);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, senha);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in servers could not start", e);
        }

        int porta = Integer.getInteger("mail.smtp.port", 3025);
        greenMail = new GreenMail(new ServerSetup(porta, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        iniciado = true;
        System.out.println("[stand-ins] HTTP :80, HTTPS :443, SMTP :" + porta);
    }

    /** The SMTP stand-in, to read the messages it received. */
    public static GreenMail mail() {
        return greenMail;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange troca) throws IOException {
        try {
            String host = String.valueOf(troca.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String metodo = troca.getRequestMethod();
            String caminho = troca.getRequestURI().getPath();
            System.out.println("[stand-ins] " + metodo + " " + host + troca.getRequestURI());

            Map<String, String> params = new HashMap<String, String>();
            le(troca.getRequestURI().getRawQuery(), params);
            le(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);

            Resposta resposta = null;
            if (host.equals("restaurant-service.example")) {
                resposta = caminho.matches("/img/[\\w-]+\\.png") ? imagem(caminho.substring(5, caminho.length() - 4))
                        : Restaurante.atende(metodo, caminho, params);
            } else if (host.equals("login-service.example") || host.startsWith("hotspot")) {
                // Credentials travel over https only; hotspot.example's login page is plain http.
                boolean https = troca instanceof HttpsExchange;
                resposta = https || host.equals("hotspot.example") ? Usuarios.atende(host, caminho, params) : null;
            } else if (host.equals("api.instagram.com")) {
                resposta = Instagram.atende(caminho, params);
            } else if (host.equals("beacon-service.example")) {
                resposta = beacon(caminho);
            }
            if (resposta == null) {
                resposta = new Resposta(404, "text/plain", "Not found");
            }
            troca.getResponseHeaders().set("Content-Type", resposta.tipo);
            troca.sendResponseHeaders(resposta.status, resposta.corpo.length == 0 ? -1 : resposta.corpo.length);
            OutputStream out = troca.getResponseBody();
            out.write(resposta.corpo);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            troca.sendResponseHeaders(500, -1);
        } finally {
            troca.close();
        }
    }

    /** Adds the pairs of a query string or form body (a=1&b=2, URL-encoded in UTF-8) to params. */
    private static void le(String pares, Map<String, String> params) throws IOException {
        if (pares == null || pares.isEmpty()) {
            return;
        }
        for (String par : pares.split("&")) {
            String[] kv = par.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Reads a data file of stubs/server/data. */
    static Object dados(String arquivo) {
        File pasta = new File(System.getProperty("stubs.data", "stubs/server/data"));
        try {
            return Json.parse(new String(Files.readAllBytes(new File(pasta, arquivo).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in data file missing: " + arquivo, e);
        }
    }

    /** A 64x64 PNG in one colour taken from the name, so each name always gives the same picture. */
    private static Resposta imagem(String nome) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int cor = Color.HSBtoRGB((nome.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, cor);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Resposta(200, "image/png", png.toByteArray());
    }

    /** GET /beacon/{clientId}/{minor}: the BeaconInfo of beacons.json, 404 for an unknown pair. */
    private static Resposta beacon(String caminho) {
        String[] partes = caminho.split("/");
        if (partes.length != 4 || !partes[1].equals("beacon")) {
            return null;
        }
        Object cliente = ((Map<?, ?>) dados("beacons.json")).get(partes[2]);
        Object info = cliente == null ? null : ((Map<?, ?>) cliente).get(partes[3]);
        return info == null ? null : Resposta.json(info);
    }

    static class Resposta {
        final int status;
        final String tipo;
        final byte[] corpo;

        Resposta(int status, String tipo, byte[] corpo) {
            this.status = status;
            this.tipo = tipo;
            this.corpo = corpo;
        }

        Resposta(int status, String tipo, String corpo) {
            this(status, tipo + "; charset=UTF-8", corpo.getBytes(StandardCharsets.UTF_8));
        }

        static Resposta json(Object valor) {
            return new Resposta(200, "application/json", Json.write(valor));
        }
    }
}
