/*
 * Installs a vertical LinearLayoutManager in its only constructor, the one layout inflation uses,
 * so the XML need not name one.
 */
package com.tv.market.operator.view.gamemenu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list of game menu rows.
 */
public class MenuView extends RecyclerView {

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
