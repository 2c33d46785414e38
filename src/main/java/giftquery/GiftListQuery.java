package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import gamedata.GameDataRepository;

/**
 * The gifts of the app page: every offered gift except games, in order.
 */
public class GiftListQuery extends GiftQuery {

    public GiftListQuery() {
        super(false);
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        List<GiftEntity> apps = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if (!GameDataRepository.isGame(gift)) {
                apps.add(gift);
            }
        }
        return apps;
    }
}
