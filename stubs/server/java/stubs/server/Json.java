// Part of the stand-in servers (stubs/server): a tiny JSON reader and writer for their data files and
// answers. Objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Json {

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String texto) {
        Json json = new Json(texto);
        Object valor = json.valor();
        json.espacos();
        if (json.i != texto.length()) {
            throw json.erro();
        }
        return valor;
    }

    static String write(Object valor) {
        StringBuilder sb = new StringBuilder();
        write(valor, sb);
        return sb.toString();
    }

    /** Shorthand for the answers: obj("status", 1, "message", "...") keeps the keys in order. */
    static Map<String, Object> obj(Object... chavesValores) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int k = 0; k < chavesValores.length; k += 2) {
            map.put((String) chavesValores[k], chavesValores[k + 1]);
        }
        return map;
    }

    private static void write(Object valor, StringBuilder sb) {
        if (valor instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) valor).entrySet()) {
                sb.append(sep);
                write(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (valor instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) valor) {
                sb.append(sep);
                write(o, sb);
                sep = ",";
            }
            sb.append(']');
        } else if (valor instanceof String) {
            sb.append('"');
            for (char c : ((String) valor).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(valor); // Number, Boolean or null
        }
    }

    private Object valor() {
        espacos();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            i++;
            espacos();
            if (s.charAt(i) == '}') {
                i++;
                return map;
            }
            do {
                espacos();
                String chave = texto();
                espacos();
                espera(':');
                map.put(chave, valor());
                espacos();
            } while (s.charAt(i++) == ',');
            if (s.charAt(i - 1) != '}') {
                throw erro();
            }
            return map;
        }
        if (c == '[') {
            List<Object> lista = new ArrayList<Object>();
            i++;
            espacos();
            if (s.charAt(i) == ']') {
                i++;
                return lista;
            }
            do {
                lista.add(valor());
                espacos();
            } while (s.charAt(i++) == ',');
            if (s.charAt(i - 1) != ']') {
                throw erro();
            }
            return lista;
        }
        if (c == '"') {
            return texto();
        }
        for (String literal : new String[]{"true", "false", "null"}) {
            if (s.startsWith(literal, i)) {
                i += literal.length();
                return literal.equals("null") ? null : Boolean.valueOf(literal);
            }
        }
        int inicio = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String numero = s.substring(inicio, i);
        if (numero.isEmpty()) {
            throw erro();
        }
        return numero.matches("-?\\d+") ? (Object) Long.valueOf(numero) : (Object) Double.valueOf(numero);
    }

    private String texto() {
        espera('"');
        StringBuilder sb = new StringBuilder();
        char c;
        while ((c = s.charAt(i++)) != '"') {
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private void espera(char c) {
        if (s.charAt(i++) != c) {
            throw erro();
        }
    }

    private void espacos() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
    }

    private IllegalArgumentException erro() {
        return new IllegalArgumentException("JSON inválido na posição " + i);
    }
}
