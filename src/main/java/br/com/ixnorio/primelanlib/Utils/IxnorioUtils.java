package br.com.ixnorio.primelanlib.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for network checks, form validation, intents, views and image files.
 */
public class IxnorioUtils {

    /**
     * The company's location, used by the route of AboutIxnorioActivity.
     */
    public static final double PRIME_LAT = -20.3155;
    public static final double PRIME_LNG = -40.3128;

    /**
     * Date format of the promotions' startAt and endAt.
     */
    private static final String FORMATO_DATA_HORA = "yyyy-MM-dd HH:mm:ss";

    /**
     * Applied to connect and read separately, so a check can take about 10 s.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * In pixels, for the longer side.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    // ---- Network and app state ----

    /**
     * Makes a real GET to url; true when the server answers 2xx or 3xx (redirects not followed).
     * Blocking: call it off the main thread.
     */
    public static boolean isConnectedToServer(Context context, String url) {
        // Offline returns at once, without opening a connection.
        if (!isOnline(context))
            return false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Not following redirects lets a 3xx count as reachable by itself.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * A null context is offline; a network still connecting counts as online.
     */
    public static boolean isOnline(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * True when this app's process is in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processos = am.getRunningAppProcesses();
        if (processos == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo processo : processos) {
            // The process name must equal the package name, so the app's other named processes do
            // not count.
            if (processo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(processo.processName))
                return true;
        }
        return false;
    }

    /**
     * Class name of the activity on top of the current task; "" when unknown.
     */
    public static String activityInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5 getRunningTasks returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
            return "";
        return tasks.get(0).topActivity.getClassName();
    }

    // ---- Form validation: each throws with the message to show ----

