/*
 * Shows a strategy room in one of two stacked fragments and keeps its stock quotes refreshed.
 * onCreate registers three callbacks on the condition's plots, adds both fragments to the same
 * container with one hidden, and asks the condition to load the strategy. When the strategy
 * arrives, whether it has columns decides which fragment is shown. Later stock and history results
 * go to that same fragment through the emptyPager flag. A five-second timer starts after the first
 * strategy result and on restart, stops in onStop and onDestroy, and on each tick asks the
 * condition for fresh stock quotes.
 */
package com.telrobex.strategy;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStocks;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StrategyActivity extends BaseActivity {

    /**
     * Source of every result this activity shows; assigned in onCreate before any callback is
     * registered or request made.
     */
    protected StrategyCondition conditionStrategy;

    //策略Fragment
    StrategyFragment strategyFragment;

    //没有轮播图
    StrategyNotPagerFragment strategyNotPagerFragment;

    FrameLayout  frameLayout;

    String idRoom;

    /**
     * True when the loaded strategy has a non-empty columnList and strategyFragment is visible,
     * false for strategyNotPagerFragment. It stays false until the first strategy result, so
     * results that arrive earlier go to strategyNotPagerFragment.
     */
    boolean emptyPager;
    /**
     * Last strategy received; each timer tick reads its room to decide whether to poll.
     */
    private Strategy strategy;

    /**
     * Handle of the polling timer; null means none runs, which interval() and characterStrategy
     * check so that a second timer is not started.
     */
    private  Disposable subscribe;

    /**
     * Forwards each quoted stock list to whichever fragment emptyPager selects.
     */
    private Character<StrategyStocks> characterSelected = new Character<StrategyStocks>() {
        @Override
        public void onSuccess(StrategyStocks selecteds) {
            if (emptyPager){
                strategyFragment.upStocks(selecteds);
            }else {
                strategyNotPagerFragment.upStocks(selecteds);
            }

        }

        @Override
        public void onFail(Throwable exception) {
            super.onFail(exception);
            exception.printStackTrace();
        }


    };

    /**
     * Picks the visible fragment from the result. For example, a columnList of three entries hides
     * strategyNotPagerFragment, shows strategyFragment and sets emptyPager true; a null or empty
     * list does the reverse. The chosen fragment then receives the data with the room id.
     */
    private Character<Strategy> characterStrategy = new Character<Strategy>() {
        @Override
        public void onSuccess(Strategy data) {
            strategy= data;
            if (data.columnList!=null&&data.columnList.size()!=0){
                getSupportFragmentManager().beginTransaction()
                        .hide(strategyNotPagerFragment)
                        .show(strategyFragment)
                        .commit();
                emptyPager=true;
                strategyFragment.setData(data,idRoom);
            }else {
                getSupportFragmentManager().beginTransaction()
                        .hide(strategyFragment)
                        .show(strategyNotPagerFragment)
                        .commit();
                strategyNotPagerFragment.setData(data, idRoom);
                emptyPager=false;
            }
            // Only starts polling when no timer is running, so repeated strategy reloads do not
            // stack timers.
            if (null == subscribe)
                interval();
        }

        @Override
        public void onFail(Throwable exception) {
            super.onFail(exception);
            exception.printStackTrace();
        }
    };

    /**
     * History results are routed by the same emptyPager rule as current stocks.
     */
    private final Character<List<Strategy.Selected>> characterStocksHistory = new Character<List<Strategy.Selected>>() {
        @Override
        public void onSuccess(List<Strategy.Selected> selecteds) {
            if (emptyPager)
                strategyFragment.upStocksHistory(selecteds);
            else
                strategyNotPagerFragment.upStocksHistory(selecteds);
        }

        @Override
        public void onFail(Throwable exception) {
            super.onFail(exception);
            exception.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Statusbar.setOverlayMode(getWindow(), false, 0);
        setContentView(R.layout.strategy_activity_room);
        frameLayout=findViewById(R.id.view_frame);
        conditionStrategy = Life.condition(this, StrategyCondition.class);
        conditionStrategy.plotStrategy.setExceptions(this, ApiManager.getExceptions(this));
        conditionStrategy.plotStrategy.add(this, characterStrategy);
        conditionStrategy.plotStocks.add(this, characterSelected);
        conditionStrategy.plotStocksHistory.add(this, characterStocksHistory);
        idRoom = Intents.getString(getIntent(), "id");
        // After recreation the fragment manager restores the tagged fragments, and looking them up
        // by tag reuses them instead of adding duplicates into the same container.
        if (savedInstanceState != null) {
            strategyNotPagerFragment = (StrategyNotPagerFragment) getSupportFragmentManager().findFragmentByTag("strategyNotPagerFragment");
            strategyFragment = (StrategyFragment) getSupportFragmentManager().findFragmentByTag("strategyFragment");
        }
        // If either fragment is missing, both are created and added; strategyNotPagerFragment
        // starts hidden, so strategyFragment shows until the strategy data decides.
        if (strategyFragment == null || strategyNotPagerFragment == null) {
            strategyNotPagerFragment=StrategyNotPagerFragment.getInstance(idRoom);
            strategyFragment = StrategyFragment.getInstance(idRoom);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.view_frame,strategyFragment,"strategyFragment")
                    .add(R.id.view_frame,strategyNotPagerFragment,"strategyNotPagerFragment")
                    .hide(strategyNotPagerFragment)
                    .commit();
        }
        initStrategyRoom();
    }

    /**
     * The room id must reach the condition before the load; passing true makes the first load also
     * fetch quotes for the current stocks.
     */
    protected void initStrategyRoom(){
        conditionStrategy.setRoom(idRoom);
        conditionStrategy.updateStrategy(true);
    }

    @Override
    public void setupActionBarWithTool(Toolbar toolbar) {
        super.setupActionBarWithTool(toolbar);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the polling that onStop ended; interval() does nothing if a timer still runs.
        interval();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the field back to null lets interval() in onRestart create a fresh timer.
        if (null != subscribe) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != subscribe) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * The first tick comes 5000 ms after subscribing, then one tick every 5000 ms, each delivered
     * on the main thread.
     */
    private void interval() {
        if (null == subscribe)
        subscribe = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intervalStock, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != subscribe) subscribe.dispose();
                    }
                });
    }

    /**
     * Ticks do nothing until a strategy whose room has isHaveStock set has been loaded; after that
     * each tick refetches the room's stocks and quotes.
     */
    private final Consumer<Long> intervalStock = new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
            if (strategy == null || strategy.room == null || !strategy.room.isHaveStock)
                return;
            conditionStrategy.intervalStock(strategy.room.recordStatus, strategy.room.roomId);
        }
    };


}
