/*
 * Wraps each simulated-trading request from SimulatedRepository in an RxJava Observable, moves its
 * subscription onto the IO scheduler and hands it to the Plot for that kind of result.
 * SimulatedController registers one listener on each plot and then calls the request methods, so
 * results reach the listeners rather than coming back as return values. Two requests, order and
 * cancelOrder, receive only a string from the repository. They wrap it in a result object that
 * also carries a type supplied by the caller, so the listener can tell which action produced it.
 */
package com.telrobex.stock.quote.simulatedTrading;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancel;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrderResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedUser;
import com.telrobex.stock.quote.simulatedTrading.repository.SimulatedRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SimulatedCondition extends Condition {
    /**
     * Created once in the constructor and shared by every request method below.
     */
    private SimulatedRepository repository;

    public Plot<SimulatedUser> plotUser = new Plot();
    public Plot<SimulatedOrderResult> plotOrder = new Plot();
    public Plot<SimulatedCancel> plotCancelOrder = new Plot();

    public Plot<SimulatedStock> plotStock = new Plot();
    public Plot<SimulatedPosition> plotPosition = new Plot();
    /**
     * Fed by getOrders with the order-list result.
     */
    public Plot<SimulatedCancelResult> plotOrders = new Plot();
    public Plot<SimulatedOrder> plotOrderStatus = new Plot();

    public SimulatedCondition(Application application) {
        super(application);

        repository = new SimulatedRepository();
    }

    public void getUserInfo() {
        Observable<SimulatedUser> observable = repository.getUserInfo();
        // subscribeOn runs the repository work on the IO scheduler instead of the calling thread;
        // this method does not choose the thread that results are observed on.
        Observable<SimulatedUser> observableIo = observable.subscribeOn(Schedulers.io());
        plotUser.subscribe(observableIo);
    }

    public void getStockInfo(String accountId, String codeType, String code) {
        Observable<SimulatedStock> observable = repository.getStockInfo(accountId, codeType, code);
        Observable<SimulatedStock> observableIo = observable.subscribeOn(Schedulers.io());
        plotStock.subscribe(observableIo);
    }

    public void getStockPosition(String accountId, String codeType, String code) {
        Observable<SimulatedPosition> observable = repository.getStockPosition(accountId, codeType, code);
        Observable<SimulatedPosition> observableIo = observable.subscribeOn(Schedulers.io());
        plotPosition.subscribe(observableIo);
    }

    /**
     * inout is the side code: SimulatedController passes "1" for a buy and "2" for a sell, and the
     * value comes back unchanged in the result's type field.
     */
    public void order(String accountId, String codeType, String code, String inout, int count, String price) {
        Observable<String> observable = repository.order(accountId, codeType, code, inout, count, price);
        Observable<SimulatedOrderResult> observableIo = observable.subscribeOn(Schedulers.io())
                .map(new Function<String, SimulatedOrderResult>() {
                    @Override
                    public SimulatedOrderResult apply(String orderNo) throws Exception {
                        SimulatedOrderResult result = new SimulatedOrderResult();
                        result.orderNo = orderNo;
                        result.type = inout;
                        return result;
                    }
                });
        plotOrder.subscribe(observableIo);
    }

    public void getOrderStatus(String accountId, String orderNo) {
        Observable<SimulatedOrder> observable = repository.getOrderStatus(accountId, orderNo);
        Observable<SimulatedOrder> observableIo = observable.subscribeOn(Schedulers.io());
        plotOrderStatus.subscribe(observableIo);
    }

    /**
     * Only orderNo goes to the repository. continueType is attached to the result so the listener
     * gets it back along with the message, and SimulatedController passes it to the view's
     * boardStatus.
     */
    public void cancelOrder(String orderNo, String continueType) {
        Observable<String> observable = repository.cancelOrder(orderNo);
        Observable<SimulatedCancel> observableIo = observable.subscribeOn(Schedulers.io())
                .map(new Function<String, SimulatedCancel>() {
                    @Override
                    public SimulatedCancel apply(String msg) throws Exception {
                        SimulatedCancel cancel = new SimulatedCancel();
                        cancel.msg = msg;
                        cancel.type = continueType;
                        return cancel;
                    }
                });
        plotCancelOrder.subscribe(observableIo);
    }

    public void getOrders(String accountId) {
        Observable<SimulatedCancelResult> observable = repository.getOrders(accountId);
        Observable<SimulatedCancelResult> observableIo = observable.subscribeOn(Schedulers.io());
        plotOrders.subscribe(observableIo);
    }
}
