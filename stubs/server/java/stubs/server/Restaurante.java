// Part of the stand-in servers (stubs/server): the restaurant service behind the app's Rest interface
// (menu, promotions, opening a table by its QR code, table requests), from cardapio.json,
// promocoes.json and mesas.json. Table requests are kept in memory, numbered from 1.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Restaurante {

    private static final List<Map<String, Object>> chamados = new ArrayList<Map<String, Object>>();

    static synchronized StandIns.Resposta atende(String metodo, String caminho, Map<String, String> params) {
        String[] p = caminho.split("/");
        if (metodo.equals("GET") && p.length == 3 && p[1].equals("cardapio")) {
            Object categorias = ((Map<?, ?>) StandIns.dados("cardapio.json")).get(p[2]);
            return StandIns.Resposta.json(categorias == null ? Json.obj("status", 0, "categorias", new ArrayList<Object>())
                    : Json.obj("status", 1, "categorias", categorias));
        }
        if (metodo.equals("GET") && caminho.equals("/promotions")) {
            return StandIns.Resposta.json(Json.obj("promotions", StandIns.dados("promocoes.json")));
        }
        if (metodo.equals("GET") && p.length == 4 && p[1].equals("qrcode")) {
            for (Map<?, ?> mesa : mesas(p[2])) {
                if (mesa.get("qrcode").equals(p[3])) {
                    return StandIns.Resposta.json(Json.obj("status", 1, "message", "Mesa " + mesa.get("numero") + " aberta",
                            "table", mesa));
                }
            }
            return StandIns.Resposta.json(Json.obj("status", 0, "message", "QR Code inválido"));
        }
        if (metodo.equals("POST") && p.length == 3 && p[1].equals("tableRequest")) {
            Map<?, ?> mensagens = (Map<?, ?>) ((Map<?, ?>) StandIns.dados("mesas.json")).get("chamados");
            String tipo = params.get("type");
            for (Map<?, ?> mesa : mesas(params.get("fk_restaurante"))) {
                if (String.valueOf(mesa.get("id")).equals(p[2])) {
                    if (tipo == null || !mensagens.containsKey(tipo)) {
                        return StandIns.Resposta.json(Json.obj("status", 0, "message", "Tipo de chamado inválido"));
                    }
                    Map<String, Object> chamado = Json.obj("id", chamados.size() + 1, "type", Integer.valueOf(tipo),
                            "mesa", mesa.get("id"));
                    chamados.add(chamado);
                    String mensagem = String.format((String) mensagens.get(tipo), mesa.get("numero"));
                    return StandIns.Resposta.json(Json.obj("status", 1, "message", mensagem, "tableRequest", chamado));
                }
            }
            return StandIns.Resposta.json(Json.obj("status", 0, "message", "Mesa não encontrada"));
        }
        return null;
    }

    /** The tables of a restaurant, none for an unknown one. */
    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> mesas(String idRestaurante) {
        Object mesas = ((Map<?, ?>) ((Map<?, ?>) StandIns.dados("mesas.json")).get("mesas")).get(idRestaurante);
        return mesas == null ? new ArrayList<Map<?, ?>>() : (List<Map<?, ?>>) mesas;
    }
}
