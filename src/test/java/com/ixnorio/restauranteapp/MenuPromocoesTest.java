/*
 * Checks the menu, submenu, product details and promotions screens, and holds helpers that other
 * tests import statically. abre builds and sets up an activity. proxima takes the next intent an
 * activity started and checks its target, and the tests chain the two so each screen is opened
 * from the intent the previous one produced. textos flattens the TextViews of a view tree into one
 * list, so whole rows can be compared as a single string.
 */
package com.ixnorio.restauranteapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnorio.restauranteapp.Activities.*;
import com.ixnorio.restauranteapp.Models.ItemPromocao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MenuPromocoesTest extends AppTest {


    /**
     * setup runs create, start and resume and makes the window visible; a null intent gives the
     * activity a default one.
     */
    static <T extends Activity> T abre(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so the next call sees the
     * following one; if nothing was started, the intent is null and this throws.
     */
    static Intent proxima(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Walks the tree depth-first in child order, and buttons count because they are TextViews. It
     * appends to the list it is given and returns that same list, so calls can nest and
     * accumulate.
     */
    static List<String> textos(View v, List<String> l) {
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), l);
        return l;
    }

    @Test // Menu: categories from the service, a category's submenu, a product's details
    public void menu() throws Exception {
        MenuActivity_ menu = abre(MenuActivity_.class, null);
        ListView cats = menu.findViewById(R.id.listView);
        waitUntil(() -> cats.getAdapter() != null && cats.getCount() == 3);
        // getView with a null convertView builds row 2 afresh, outside the screen's own layout.
        assertEquals("[Bebidas]", textos(cats.getAdapter().getView(2, null, cats), new ArrayList<String>()).toString());
        shadowOf(cats).performItemClick(0);
        SubmenuActivity_ sub = abre(SubmenuActivity_.class, proxima(menu, SubmenuActivity_.class));
        ExpandableListView lista = sub.findViewById(R.id.listView);
        List<String> linhas = new ArrayList<String>();
        // getCount on an ExpandableListView counts the flattened visible rows, group headers and
        // children alike, and every row appends to one list.
        for (int i = 0; i < lista.getCount(); i++) textos(lista.getAdapter().getView(i, null, lista), linhas);
        assertEquals("[X-Rock, Pão brioche, blend 180 g, cheddar e molho da casa, R$ 29.90, Clássicos, Cheese Burger, "
                + "Blend 150 g e queijo prato, R$ 22.50, Hamburger Simples, , R$ 18.00, Especiais, Heavy Metal, Dois blends de "
                + "180 g, bacon, cheddar e cebola crispy, R$ 39.90, Veggie Rock, Hambúrguer de grão-de-bico, rúcula e tomate seco, R$ 27.00]", linhas.toString());
        // Row 0 is the first product, row 1 the "Clássicos" header and row 2 "Cheese Burger",
        // whose details are checked below.
        lista.getAdapter().getView(2, null, lista).performClick();
        DetalhesProdutoActivity_ det = abre(DetalhesProdutoActivity_.class, proxima(sub, DetalhesProdutoActivity_.class));
        assertEquals("[Cheese Burger, R$ 22.50, Blend 150 g e queijo prato, Complementos, \nAdicionais, Bacon, Cebola caramelizada]",
                textos(det.findViewById(R.id.layoutDescricao), new ArrayList<String>()).toString());
    }

    /**
     * Reads the top-left pixel of a row's image, which must already be a BitmapDrawable; equal
     * pixels stand for the same picture.
     */
    static int pixel(View linha) {
        return ((BitmapDrawable) ((ImageView) linha.findViewById(R.id.imagem)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test // Promotions: only the current ones are listed; one opens its details
    public void promocoes() throws Exception {
        PromocoesActivity_ promo = abre(PromocoesActivity_.class, null);
        ListView lista = promo.findViewById(R.id.listPromocoes);
        waitUntil(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getCount());
        assertEquals("Terça do Burger", ((ItemPromocao) lista.getItemAtPosition(0)).getTitulo());
        // Row 0's view is later reused for promotion 1, as a scrolling list would reuse it.
        View linha = lista.getChildAt(0); // a recycled row: no badge and no late image of its old promotion
        waitUntil(() -> linha.findViewById(R.id.open).isShown() && lista.getChildAt(1).findViewById(R.id.open).isShown());
        // Emptying Glide's memory cache forces the reused row to load its image again instead of
        // getting it at once.
        Glide.get(promo).clearMemory();
        lista.getAdapter().getView(1, linha, lista);
        // Right after the rebind, the badge must stay hidden until the new image arrives.
        assertEquals(View.GONE, linha.findViewById(R.id.open).getVisibility());
        waitUntil(() -> linha.findViewById(R.id.open).isShown());
        // The reused row must end up with promotion 1's image, not promotion 0's.
        assertEquals(pixel(lista.getChildAt(1)), pixel(linha));
        // Item 1 is the second current promotion, whose details must read "Happy Hour".
        shadowOf(lista).performItemClick(1);
        DetalhesPromocaoActivity_ det = abre(DetalhesPromocaoActivity_.class, proxima(promo, DetalhesPromocaoActivity_.class));
        assertEquals("Happy Hour", ((TextView) det.findViewById(R.id.titulo)).getText().toString());
        assertEquals("Chopp Pilsen em dobro das 18h às 20h.", ((TextView) det.findViewById(R.id.descricao)).getText().toString());
    }
}
