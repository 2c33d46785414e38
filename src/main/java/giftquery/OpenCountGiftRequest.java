package giftquery;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;
import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * The gift of the side bar: one gift per open of the side bar, taken in turn. The open count is
 * kept across restarts; a request built with increment counts one more open first.
 */
public class OpenCountGiftRequest extends GiftQuery {
    private static final String FILE_NAME = "gift_sidebar";
    private static final String KEY_OPEN_COUNT = "open_count";

    private final boolean mIncrement;

    public OpenCountGiftRequest(boolean increment) {
        super(false);
        mIncrement = increment;
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        SharedPreferences prefs = AppContext.getInstance().getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_OPEN_COUNT, 0);
        if (mIncrement) {
            count++;
            prefs.edit().putInt(KEY_OPEN_COUNT, count).apply();
        }
        return gifts.isEmpty() ? null : gifts.get(count % gifts.size());
    }
}
