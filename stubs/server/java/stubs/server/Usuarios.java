// Part of the stand-in servers (stubs/server): the login service behind LoginApi and the Wi-Fi
// hotspot (gateway behind HotspotApi, and hotspot_root_url's login page), sharing one user store
// kept in memory, seeded from usuarios.json. Passwords are kept as their MD5, as the app sends them.
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Usuarios {

    private static List<Map<String, Object>> usuarios;
    private static Map<?, ?> empresas;

    @SuppressWarnings("unchecked")
    static synchronized StandIns.Resposta atende(String host, String caminho, Map<String, String> params) {
        if (usuarios == null) {
            Map<?, ?> dados = (Map<?, ?>) StandIns.dados("usuarios.json");
            empresas = (Map<?, ?>) dados.get("empresas");
            usuarios = (List<Map<String, Object>>) dados.get("usuarios");
            for (Map<String, Object> u : usuarios) {
                u.put("senha", md5((String) u.get("senha")));
            }
        }

        if (host.equals("hotspot.example")) {
            return caminho.equals("/login") ? new StandIns.Resposta(200, "text/html",
                    "<html><body><form method=\"post\" action=\"https://hotspot-gateway.example/login\">"
                    + "<input name=\"username\"><input name=\"password\" type=\"password\"></form></body></html>") : null;
        }
        if (host.equals("hotspot-gateway.example")) {
            if (caminho.equals("/logout")) {
                return new StandIns.Resposta(200, "text/html", "ok");
            }
            if (!caminho.equals("/login")) {
                return null;
            }
            String password = params.get("password");
            boolean ok = password != null && usuario("usuario", params.get("username"), "senha", md5(password)) != null;
            return new StandIns.Resposta(200, "text/html", "<html><body>{\"status\":" + ok + "}</body></html>");
        }

        Map<String, Object> u;
        if (caminho.equals("/Primespot/ws/cadastros/auth")) {
            u = usuario("usuario", params.get("userName"), "senha", String.valueOf(params.get("password")).toLowerCase());
            return u == null ? recusa("Usuário ou senha inválidos")
                    : aceita(Json.obj("nome", u.get("nome"), "usuario", u.get("usuario")));
        }
        if (caminho.equals("/Primespot/ws/cadastro/verifica/cpf")) {
            u = usuario("cpf", params.get("cpf"), null, null);
            if (u == null) {
                return recusa("CPF não cadastrado");
            }
            List<Object> nomes = new ArrayList<Object>();
            for (Object id : (List<?>) u.get("empresas")) {
                nomes.add(Json.obj("nome", empresas.get(id)));
            }
            return aceita(Json.obj("email", u.get("usuario"), "empresas", nomes));
        }
        if (caminho.equals("/Primespot/ws/cadastros/senha/vericarCadastro")) {
            u = usuario("cpf", params.get("cpf"), "celular", params.get("celular"));
            return u == null ? recusa("CPF e celular não conferem") : StandIns.Resposta.json(Json.obj("status", true));
        }
        if (caminho.equals("/Primespot/ws/cadastros/senha")) {
            u = usuario("cpf", params.get("cpf"), "celular", params.get("celular"));
            if (u == null) {
                return recusa("CPF e celular não conferem");
            }
            u.put("senha", md5(params.get("senha")));
            return aceita(Json.obj("usuario", u.get("usuario")));
        }
        if (caminho.equals("/Primespot/ws/cadastro/cadastrar")) {
            if (usuario("cpf", params.get("cpf"), null, null) != null) {
                return recusa("CPF já cadastrado");
            }
            if (usuario("usuario", params.get("email"), null, null) != null) {
                return recusa("E-mail já cadastrado");
            }
            List<Object> deEmpresas = new ArrayList<Object>();
            deEmpresas.add(params.get("empresaId"));
            usuarios.add(Json.obj("nome", params.get("nome"), "usuario", params.get("email"), "senha", md5(params.get("senha")),
                    "cpf", params.get("cpf"), "celular", params.get("celular"), "empresas", deEmpresas));
            return StandIns.Resposta.json(Json.obj("status", true, "msg", "Cadastro realizado com sucesso"));
        }
        return null;
    }

    /** The user whose field a equals va and (when b is given) whose field b equals vb. */
    private static Map<String, Object> usuario(String a, String va, String b, String vb) {
        for (Map<String, Object> u : usuarios) {
            if (u.get(a).equals(va) && (b == null || u.get(b).equals(vb))) {
                return u;
            }
        }
        return null;
    }

    private static StandIns.Resposta aceita(Map<String, Object> dados) {
        return StandIns.Resposta.json(Json.obj("status", true, "dados", dados));
    }

    private static StandIns.Resposta recusa(String msg) {
        return StandIns.Resposta.json(Json.obj("status", false, "msg", msg));
    }

    static String md5(String texto) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
