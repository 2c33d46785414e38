package gamedata;

import android.content.Context;

import com.lb.library.PackageHelper;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import callback.ActionCallback;
import database.GiftDatabase;

/**
 * The games of the app wall: the gifts of category "game" in the local gift table. Call it off the
 * main thread.
 */
public class GameDataRepository {
    public static final String CATEGORY_GAME = "game";

    private static final GameDataRepository INSTANCE = new GameDataRepository();

    private GameDataRepository() {
    }

    public static GameDataRepository getInstance() {
        return INSTANCE;
    }

    public static boolean isGame(GiftEntity gift) {
        return CATEGORY_GAME.equals(gift.getCategory());
    }

    /**
     * The games whose app is not installed, in list order.
     */
    public List<GiftEntity> loadGames(Context context) {
        List<GiftEntity> games = new ArrayList<>();
        for (GiftEntity gift : GiftDatabase.getInstance().loadGifts()) {
            if (isGame(gift) && !PackageHelper.isInstalled(context, gift.getPackageName())) {
                games.add(gift);
            }
        }
        return games;
    }

    /**
     * Stores the game's click count and tells the callback whether the game was found.
     */
    public void reportClick(GiftEntity game, ActionCallback callback) {
        boolean updated = GiftDatabase.getInstance().updateGift(game, null);
        if (callback != null) {
            callback.onComplete(updated);
        }
    }
}
