/*
 * Replacement for CommonPullToRefresh's OnLoadMoreListener (the library is not served).
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
