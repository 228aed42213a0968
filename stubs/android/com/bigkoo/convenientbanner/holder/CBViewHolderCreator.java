/*
 * Replacement for ConvenientBanner's CBViewHolderCreator (the library is not served): makes the
 * holder of each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
