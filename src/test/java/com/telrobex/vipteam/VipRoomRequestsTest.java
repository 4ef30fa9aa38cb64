package com.telrobex.vipteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.repository.StrategyRepository;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.combination.repository.CombinationRepository;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The VIP rooms' requests, as the combination page (CombinationRepository) and the strategy
 * room's news (StrategyRepository) make them after the app's start: a user who is not VIP is
 * refused room 501; a member gets the followed stocks in join-time order ("1") or last-edit
 * order ("3"), and the room's five notices three at a time by the sinceTime cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRoomRequestsTest {

    @Test
    public void refusesANonVipUserAndOrdersTheRoomsStocks() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001717");
            CombinationRepository repository = new CombinationRepository();
            try {
                repository.getAttentionList("501", "1").blockingFirst();
                fail("a user who is not VIP got the room's stocks");
            } catch (CodeException e) {
                assertEquals(403, e.getCode());
            }

            VipRooms.login("13800001718", "501");
            List<StockMarket> byJoin = repository.getAttentionList("501", "1").blockingFirst();
            assertEquals("贵州茅台", byJoin.get(0).stock.name);
            assertEquals("浦发银行", byJoin.get(2).stock.name);
            List<StockMarket> byEdit = repository.getAttentionList("501", "3").blockingFirst();
            assertEquals("浦发银行", byEdit.get(0).stock.name);
        }
    }

    @Test
    public void pagesTheRoomsNewsBySinceTime() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            StrategyRepository repository = new StrategyRepository();
            SPaging<News> first = repository.newsPaging("501", 0).blockingFirst();
            assertEquals(3, first.list.size());
            assertEquals("价值投资团队公告5", first.list.get(0).content);
            SPaging<News> next = repository.newsPaging("501", first.sinceTime).blockingFirst();
            assertEquals(2, next.list.size());
            assertEquals("价值投资团队公告1", next.list.get(1).content);
        }
    }
}
