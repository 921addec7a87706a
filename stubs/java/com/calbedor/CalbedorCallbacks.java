// Stand-in for the Calbedor endless-scroll library (not served): what the list asks its owner.
// It is the served Paginate's Callbacks, so Calbedor hands it on unchanged.
package com.calbedor;

import com.paginate.Paginate;

public interface CalbedorCallbacks extends Paginate.Callbacks {

    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
