/*
 * Single no-argument callback; each implementer decides what loading more does.
 */
package com.quameza.amanati.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
