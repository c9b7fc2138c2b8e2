/*
 * detachView sets the view to null, so subclass code that runs later must check it before use.
 */
package com.yao.mybaselib.mvp;

/**
 * Base of the screens' presenters: holds the view it reports to until the screen is gone.
 */
public class BasePresenter<V> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
