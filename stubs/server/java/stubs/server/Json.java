// Part of the stand-in servers (stubs/server): JSON for their data files and answers, through the
// project's Gson. Objects are maps that keep their keys in order, arrays lists, numbers Long or Double.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.LinkedHashMap;
import java.util.Map;

class Json {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();

    static Object parse(String texto) {
        return GSON.fromJson(texto, Object.class);
    }

    static String write(Object valor) {
        return GSON.toJson(valor);
    }

    /** Shorthand for the answers: obj("status", 1, "message", "...") keeps the keys in order. */
    static Map<String, Object> obj(Object... chavesValores) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int k = 0; k < chavesValores.length; k += 2) {
            map.put((String) chavesValores[k], chavesValores[k + 1]);
        }
        return map;
    }
}
