/*
 * Keeps one GameInfo per game id as JSON in SPUtils' default preferences under "game_record_" plus
 * the id, and reads it back the same way, so a save followed by a read round-trips through JSON.
 */
package com.tv.market.operator.game;

import com.blankj.utilcode.util.SPUtils;
import com.yao.mybaselib.util.JsonUtil;

/**
 * Play records kept on the device, one per game id.
 */
public class RecordRepository {
    private static final RecordRepository INSTANCE = new RecordRepository();

    public static RecordRepository getInstance() {
        return INSTANCE;
    }

    public GameInfo getGameInfo(int gameId) {
        GameInfo info = JsonUtil.fromJson(SPUtils.getInstance().getString("game_record_" + gameId), GameInfo.class);
        // When nothing parses, a fresh record carrying only the id is returned, e.g. id 7 gives a
        // GameInfo with gameId 7, so callers never get null.
        if (info == null) {
            info = new GameInfo();
            info.setGameId(gameId);
        }
        return info;
    }

    public void saveGameInfo(GameInfo info) {
        SPUtils.getInstance().put("game_record_" + info.getGameId(), JsonUtil.toJson(info));
    }
}
