// Stands in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (library not served).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
