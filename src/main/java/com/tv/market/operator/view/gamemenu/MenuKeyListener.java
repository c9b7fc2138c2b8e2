/*
 * One callback that receives an Android key code.
 */
package com.tv.market.operator.view.gamemenu;

/**
 * Takes the direction keys the game menu hands on.
 */
public interface MenuKeyListener {
    void onKey(int keyCode);
}
