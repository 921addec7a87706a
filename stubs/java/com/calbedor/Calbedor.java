// Stand-in for the Calbedor endless-scroll library (not served), as FotosActivity uses it:
// Calbedor.with(list, callbacks).start().loadMoreOffset(n). The work is done by the served
// com.github.markomilos:paginate, which calls onLoadMore when the item n places before the end comes
// into view, unless isLoading() or hasLoadedAllItems(). No loading row is added to the adapter.
package com.calbedor;

import android.widget.AbsListView;

import com.paginate.Paginate;

public class Calbedor {

    private final AbsListView absListView;
    private final CalbedorCallbacks callbacks;
    private Paginate paginate;
    private int offset;

    private Calbedor(AbsListView absListView, CalbedorCallbacks callbacks) {
        this.absListView = absListView;
        this.callbacks = callbacks;
    }

    public static Calbedor with(AbsListView absListView, CalbedorCallbacks callbacks) {
        return new Calbedor(absListView, callbacks);
    }

    public Calbedor start() {
        if (paginate != null) {
            paginate.unbind();
        }
        paginate = Paginate.with(absListView, callbacks)
                .setLoadingTriggerThreshold(offset)
                .addLoadingListItem(false)
                .build();
        return this;
    }

    /**
     * How many items before the end the next page is asked for; takes effect at once once started.
     */
    public Calbedor loadMoreOffset(int offset) {
        this.offset = offset;
        return paginate != null ? start() : this;
    }
}
