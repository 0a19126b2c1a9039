// Stands in for com.calbedor.CalbedorCallbacks, the callbacks of the Calbedor load-more helper (library not served).
package com.calbedor;

public interface CalbedorCallbacks {
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
