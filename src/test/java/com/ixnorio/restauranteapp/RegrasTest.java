/*
 * Unit checks of model rules that need no screen: whether a date interval holds now, which items
 * of a media JSON page become ItemMidia photos, and the order of a category's full product list.
 */
package com.ixnorio.restauranteapp;

import com.ixnorio.restauranteapp.Models.*;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static br.com.ixnorio.primelanlib.Utils.IxnorioUtils.isDateIntervalCurrent;
import static org.junit.Assert.*;

public class RegrasTest extends AppTest {


    @Test // Promotions: an interval counts only when it holds now and both dates parse
    public void intervaloAtual() {
        // These cases rely on the test clock falling inside the wide interval and outside the
        // other two.
        assertTrue(isDateIntervalCurrent("2020-01-01 00:00:00", "2099-12-31 23:59:59"));
        assertFalse(isDateIntervalCurrent("2020-01-01 00:00:00", "2021-01-01 00:00:00"));
        assertFalse(isDateIntervalCurrent("2098-01-01 00:00:00", "2099-01-01 00:00:00"));
        // A date in another pattern does not parse and counts as not current instead of throwing.
        assertFalse(isDateIntervalCurrent("01/01/2020", "2099-12-31 23:59:59"));
        assertFalse(isDateIntervalCurrent(null, "2099-12-31 23:59:59"));
    }

    @Test // Photos: only the image items of an Instagram page become photos, with or without a caption
    public void midiasInstagram() throws Exception {
        // The same image block is used by all three items, so only the type and the caption
        // differ.
        String img = "\"images\":{\"standard_resolution\":{\"url\":\"f.png\"},\"thumbnail\":{\"url\":\"t.png\"}}";
        ArrayList<ItemMidia> l = ItemMidia.getListMidiasInstagram(new JSONArray("[{\"type\":\"video\",\"caption\":{\"text\":\"v\"}," + img
                + "},{\"type\":\"image\"," + img + "},{\"type\":\"image\",\"caption\":{\"text\":\"ok\"}," + img + "}]"));
        assertEquals(2, l.size());
        // The caption-less image comes first because the video was dropped, and its description is
        // null rather than empty.
        assertNull(l.get(0).getDescricao());
        assertEquals("f.png t.png ok", l.get(1).getFotoUrl() + " " + l.get(1).getThumbnailUrl() + " " + l.get(1).getDescricao());
        // A null page gives an empty list, not null.
        assertTrue(ItemMidia.getListMidiasInstagram(null).isEmpty());
    }

    /**
     * Builds a product with only a name, enough for comparing order.
     */
    static ItemProduto produto(String nome) {
        ItemProduto p = new ItemProduto();
        p.setNome(nome);
        return p;
    }

    @Test // Menu: a category's products are its own, then each subcategory's
    public void todosProdutos() {
        Categoria c = new Categoria();
        assertTrue(c.getTodosProdutos().isEmpty());
        // vazia never gets a product list, so the concatenation must cope with it.
        Subcategoria vazia = new Subcategoria(), s = new Subcategoria();
        s.setProdutos(new ArrayList<>(Arrays.asList(produto("b"), produto("c"))));
        c.setSubcategorias(new ArrayList<>(Arrays.asList(vazia, s)));
        // The category's own products are set last yet still come first, so the order comes from
        // getTodosProdutos and not from the setters.
        c.setProdutos(new ArrayList<>(Arrays.asList(produto("a"))));
        String nomes = "";
        for (ItemProduto p : c.getTodosProdutos()) nomes += p.getNome();
        assertEquals("abc", nomes);
    }
}
