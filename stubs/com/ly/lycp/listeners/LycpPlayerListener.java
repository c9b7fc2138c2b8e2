/*
 * Stand-in for the cloud-gaming SDK's player listener: the callbacks the player reports through.
 */
package com.ly.lycp.listeners;

import com.ly.lycp.beans.Message;
import com.ly.lycp.enums.ErrorType;
import com.ly.lycp.enums.NetWorkState;

public interface LycpPlayerListener {
    void onError(ErrorType type, String msg);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onSceneChanged(String type);

    void LycpPlayerStatusCallback(String msg);

    void onNetworkChanged(NetWorkState state);

    void onPlayStatus(int type, long data, String action);

    void onPlayerError(String type, String errorInfo);

    void onInputMessage(String inputMsg);
}
