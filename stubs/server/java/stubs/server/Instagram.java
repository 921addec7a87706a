// Part of the stand-in servers (stubs/server): Instagram's tag media (GET
// https://api.instagram.com/v1/tags/{tag}/media/recent?client_id=..[&max_tag_id=..]) behind
// InstagramApi, from instagram.json. Pages of pageSize items; a page's next_max_tag_id is the id of the
// next page's first item, absent on the last page.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Instagram {

    static StandIns.Resposta atende(String caminho, Map<String, String> params) {
        String[] p = caminho.split("/");
        if (p.length != 6 || !p[1].equals("v1") || !p[2].equals("tags") || !caminho.endsWith("/media/recent")) {
            return null;
        }
        Map<?, ?> dados = (Map<?, ?>) StandIns.dados("instagram.json");
        if (!((List<?>) dados.get("clients")).contains(params.get("client_id"))) {
            return erro("OAuthClientException", "The client_id provided is invalid");
        }
        List<?> midias = (List<?>) ((Map<?, ?>) dados.get("tags")).get(p[3]);
        if (midias == null) {
            midias = new ArrayList<Object>();
        }

        int inicio = 0;
        String cursor = params.get("max_tag_id");
        if (cursor != null) {
            while (inicio < midias.size() && !((Map<?, ?>) midias.get(inicio)).get("id").equals(cursor)) {
                inicio++;
            }
            if (inicio == midias.size()) {
                return erro("APIInvalidParametersError", "Invalid max_tag_id");
            }
        }
        int fim = Math.min(midias.size(), inicio + ((Number) dados.get("pageSize")).intValue());

        List<Object> data = new ArrayList<Object>();
        for (Object o : midias.subList(inicio, fim)) {
            Map<?, ?> m = (Map<?, ?>) o;
            String url = "http://restaurant-service.example/img/" + m.get("image");
            data.add(Json.obj("id", m.get("id"), "type", m.get("type"), "caption", Json.obj("text", m.get("caption")),
                    "images", Json.obj("standard_resolution", Json.obj("url", url + ".png"),
                            "thumbnail", Json.obj("url", url + "-thumb.png"))));
        }
        // Only next_max_tag_id is given, and only while items remain; Instagram's own v1 endpoint
        // also returned next_url.
        Map<String, Object> paginacao = Json.obj();
        if (fim < midias.size()) {
            paginacao.put("next_max_tag_id", ((Map<?, ?>) midias.get(fim)).get("id"));
        }
        return StandIns.Resposta.json(Json.obj("pagination", paginacao, "meta", Json.obj("code", 200), "data", data));
    }

    private static StandIns.Resposta erro(String tipo, String mensagem) {
        return new StandIns.Resposta(400, "application/json", Json.write(Json.obj("meta",
                Json.obj("code", 400, "error_type", tipo, "error_message", mensagem))));
    }
}
