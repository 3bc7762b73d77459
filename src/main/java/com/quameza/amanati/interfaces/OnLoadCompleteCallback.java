/*
 * Callback that receives a loaded result as an untyped Object, which the implementer must cast.
 */
package com.quameza.amanati.interfaces;

public interface OnLoadCompleteCallback {
    void onLoadCompleted(Object object);
}
