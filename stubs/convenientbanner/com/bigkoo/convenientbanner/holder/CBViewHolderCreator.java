// Stands in for ConvenientBanner's com.bigkoo.convenientbanner.holder.CBViewHolderCreator (library not served).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH extends Holder<?>> {
    VH createHolder();
}
