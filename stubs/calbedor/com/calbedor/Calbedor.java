// Stands in for com.calbedor.Calbedor, a RecyclerView load-more helper (library not served):
// with(recyclerView, callbacks).start() asks for more when the list is scrolled to its last item.
package com.calbedor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class Calbedor {
    private final RecyclerView recyclerView;
    private final CalbedorCallbacks callbacks;

    private Calbedor(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public static Calbedor with(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        return new Calbedor(recyclerView, callbacks);
    }

    public Calbedor start() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int count = lm.getItemCount();
                // 最后一个可见项就是最后一项时加载下一页
                if (count > 0 && lm.findLastVisibleItemPosition() == count - 1
                        && !callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                    callbacks.onLoadMore();
                }
            }
        });
        return this;
    }
}