    /**
     * cpf is the 11 digits, without the mask.
     */
    public static void validaCpf(Context context, String cpf) throws InvalidFormDataException {
        // Same-digit numbers such as 11111111111 pass the check-digit math, so they are rejected
        // here.
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}"))
            throw new InvalidFormDataException("CPF inválido");
        // The 10th digit is checked from the first 9 and the 11th from the first 10, which include
        // the 10th.
        if (digitoCpf(cpf, 9) != cpf.charAt(9) - '0' || digitoCpf(cpf, 10) != cpf.charAt(10) - '0')
            throw new InvalidFormDataException("CPF inválido");
    }

    /**
     * Check digit computed from the first n digits (weights n+1 down to 2).
     */
    private static int digitoCpf(String cpf, int n) {
        int soma = 0;
        for (int i = 0; i < n; i++)
            soma += (cpf.charAt(i) - '0') * (n + 1 - i);
        // Example: digits 529982247 weigh to a sum of 295; 2950 % 11 = 2, so the 10th digit must
        // be 2. A remainder of 10 counts as 0.
        int resto = (soma * 10) % 11;
        return resto == 10 ? 0 : resto;
    }

    public static void validaNome(Context context, String nome) throws InvalidFormDataException {
        // Whitespace-only names are rejected.
        if (nome == null || nome.trim().isEmpty())
            throw new InvalidFormDataException("Preencha o nome");
    }

    public static void validaEmail(Context context, String email) throws InvalidFormDataException {
        // The pattern must match the whole string.
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            throw new InvalidFormDataException("E-mail inválido");
    }

    /**
     * nascimento as the date picker writes it ("d/MM/yyyy"); must be a real date in the past.
     */
    public static void validaNascimento(Context context, String nascimento) throws InvalidFormDataException {
        Date data = null;
        if (nascimento != null) {
            // Locale.US keeps digit parsing independent of the device locale. Fields are separated
            // by '/', so one- or two-digit day and month both parse.
            SimpleDateFormat formato = new SimpleDateFormat("d/MM/yyyy", Locale.US);
            // Non-lenient parsing rejects dates such as 31/02/2000 instead of rolling them into
            // March.
            formato.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            // This parse overload returns null on failure instead of throwing.
            data = formato.parse(nascimento, pos);
            // Rejects trailing text, e.g. "1/01/2000x".
            if (pos.getIndex() != nascimento.length())
                data = null;
        }
        // Parsed dates are at midnight, so today's date still counts as past; later dates fail.
        if (data == null || !data.before(new Date()))
            throw new InvalidFormDataException("Data de nascimento inválida");
    }

    /**
     * telefone is digits only: area code (two digits, no zero) and an 8 or 9 digit number.
     */
    public static void validaTelefone(Context context, String telefone) throws InvalidFormDataException {
        // 10 or 11 digits in all, e.g. 2799998888; an area code with a 0, such as 10, fails.
        if (telefone == null || !telefone.matches("[1-9]{2}\\d{8,9}"))
            throw new InvalidFormDataException("Telefone inválido");
    }

    public static void validaAmbasSenhas(Context context, String senha, String confirmacao)
            throws InvalidFormDataException {
        // Emptiness is checked first, so two empty passwords get the fill-in message, not the
        // mismatch one.
        if (senha == null || senha.isEmpty() || confirmacao == null || confirmacao.isEmpty())
            throw new InvalidFormDataException("Preencha a senha e a confirmação");
        if (!senha.equals(confirmacao))
            throw new InvalidFormDataException("As senhas não conferem");
    }

    // ---- Text, dates and colours ----

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Every Java and Android runtime has MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }

    public static String blankIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * True when now lies between start and end ("yyyy-MM-dd HH:mm:ss"); false if either is missing
     * or unparsable.
     */
    public static boolean isDateIntervalCurrent(String start, String end) {
        if (start == null || end == null)
            return false;
        // SimpleDateFormat is not thread-safe, so each call makes its own. Times are read in the
        // device's default time zone.
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA_HORA, Locale.US);
        try {
            // parse(String) ignores text after a valid date.
            Date inicio = formato.parse(start);
            Date fim = formato.parse(end);
            Date agora = new Date();
            // Both ends are inclusive.
            return !agora.before(inicio) && !agora.after(fim);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The bitmap's average colour, from scaling it to a single pixel.
     */
    public static int getDominantColor(Bitmap bitmap) {
        // Filtering averages all the pixels into one; for a 1×1 source the call may hand back
        // bitmap itself, hence the check before recycle.
        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int cor = pixel.getPixel(0, 0);
        if (pixel != bitmap)
            pixel.recycle();
        return cor;
    }

    // ---- Intents ----

    public static void phoneIntent(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the maps app on the place, marked with label.
     */
    public static void routeIntent(Context context, String label, Double lat, Double lng) {
        // E.g. "-20.3155,-40.3128" for PRIME_LAT and PRIME_LNG; the q part places a marker with
        // the label.
        String coordenadas = lat + "," + lng;
        // The label is encoded so spaces and parentheses in it cannot break the query.
        Uri uri = Uri.parse("geo:" + coordenadas + "?q=" + coordenadas + "(" + Uri.encode(label) + ")");
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void webIntent(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- Views ----

    /**
     * Shows text in view, or hides the view when there is no text.
     */
    public static void setTextView(String text, TextView view) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            // Set visible again in case the view was hidden by an earlier empty text.
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the drawable res into view with the fragment's Glide, or hides the view when res is
     * null or 0.
     */
    public static void setImageView(Fragment fragment, Integer res, ImageView view) {
        if (res == null || res == 0) {
            view.setVisibility(View.GONE);
        } else {
            // Glide.with(fragment) ties the load to the fragment's lifecycle.
            Glide.with(fragment).load(res).into(view);
            view.setVisibility(View.VISIBLE);
        }
    }

    // ---- Image files ----

    /**
     * File path behind a content Uri from the gallery; the Uri's own path when there is none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // No cursor, no row or no DATA column all fall back to the Uri's path.
            if (cursor != null && cursor.moveToFirst()) {
                int coluna = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (coluna >= 0)
                    path = cursor.getString(coluna);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // For a file Uri, getPath is the file's path.
        return path != null ? path : uri.getPath();
    }

    /**
     * A new empty, timestamped jpg in the public pictures folder, for the camera to write into;
     * null when it cannot be made.
     */
    public static File createImageFile() {
        // Timestamped to the second; createTempFile adds a unique part, so two files in the same
        // second do not clash.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            // A folder that cannot be created gives null.
            if (!dir.exists() && !dir.mkdirs())
                throw new IOException("Não foi possível criar " + dir);
            return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the image scaled down so its longer side is at most MAX_IMAGE_SIDE, as JPEG, to a new
     * temporary file (in the app's cache) and returns it; file itself is left as it is, and is
     * returned when it is smaller or undecodable.
     */
    public static File resizeImageFile(File file) throws IOException {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without allocating pixels; an undecodable file reports -1 and is
        // returned unchanged by the check below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maior = Math.max(options.outWidth, options.outHeight);
        if (maior <= MAX_IMAGE_SIDE)
            return file;

        // Decodes at the largest power-of-two reduction that stays at or above the target.
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a longer side of 2048 gives 2048/2 = 1024 ≥ 1024, so the sample size is 2.
        // 2048/4 = 512 stops the loop, and the image decodes at 1024 with no further scaling.
        while (maior / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE)
            options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return file;

        float escala = (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap reduzido = bitmap;
        // Scaled only when still over the limit, e.g. a 3000 side decodes at 1500 and is scaled by
        // 0.68 to 1024.
        if (escala < 1)
            reduzido = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala),
                    Math.round(bitmap.getHeight() * escala), true);

        // With no folder given, the file goes to java.io.tmpdir; the caller owns and deletes it.
        File reduzida = File.createTempFile("foto_", ".jpg");
        FileOutputStream out = new FileOutputStream(reduzida);
        try {
            reduzido.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closed even if compress throws.
            out.close();
        }
        // Recycled only after the write; reduzido may be bitmap itself.
        if (reduzido != bitmap)
            reduzido.recycle();
        bitmap.recycle();
        return reduzida;
    }
}
