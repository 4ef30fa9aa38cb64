/*
 * Connects the app to the YRMarket quote SDK. initServer configures and starts the SDK service.
 * Most request methods build an ask with the shared request builder, send it through
 * YRMarket.sendMsg, and convert the reply into display models inside the callback. Raw integer
 * prices are divided by priceUnit, which is read from DtkConfig when the singleton is built, and
 * intraday volumes are rebuilt from running totals. Results reach callers either as Android
 * Handler messages through sendMessage or through SelroBexCallBack methods. Reconnect listeners
 * registered with subscribeLive are notified on the main thread after the SDK reports template
 * sync.
 */
package com.telrobex.stock.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telrobex.stock.common.NumberUtils;
import com.telrobex.stock.model.Time;
import com.selrobex.sdk.message.YRMarket;
import com.selrobex.sdk.message.api.BuildRequestParams;
import com.selrobex.sdk.message.api.BuildResponseParams;
import com.selrobex.sdk.message.api.protocol.AnsInterface;
import com.selrobex.sdk.message.api.protocol.IBuildRequestParams;
import com.selrobex.sdk.message.api.protocol.IBuildResponseParams;
import com.selrobex.sdk.message.api.protocol.IDataApi;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsDayData;
import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.AnsHQColValue;
import com.selrobex.sdk.message.entity.AnsHisTrend;
import com.selrobex.sdk.message.entity.AnsLeadData;
import com.selrobex.sdk.message.entity.AnsRealTime;
import com.selrobex.sdk.message.entity.AnsReportData;
import com.selrobex.sdk.message.entity.AnsSimpleFile;
import com.selrobex.sdk.message.entity.AnsStockTick;
import com.selrobex.sdk.message.entity.AnsTransSearch;
import com.selrobex.sdk.message.entity.AnsTrendData;
import com.selrobex.sdk.message.entity.AnsTrendExtData;
import com.selrobex.sdk.message.entity.AnsVirtualAuction;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.CompAskData;
import com.selrobex.sdk.message.entity.IndexRealTimeExt;
import com.selrobex.sdk.message.entity.PriceVolItem;
import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.entity.RealTimeData;
import com.selrobex.sdk.message.entity.ReqHisTrend;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.entity.ReqTransSearch;
import com.selrobex.sdk.message.entity.StockCompDayDataEx;
import com.selrobex.sdk.message.entity.StockCompHistoryData;
import com.selrobex.sdk.message.entity.StockHistoryTrendHead;
import com.selrobex.sdk.message.entity.StockLeadData;
import com.selrobex.sdk.message.entity.StockRealTimeExt;
import com.selrobex.sdk.message.entity.StockTick;
import com.selrobex.sdk.message.entity.StockVirtualAuction;
import com.selrobex.sdk.message.entity.YRHQColItem;
import com.selrobex.sdk.message.entity.YRIndexRealTimeData;
import com.selrobex.sdk.message.entity.YRStockAfterRealTimeExt;
import com.selrobex.sdk.message.entity.YRStockRealTimeData;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.listener.CommonTick;
import com.selrobex.sdk.message.listener.OnMessageCallback;
import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.use.FiveRangeData;
import com.selrobex.sdk.message.use.KshAfterData;
import com.selrobex.sdk.message.use.Realtime;
import com.selrobex.sdk.message.use.Stock;
import com.selrobex.sdk.message.use.StockKLine;
import com.selrobex.sdk.message.use.StockTickDetail;
import com.selrobex.sdk.message.use.StockTickInfo;
import com.selrobex.sdk.message.use.TrendDataModel;
import com.selrobex.sdk.message.utils.CommUtil;
import com.selrobex.sdk.message.utils.DateUtil;
import com.selrobex.sdk.message.utils.NumberUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDataApi with Handler-based methods and adds SelroBexCallBack overloads of several of
 * them. Both forms share the same request builders and conversion helpers and differ only in how
 * results are delivered. All mutable state lives on one instance: the price unit, the reconnect
 * listener list and the rank timeout flag.
 */
public class RequestApi implements IDataApi {

    private static final String TAG = "YRMarketConfig";

    /**
     * 行情服务器地址
     */
    public static final String  SERVER_IP                   = "quote.youruitech.com";

    private static final int    HALF_UNIT                   = 10000;
    
    /**
     * 端口号
     */
    public static final int     SERVER_PORT                 = 6688;

    
    public static final String INDEX_ORIGINAL_SH           = "1A0001";
    public static final String INDEX_ORIGINAL_SZ           = "2A01";
    public static final String INDEX_ORIGINAL_50           = "1B0016";
    public static final String INDEX_ORIGINAL_300          = "1B0300";
    public static final String NINE_STR                    = "9";



    /**
     * Holds the single shared instance, created lazily by getInstance. The constructor is private,
     * so no other instance can be made outside this class.
     */
    static RequestApi instance;

    /**
     * Divisor that turns the server's integer prices into display prices. It is read once in the
     * constructor, so a later DtkConfig change does not reach the conversions that use this field.
     * calcKlineValue is the exception: it reads DtkConfig again on every call.
     */
    private double                priceUnit;
    
    /**
     * Creates the instance on the first call, with no locking, and returns the same object
     * afterwards. The price unit is therefore fixed by the DtkConfig value seen at that first
     * call.
     */
    public static RequestApi getInstance() {
        if (instance == null) {
            instance = new RequestApi();
        }
        return instance;
    }
    private RequestApi() {
        //初始化单位scale
        priceUnit = DtkConfig.getInstance().getPriceUnit();
    }
    /**
     * 做一些初始化工作
     * @param context
     */
    public void initServer(Context context) {
        // Host and port come from the class constants and JSON handling from DefaultJsonFormat,
        // with SDK logging switched on. The listener only logs connect, disconnect and login
        // success, and a login error is received and ignored.
        YRMarketConfig clientConfig = YRMarketConfig.build()
                .setServerHost(SERVER_IP)
                .setServerPort(SERVER_PORT)
                .setLogEnabled(true)
                .setJsonFormat(new DefaultJsonFormat())
                .setClientListener(new ClientListener() {
                    @Override
                    public void onConnected() {
                        Log.d(TAG,"onConnected");
                    }
    
                    @Override
                    public void onDisConnected() {
                        Log.d(TAG,"onDisConnected");
                    }
    
                    @Override
                    public void onLoginServerOk() {
                        Log.d(TAG,"onLoginServerOk");
                    }
    
                    @Override
                    public void onLoginServerError(int errorCode, String errorMessage) {
    
                    }
    
                    @Override
                    public void onSyncTemplateOk() {
                        if(reconnectListeners == null)
                            return ;
                        // Template sync is the only event passed on to the reconnect listeners. A
                        // one-item Observable hops from an io thread to the Android main thread,
                        // so each reconnect() call runs on the main thread, in list order.
                        Observable.just(1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        for (ReConnectListener reConnectListener : reconnectListeners) {
                                            reConnectListener.reconnect();
                                        }
                                    }
                                }).subscribe();
                    }
                });

        // Passes the application context, not the caller's, to the SDK. In this chain the config
        // is attached with setClientConfig before startService is called.
        YRMarket.getInstance().checkInit(context.getApplicationContext()).setClientConfig(clientConfig).startService();

    }

    
    
    
    /**
     * One request builder and one response parser are shared by every call on the singleton.
     * getBuildRequestParams hands the same request builder to callers that need to build asks
     * themselves.
     */
    private IBuildRequestParams buildRequestParams = new BuildRequestParams();
    private IBuildResponseParams buildResponseParams = new BuildResponseParams();

    public IBuildRequestParams getBuildRequestParams() {       
        return buildRequestParams;
    }

    /**
     * 批量实时行情
     *
     */
    @Override
    public void loadRealTime(ArrayList<Stock> stocks, final Handler handler) {
        //创建行情请求订单
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        IQuoteRequest request = buildRequestParams.buildRealTime(codeInfos);
        // The callback converts each non-null RealTimeData with settingRealtimeData, passing the
        // reply's own CodeInfo. Any exception while parsing or converting is printed, and nothing
        // is posted to the handler for that reply.
        YRMarket.getInstance().sendMsg(request, ansInterface -> {
            try {
                //根据ansInterface接口参数，构建需要获取到的行情数据
                AnsRealTime ansRealTime  = buildResponseParams.buildRealTimeInfo(ansInterface);
                List<Realtime> realtimes = new ArrayList<>();
                //解析响应订单，设置需要显示的行情赋值到实时行情对象里
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData, realTimeData.getCodeInfo()));
                    }
                }
                // Posted under the fixed REALTIME type, whereas the extension and push variants
                // use the type from the reply header.
                sendMessage(realtimes, handler, BuildRequestParams.REALTIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public long requestAllStockCount(String ... types) {
        return YRMarket.getInstance().getStockCount(types);
    }

    public List<RealTimeComplement> findStockList(String ... types) {
        return YRMarket.getInstance().findStockList(types);
    }

    /**
     * Keeps the input order but drops null stocks, so the result can be shorter than the input. An
     * empty input list gives an empty request list.
     */
    public ArrayList<IQuoteRequest> buildRequest(ArrayList<Stock> stocks) {
        ArrayList<IQuoteRequest> codeInfos = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);
            if (stock != null) {
                codeInfos.add(buildCodeInfo(stock));
            }
        }
        return codeInfos;
    }
    
    /**
     * Copies only the stock code and the code type. The code type is narrowed to short because
     * that is the type CodeInfo stores.
     */
    public IQuoteRequest buildCodeInfo(Stock stock){
        CodeInfo codeInfo = new CodeInfo();
        codeInfo.setCode(stock.getStockcode());
        codeInfo.setCodeType((short) stock.getCodeType());
        return codeInfo;
    }




    /**
     * For index code types, looks the code up as an alias and returns the code the SDK maps it to.
     * For any other type, or when the lookup finds nothing, the input code is returned unchanged.
     */
    public String transitionChangeIndexCode(String code,int codeType){
        if(CommUtil.isIndex(codeType)){
            RealTimeComplement realTimeComplement = YRMarket.getInstance().findByAliasStockCode(code);
            if(realTimeComplement != null){
                code = realTimeComplement.getCode();
            }
        }
        return code;
    }

    /**
     * 将StockRealTimeExt数据类中要显示的数据转换到Realtime数据类中
     *
     * @param realTimeData
     * @param requestCodeInfo
     * @return
     */
    public Realtime settingRealtimeData(RealTimeData realTimeData, CodeInfo requestCodeInfo) {
        // Fills the Realtime in stages. First the code from the request; then timing and
        // inside/outside volume from otherData; then prices from getData; then derived ratios, but
        // only when a RealTimeComplement is present; finally the order book or index breadth,
        // depending on the data type. A null realTimeData instead gets default values with '--'
        // change strings.
        Realtime entity = new Realtime();
        if (realTimeData != null) {
            if (requestCodeInfo != null) {
                // 代码类型4358按4367处理
                int codeType = requestCodeInfo.getCodeType();
                // Code type 4358 is stored as 4367. loadKLine applies the same swap to its request
                // stock.
                if (codeType == 4358) {
                    codeType = 4367;
                }
                // Code and code type come from the request CodeInfo carried on the reply, not from
                // the data block. A null requestCodeInfo therefore leaves the new Realtime's stock
                // fields as they were created.
                entity.getStock().setCodeType(codeType);
                entity.getStock().setStockcode(requestCodeInfo.getCode());
            }

            // otherData is copied before the null-data check, so even the early return below
            // carries second, trade minute, current, inside and outside values.
            if (realTimeData.getOtherData() != null) {
                entity.setSecond(realTimeData.getOtherData().getSecond());
                entity.setTradeMinutes(realTimeData.getOtherData().getTime());
                entity.setCurrent(realTimeData.getOtherData().getCurrent());
                entity.setInside(realTimeData.getOtherData().getInside());
                entity.setOutside(realTimeData.getOtherData().getOutside());
            }

            // Without price data the entity keeps only the code and timing fields and shows a zero
            // change. This differs from the null-input path, which shows '--'.
            if (realTimeData.getData() == null) {
                entity.setPriceChange("0.00");
                entity.setPriceChangePercent("0.00%");
                return entity;
            }

            /**
             * 价格除以priceUnit换算为元，场内基金使用基金格式
             */
            entity.setTotalVolume(realTimeData.getData().getTotal());
            // The new price is divided by priceUnit. It then uses the fund formatter for code
            // types accepted by isFund and the normal formatter otherwise. The code type checked
            // is the one already swapped above, or the Realtime's initial one if requestCodeInfo
            // was null.
            double price = realTimeData.getData().getNewPrice() / priceUnit;
            entity.setNewPrice( isFund(entity.getStock().getCodeType()) ? NumberUtil.formatFundNumber(price) : NumberUtil.formatNumber(price));
            entity.setHighPrice(realTimeData.getData().getMaxPrice() / priceUnit);              //最高
            entity.setLowPrice(realTimeData.getData().getMinPrice() / priceUnit);               //最低
            entity.setOpenPrice(realTimeData.getData().getOpen() / priceUnit);                  //开盘
            
            entity.setHand(realTimeData.getData().getHand());
            entity.setNationDebtratio(realTimeData.getData().getNationDebtratio());
            entity.setTotalMoney(realTimeData.getData().getTotalAmount());

            // All figures below need the complement: turnover, volume ratio, sector name, stock
            // name, previous close, limit prices, change strings and amplitude. Without it they
            // keep the Realtime defaults.
            if (realTimeData.getRealTimeComplement() != null) {
                entity.getStock().setAliasCode(realTimeData.getRealTimeComplement().getmCode2());
                // Total volume divided by 100 in integer arithmetic, so 12,345 becomes 123. This
                // hand count feeds both the turnover and the volume ratio.
                long dealTotal = entity.getTotalVolume() / 100;
                // calcChangeHand divides the hand count by this value to two places. For example,
                // 5,000 hands over 250,000 gives 0.02. A value of zero or less gives 0.
                double ltaghhl = realTimeData.getRealTimeComplement().getMfLtag();
                //换手率
                double changeHand = calcChangeHand(ltaghhl, dealTotal);
                //指数的5日成交量换算为手
                long fv5Day = realTimeData.getRealTimeComplement().getMl5DayVol();
                // Only the two index data types divide the five-day volume. For stock data the
                // value is passed to calcVolumeRatio as received.
                if(realTimeData.getData() instanceof IndexRealTimeExt
                        || realTimeData.getData() instanceof YRIndexRealTimeData)
                    fv5Day = fv5Day / 100;
                //最后计算量比
                float volumeRatio = calcVolumeRatio(dealTotal,entity.getTradeMinutes(), fv5Day);
                
                entity.setTurnoverRatio(changeHand); //换手率
                entity.setVolumeRatio(volumeRatio); //量比
                //所属行业
                entity.setBlockName(realTimeData.getRealTimeComplement().getBlockName());
                entity.getStock().setStockName(realTimeData.getRealTimeComplement().getCodeName());
                // The previous close is set here, before the change and amplitude steps below,
                // which read it back from the entity. Moving those steps above this line would
                // make them use the default value.
                entity.setPreClosePrice(NumberUtil.formatNumber(realTimeData.getRealTimeComplement().getPreClose() / priceUnit));//昨日收盘


                //涨跌停价
                entity.setHighLimitPrice(realTimeData.getRealTimeComplement().getUpPrice() / priceUnit);    //涨停
                entity.setLowLimitPrice(realTimeData.getRealTimeComplement().getDownPrice() / priceUnit); //跌停
                String priceChange, priceChangePercent;
                // When the new price is zero, the change is set to 0.00 and 0.00% instead of being
                // computed against the previous close. For StockRealTimeExt data with stop flag 1,
                // the previous close is shown as the new price.
                if (entity.getNewPrice() == 0) {
                    entity.setNewPrice(entity.getNewPrice());
                    if(realTimeData.getData() instanceof StockRealTimeExt)
                    {
                    	StockRealTimeExt ext = (StockRealTimeExt) realTimeData.getData();
                    	if(ext.getStockOther().getStopFlag() == 1)
                    	{
                    		 entity.setNewPrice(entity.getPreClosePrice());
                    	}
                    }
                    priceChange = "0.00";
                    priceChangePercent = "0.00%";
                } else {
                    // Example: a new price of 10.50 and a previous close of 10.00 give a change of
                    // 0.50 and, through calcPriceChangePercent, 5.00%. Both strings are cut to two
                    // places by NumberUtil.getNumA.
                    double tempPriceChange = calcPriceChange(entity.getNewPrice(), entity.getPreClosePrice());
                    priceChangePercent = NumberUtil.getNumA(calcPriceChangePercent(tempPriceChange, entity.getPreClosePrice()), 2) + "%";
                    priceChange = NumberUtil.getNumA(tempPriceChange, 2);
                }


                entity.setPriceChange(priceChange);
                entity.setPriceChangePercent(priceChangePercent);
                //使用High Price和Low price进行计算
                double swing = (entity.getHighPrice() - entity.getLowPrice()) / entity.getPreClosePrice() * 100;
                // Amplitude uses the already scaled high, low and previous close. High 10.80, low
                // 10.20 and close 10.00 give 6.0.
                entity.setAmplitude(swing);

            }

            //由于有可能传进来的是指数类型对象，所以做一下灵活的转换
            if (realTimeData.getData() instanceof YRStockRealTimeData) {
                // The order of the instanceof checks decides the branch. Plain stock data gets
                // only the five-level order book. StockRealTimeExt also brings trade status, speed
                // and the after-hours fixed-price block. Index data gets breadth counts instead of
                // an order book.
                YRStockRealTimeData stockRealTime = (YRStockRealTimeData) realTimeData.getData();
                entity.setFiveRangeData(settingFiveRange(stockRealTime));


            } else if (realTimeData.getData() instanceof StockRealTimeExt) {
                StockRealTimeExt stockRealTime = (StockRealTimeExt) realTimeData.getData();
                entity.setFiveRangeData(settingFiveRange(stockRealTime.getStockRealTime()));
                // Trade status is the stop flag cast to int. It is the same flag that decides
                // above whether a zero new price shows the previous close.
                entity.setTradeStatus((int) stockRealTime.getStockOther().getStopFlag());
                entity.setFiveSpeedUp(stockRealTime.getStockOther().getSpeed().getSpeedUp());
                //科创板
                YRStockAfterRealTimeExt stockAfterRealTimeExt = stockRealTime.getStockAfterRealTimeExt();
                if(stockAfterRealTimeExt != null){
                    // Only the close price is divided by priceUnit here. Money, totals, minute,
                    // second and the other fields are copied raw from the after-hours block.
                    KshAfterData kshAData = new KshAfterData();
                    kshAData.setATPMoney(stockAfterRealTimeExt.getATPMoney());
                    kshAData.setATPTotal(stockAfterRealTimeExt.getATPTotal());
                    kshAData.setClosePrice( (stockAfterRealTimeExt.getClosePrice() / priceUnit));
                    kshAData.setCodeInfo(stockAfterRealTimeExt.getCodeInfo());
                    kshAData.setCurrentMin(stockAfterRealTimeExt.getCurrentMin());
                    kshAData.setIsATP(stockAfterRealTimeExt.getIsATP());
                    kshAData.setSecond(stockAfterRealTimeExt.getSecond());
                    kshAData.setMoney(stockAfterRealTimeExt.getMoney());
                    kshAData.setTotal(stockAfterRealTimeExt.getTotal());
                    kshAData.setStockAfterRealTimeExtOther(stockAfterRealTimeExt.getHsStockAfterRealTimeExtOther());
                    entity.setKshAfterData(kshAData);
                }
            } else if (realTimeData.getData() instanceof IndexRealTimeExt || realTimeData.getData() instanceof YRIndexRealTimeData) {
                // Both index shapes are reduced to one YRIndexRealTimeData: the extended form is
                // unwrapped through getIndexRealTime, and the plain form is cast directly.
                YRIndexRealTimeData indexRealTime = null;
                if(realTimeData.getData() instanceof IndexRealTimeExt){
                    IndexRealTimeExt indexRealTimeExt = (IndexRealTimeExt) realTimeData.getData();
                    indexRealTime = indexRealTimeExt.getIndexRealTime();
                }
                else if(realTimeData.getData() instanceof YRIndexRealTimeData){
                    indexRealTime = (YRIndexRealTimeData) realTimeData.getData();
                }

                entity.setRiseCount(indexRealTime.getRiseCount());
                entity.setFallCount(indexRealTime.getFallCount());
                entity.setRiseTrend(indexRealTime.getRiseTrend());
                entity.setFallTrend(indexRealTime.getFallTrend());
                entity.setLead(indexRealTime.getLead());
                entity.setType(indexRealTime.getType());
                entity.setTotalStocks(indexRealTime.getTotalStock());
                entity.setTotalStock2(indexRealTime.getTotalStock2());
                entity.setADL(indexRealTime.getAdl());
                entity.setSellCount(indexRealTime.getSellCount1());
                entity.setBuyCount(indexRealTime.getBuyCount1());

            }


            if(realTimeData.getFinancialZEntity() != null){
                entity.setFinancialZEntity(realTimeData.getFinancialZEntity());
            }

        } else {
            //填充默认值
            setRealtimeDefaultValue(entity);
        }
        return entity;
    }

    /**
     * Scales a raw integer price by priceUnit and formats it with NumberUtil.formatNumber. The
     * trend methods use it for their header new, high and low prices.
     */
    private double calcNewPrice(int newPrice){
        double value = newPrice / priceUnit;
        return NumberUtil.formatNumber(value);

    }

    /**
     * Divides volume by ltAghhl to two places, rounding half up. A zero or negative ltAghhl
     * returns 0, which also keeps BigDecimal from dividing by zero.
     */
    public static final double calcChangeHand(double ltAghhl, long volume)
    {
        if(ltAghhl > 0)
            return new BigDecimal(volume).divide(BigDecimal.valueOf(ltAghhl),2,BigDecimal.ROUND_HALF_UP).doubleValue();
        else
            return 0;
    }
    public static final float calcVolumeRatio(double volume,int minute,long fiveDayVol)
    {
        float volumeRatio = 0;
        // Because the trade minute is made one-based, minute zero does not divide by zero. It is
        // then capped at 241, so minute 300 becomes 301 and then 241, leaving the volume
        // multiplied and divided by the same 241. A five-day volume of zero or less leaves the
        // ratio at 0.
        minute += 1;
        if(fiveDayVol > 0){
            if(minute > 241){
                minute = 241;
            }
            // The first divide takes a rounding mode and no scale, so the intermediate quotient
            // keeps the scale of the dividend, which is 0 for a whole-number volume. Example: volume 1000 at trade minute 29 gives minute 30, then
            // 1000 * 241 / 30 = 8033.33 rounds to 8033, and 8033 / 4000 five-day volume = 2.01.
            volumeRatio = new BigDecimal(volume).multiply(BigDecimal.valueOf(241))
                    .divide(BigDecimal.valueOf(minute),BigDecimal.ROUND_HALF_UP)
                    .divide(BigDecimal.valueOf(fiveDayVol),2,BigDecimal.ROUND_HALF_UP).floatValue();
        }
        return volumeRatio;
    }

    /**
     * Only formats; the price must already be scaled. calcKlineValue divides by priceUnit before
     * calling it.
     */
    private double calcPrice(double price){
        return NumberUtil.formatNumber(price);

    }
    /**
     * 将StockRealTimeExt的五档数据使用FiveRangeData对象设置值
     * @param stockRealTime
     * @return FiveRangeData
     */
    private FiveRangeData settingFiveRange(YRStockRealTimeData stockRealTime) {
        // Counts are copied as received, while each bid and ask price is divided by priceUnit.
        // Levels one to five keep their order on both sides.
        FiveRangeData fiveRangeData = new FiveRangeData();
        fiveRangeData.setBuyCount1(stockRealTime.getBuyCount1());
        fiveRangeData.setBuyCount2(stockRealTime.getBuyCount2());
        fiveRangeData.setBuyCount3(stockRealTime.getBuyCount3());
        fiveRangeData.setBuyCount4(stockRealTime.getBuyCount4());
        fiveRangeData.setBuyCount5(stockRealTime.getBuyCount5());
        
        //买方价格
        fiveRangeData.setBuyPrice1(stockRealTime.getBuyPrice1() / priceUnit);
        fiveRangeData.setBuyPrice2(stockRealTime.getBuyPrice2() / priceUnit);
        fiveRangeData.setBuyPrice3(stockRealTime.getBuyPrice3() / priceUnit);
        fiveRangeData.setBuyPrice4(stockRealTime.getBuyPrice4() / priceUnit);
        fiveRangeData.setBuyPrice5(stockRealTime.getBuyPrice5() / priceUnit);
       
        fiveRangeData.setSellCount1(stockRealTime.getSellCount1());
        fiveRangeData.setSellCount2(stockRealTime.getSellCount2());
        fiveRangeData.setSellCount3(stockRealTime.getSellCount3());
        fiveRangeData.setSellCount4(stockRealTime.getSellCount4());
        fiveRangeData.setSellCount5(stockRealTime.getSellCount5());
       
        //卖方价格
        fiveRangeData.setSellPrice1(stockRealTime.getSellPrice1() / priceUnit);
        fiveRangeData.setSellPrice2(stockRealTime.getSellPrice2() / priceUnit);
        fiveRangeData.setSellPrice3(stockRealTime.getSellPrice3() / priceUnit);
        fiveRangeData.setSellPrice4(stockRealTime.getSellPrice4() / priceUnit);
        fiveRangeData.setSellPrice5(stockRealTime.getSellPrice5() / priceUnit);
        return fiveRangeData;
    }

    /**
     * 设置默认值
     */
    private void setRealtimeDefaultValue(Realtime entity) {
        // Zeroes prices, volumes, trade status and timing fields. The change fields get '--', so a
        // record with no data shows dashes rather than 0.00.
        entity.setTradeMinutes(0);
        entity.setTradeStatus(0);

        entity.setPreClosePrice(0);
        entity.setOpenPrice(0);
        entity.setNewPrice(0);

        entity.setHighPrice(0);
        entity.setLowPrice(0);

        entity.setHighLimitPrice(0);
        entity.setLowLimitPrice(0);
        entity.setTradeNumber(0);
        entity.setTotalVolume(0);
        entity.setTotalMoney(0);
        entity.setCurrent(0);
        entity.setInside(0);
        entity.setOutside(0);
        entity.setHand(0);
        entity.setPriceChange("--");
        entity.setPriceChangePercent("--");
    }

    /**
     * 实时行情扩展
     * @param stocks
     */
    @Override
    public void loadRealTimeExt(ArrayList<Stock> stocks, final Handler handler) {
        //创建行情请求订单
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        IQuoteRequest request = buildRequestParams.buildRealTimeExt(codeInfos);
        // The reply is cast straight to AnsRealTime rather than going through the response
        // builder. If it is another type, the ClassCastException is printed and nothing is posted.
        YRMarket.getInstance().sendMsg(request, ansInterface -> {
            try {
                //根据ansInterface接口参数，构建需要获取到的行情数据
                AnsRealTime ansRealTime  = (AnsRealTime) ansInterface;

                //用于显示行情数据集合
                List<Realtime> realtimes = new ArrayList<>();

                //解析响应订单，设置需要显示的行情赋值到实时行情对象里
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                // Uses the type from the reply header as the message what, not a fixed constant as
                // loadRealTime does.
                sendMessage(realtimes, handler, ansRealTime.getDataHead().getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }



    /**
     * 自动推送
     * @param stocks
     */
    @Override
    public void autoPushRealTime(ArrayList<Stock> stocks, final Handler handler) {
        //创建行情请求订单
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        // Sends an auto-push ask for the listed stocks. Every time the SDK invokes the callback,
        // the reply is parsed with buildRealTimeInfo, converted row by row and posted with the
        // reply header's type.
        AskData autoPushRealTimeData = buildRequestParams.buildAutoPushRealTime(codeInfos);
        YRMarket.getInstance().sendMsg(autoPushRealTimeData, ansInterface -> {
            try {
                //根据请求，构建返回行情数据
                AnsRealTime ansRealTime  = buildResponseParams.buildRealTimeInfo(ansInterface);
                //用于显示行情数据集合
                List<Realtime> realtimes = new ArrayList<>();

                //获取行情数据
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        //转化行情跟订单参数，用于后续处理用
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                
                sendMessage(realtimes, handler, ansRealTime.getDataHead().getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * 自动推送扩展
     *
     * @param stocks
     * @param handler
     */
    @Override
    public void autoPushRealTimeExt(ArrayList<Stock> stocks, final short option, final Handler handler) {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData autoPushRealTimeExt = buildRequestParams.buildAutoPushRealTimeExt(codeInfos);
        // The option is set on the built ask before it is sent, so it is part of the push request.
        autoPushRealTimeExt.setOption(option);
        YRMarket.getInstance().sendMsg(autoPushRealTimeExt, ansInterface -> {
            try {
                // Parsed with buildRealTimeExtInfo, the extension counterpart of buildRealTimeInfo
                // used by autoPushRealTime.
                AnsRealTime ansRealTime = buildResponseParams.buildRealTimeExtInfo(ansInterface);

                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                sendMessage(realtimes, handler, ansRealTime.getDataHead().getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 取消自动推送
     * @param handler
     */
    @Override
    public void cancelAutoPushRealTime(final Handler handler) {
        // Sends the cancel ask built by buildCancelAutoPush; the reply callback does nothing.
        AskData autoPushRealTimeData = buildRequestParams.buildCancelAutoPush();
        YRMarket.getInstance().sendMsg(autoPushRealTimeData, ansInterface -> {


        });
    }


    /**
     *
     * @param option
     * @param count
     * @param handler
     */
    @Override
    public void reportSort(final short option, final int type, final int count,final int reqtype,boolean isPureStockPriceQuote, ArrayList<CodeInfo> iQuoteRequest, final Handler handler) {
        // Passes all sort parameters and the optional code list to buildReportSort. Each ranked
        // row is converted like a real-time quote, and the list is posted with the reply header's
        // type.
        AskData reportSort = buildRequestParams.buildReportSort(option, type, count, reqtype, isPureStockPriceQuote,iQuoteRequest);
        YRMarket.getInstance().sendMsg(reportSort, ansInterface -> {
            try {
                AnsReportData ansReportData = buildResponseParams.buildReportSortInfo(ansInterface);
                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansReportData.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                sendMessage(realtimes, handler, ansReportData.getDataHead().getType());
            } catch (Exception e) {
                e.printStackTrace();      
            }
        });

    }

    /**
     * 综合排名扩展
     * @param option
     * @param selectReq
     * @param sortReq
     * @param beginRow
     * @param handler
     */
    @Override
    public void generalSortEx(final short option, final short selectReq,
                              final int sortReq, final int beginRow,
                              Handler handler) {
        AskData generalSortEx = buildRequestParams.buildGeneralSortEx(option, selectReq, sortReq, beginRow);
        YRMarket.getInstance().sendMsg(generalSortEx, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    buildResponseParams.buildGeneralSortInfo(ansInterface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 分时成交，用于盘中
     * @param codeInfo
     * @param handler
     */
    @Override
    public void loadTrend(Stock codeInfo, final Handler handler) {
        // Builds a TrendExtEntity. The header comes from the reply's real-time block and a locally
        // looked-up previous close. Then one TrendDataModel is made per point: its volume is the
        // difference between running totals, and its average price is a running volume-weighted
        // mean.
        IQuoteRequest codeInfos = buildCodeInfo(codeInfo);
        AskData historyTick = buildRequestParams.buildTrend(codeInfos);
        YRMarket.getInstance().sendMsg(historyTick, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsTrendData ansTrendData = buildResponseParams.buildTrendInfo(ansInterface);
                    if (ansTrendData != null) {
                        // isTradeDay starts true. It is cleared only when otherData's data2, read
                        // as decimal text, starts with 9 and its next two digits are below 30:
                        // 91500 gives 15 and clears it, 93500 gives 35 and keeps it. A data2
                        // starting with 9 and shorter than three digits makes substring throw, and
                        // the catch below then drops the whole reply.
                        boolean isTradeDay = true;
                        if(ansTrendData.getOtherData() != null)
                        {
                            String dataDate2 = String.valueOf(ansTrendData.getOtherData().getData2());
                            // 根据data2判断是否为交易日数据
                            if(dataDate2.startsWith("9") && Integer.valueOf(dataDate2.substring(1,3)) < 30)
                            {
                                isTradeDay = false;
                            }
                            else{
                                isTradeDay = true;
                            }
                        }
                        List<TrendDataModel> strategies = new ArrayList<>();
                        Calendar cal = Calendar.getInstance();
                        Date firstTime = DateUtil.formatDate("09:29", "HH:mm");
                        cal.setTime(firstTime);
                        // The previous close comes from CommUtil.settingNeedCalc for the stock
                        // code, not from the reply. Without a result it stays 0, so the change and
                        // the zero-price fill below both use 0.
                        RealTimeComplement realTimeComplement = CommUtil.settingNeedCalc(codeInfo.getStockcode());
                        float preClosePrice = 0;
                        if(realTimeComplement != null){
                            preClosePrice = realTimeComplement.getPreClose();
                        }
                        
                        TrendExtEntity trendExtEntity =  new TrendExtEntity();
                        // Stored scaled for display. The raw preClosePrice variable is kept for
                        // filling zero point prices, which are raw as well.
                        trendExtEntity.setPreClosePrice((float) (preClosePrice / priceUnit));
                        if(ansTrendData.getStockRealTime() != null){
                            double newPrice = calcNewPrice(ansTrendData.getStockRealTime().getNewPrice());
                            trendExtEntity.setNewPrice(newPrice);
                            double maxPrice = calcNewPrice(ansTrendData.getStockRealTime().getMaxPrice());
                            // A zero high falls back to the new price. The low has no such
                            // fallback and can stay 0.
                            if(maxPrice == 0.0){
                                maxPrice = newPrice;
                            }
                            trendExtEntity.setStockCode(codeInfo.getStockcode());
                            trendExtEntity.setMaxPrice((float)maxPrice);
                            trendExtEntity.setMinPrice((float) calcNewPrice(ansTrendData.getStockRealTime().getMinPrice()));
                            // Change and percent use the scaled new price and the scaled previous
                            // close. Total amount is copied raw.
                            double priceChange = calcPriceChange(newPrice, trendExtEntity.getPreClosePrice());
                            double priceChangePercent = calcPriceChangePercent(priceChange, trendExtEntity.getPreClosePrice());
                            
                            
                            
                            trendExtEntity.setTotalAmount(ansTrendData.getStockRealTime().getTotalAmount());
                            trendExtEntity.setPriceChange(NumberUtil.getNumA(priceChange, 2));
                            trendExtEntity.setPriceChangePercent(NumberUtil.getNumA(priceChangePercent, 2)+"%");
                        }
                        
                        long lastTotal = 0;
                        double avgTotal = 0;

                        // Example with priceUnit 1000: points with raw prices 10000 and 10100 and
                        // running totals 200 and 500 give volumes 200 and 300 and trade amounts 2
                        // and 3. The average prices are 10.000 and 10.06, the second from
                        // 5,030,000 / 500 = 10,060, then / 1000.
                        for (int index = 0; index < ansTrendData.getSize(); index++) {
                            PriceVolItem priceVolItem = ansTrendData.getPriceVolItems().get(index);
                            if (priceVolItem != null) {
                                TrendDataModel strategyModels = new TrendDataModel();
                                long thisTotal = priceVolItem.getTotal();
                                // In this method a zero price at any point is replaced with the
                                // raw previous close. The reply item itself is modified before its
                                // price is read.
                                if(priceVolItem.getNewPrice() == 0){
                                    priceVolItem.setNewPrice((long) preClosePrice);
                                }
                                long volume;
                                if(index == 0){
                                    volume = thisTotal;
                                } else {
                                    // Volume is the rise in the running total since the last
                                    // non-null point. A null item is skipped without updating
                                    // lastTotal, so its volume is counted in the next point.
                                    volume = thisTotal - lastTotal;
                                }
                                strategyModels.setPrice((float) (priceVolItem.getNewPrice() / priceUnit));
                                avgTotal += priceVolItem.getNewPrice() * volume;
                                BigDecimal bigDecimal = new BigDecimal(volume);
                                // Trade amount is the volume over 100, rounded down, so 250
                                // becomes 2.
                                strategyModels.setTradeAmount(bigDecimal.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());

                                // The average divides the accumulated raw price times volume by
                                // the running total to four places, rounding down. It then divides
                                // by priceUnit to three places, half up. With a zero running
                                // total, the point's own price is used.
                                if (thisTotal != 0) strategyModels.setAvgPrice(new BigDecimal(avgTotal).divide(BigDecimal.valueOf(thisTotal), 4, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(priceUnit), 3, BigDecimal.ROUND_HALF_UP).floatValue());
                                else strategyModels.setAvgPrice(strategyModels.getPrice());

                                // The same calendar, set to 09:29, is passed to
                                // DateUtil.optimizeDateFormat for each point in turn. Point times
                                // therefore depend on processing order and on how many non-null
                                // points come before.
                                Date newDate = DateUtil.optimizeDateFormat(cal, 1);                                   //优化时间格式
                                strategyModels.setTime(newDate);

                                strategies.add(strategyModels);
                                lastTotal = thisTotal;
                            }
                        }
                        
                        // 非交易日数据只有两条时去掉最后一条
                        if(!isTradeDay && strategies.size() == 2)
                        {
                            // For a non-trade-day reply with exactly two points, only the first is
                            // kept. Any other count is left as it is.
                            strategies.remove(strategies.size() - 1);
                        }
                        
                        
                        trendExtEntity.setTrendDataModelList(strategies);
                        sendMessage(trendExtEntity, handler, ansTrendData.getDataHead().getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 分时成交扩展接口,用于盘中
     * @param codeInfo
     * @param handler
     */
    @Override
    public void loadTrendEx(Stock codeInfo, final Handler handler) {
        // Same point conversion as loadTrend, but with no header entity and no trade-day check.
        // Only the first point's zero price is filled from the previous close, and the bare list
        // is posted.
        IQuoteRequest codeInfos = buildCodeInfo(codeInfo);
        AskData historyTick = buildRequestParams.buildTrendEx(codeInfos);
        YRMarket.getInstance().sendMsg(historyTick, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsTrendExtData ansTrendData = buildResponseParams.buildTrendExtInfo(ansInterface);
                    if (ansTrendData != null) {
                        List<TrendDataModel> strategies = new ArrayList<>();
                        double avgTotal = 0;

                        Calendar cal = Calendar.getInstance();
                        Date firstTime = DateUtil.formatDate("09:29", "HH:mm");
                        cal.setTime(firstTime);

                        RealTimeComplement realTimeComplement = CommUtil.settingNeedCalc(codeInfo.getStockcode());
                        float preClosePrice = 0;
                        if(realTimeComplement != null){
                            preClosePrice = realTimeComplement.getPreClose();
                        }

                        long lastTotal  = 0;
                        for (int index = 0; index < ansTrendData.getSize(); index++) {
                            PriceVolItem priceVolItem = (PriceVolItem) ansTrendData.getPriceVolItems().get(index);
                            if (priceVolItem != null) {
                                TrendDataModel strategyModels = new TrendDataModel();
                                long thisTotal = priceVolItem.getTotal();
                                long volume;
                                if(index == 0){
                                    volume = thisTotal;
                                    // Unlike loadTrend, only index 0 has a zero price replaced. A
                                    // later zero-price point gives a zero price and adds nothing
                                    // to the running average.
                                    if(priceVolItem.getNewPrice() == 0){
                                        priceVolItem.setNewPrice((long) preClosePrice);
                                    }
                                } else {
                                    volume = thisTotal - lastTotal;
                                }
                                strategyModels.setPrice((float) (priceVolItem.getNewPrice() / priceUnit));
                                avgTotal += priceVolItem.getNewPrice() * volume;
                                BigDecimal bigDecimal = new BigDecimal(volume);
                                strategyModels.setTradeAmount(bigDecimal.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());

                                if (thisTotal != 0) strategyModels.setAvgPrice(new BigDecimal(avgTotal).divide(BigDecimal.valueOf(thisTotal), 4, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(priceUnit), 3, BigDecimal.ROUND_HALF_UP).floatValue());
                                else strategyModels.setAvgPrice(strategyModels.getPrice());

                                Date newDate = DateUtil.optimizeDateFormat(cal, 1);                                   //优化时间格式
                                strategyModels.setTime(newDate);

                                strategies.add(strategyModels);
                                lastTotal = thisTotal;
                            }
                        }
                        // The list is posted even when empty, with the reply header's type.
                        sendMessage(strategies, handler, ansTrendData.getDataHead().getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 历史分时成交，用于盘后
     * @param codeInfo  股票
     * @param date 时间
     * @param handler
     */
    @Override
    public void loadHistoryTrend(Stock codeInfo,final int date, final Handler handler) {
        IQuoteRequest code = buildCodeInfo(codeInfo);

        // The request date is set on a ReqHisTrend. Building and sending are wrapped so that a
        // failure while building the ask is printed instead of reaching the caller.
        try {
            ReqHisTrend requestInfo = new ReqHisTrend(code);
            requestInfo.setRequestDate(date);
            AskData historyTick = buildRequestParams.buildHistoryTrend(requestInfo);
            YRMarket.getInstance().sendMsg(historyTick, ansInterface -> {
                try {
                    AnsHisTrend ansHisTrend  = buildResponseParams.buildHistoryTrendInfo(ansInterface);

                    if (ansHisTrend != null) {
                        List<TrendDataModel> strategies = new ArrayList<>();

                        Calendar cal = Calendar.getInstance();
                        Date firstTime = DateUtil.formatDate("09:29", "HH:mm");
                        cal.setTime(firstTime);
                        // Previous close, request date and the header block all come from the
                        // reply's history head here. loadTrend, by contrast, reads the previous
                        // close locally.
                        StockHistoryTrendHead stockHistoryTrendHead = ansHisTrend.getHisTrendData().getStockHistoryTrendHead();
                        HisTrendExtEntity hisTrendExtEntity = new HisTrendExtEntity();
                        float preClosePrice = 0;
                        if(stockHistoryTrendHead != null){
                            preClosePrice = stockHistoryTrendHead.getPreClosePrice();
                            hisTrendExtEntity.setHistoryTime(stockHistoryTrendHead.getRequestDate());
                        }
                        hisTrendExtEntity.setPreClosePrice((float) (preClosePrice / priceUnit));
                        if(stockHistoryTrendHead != null && stockHistoryTrendHead.getRealTime() != null){
                            double newPrice = calcNewPrice(stockHistoryTrendHead.getRealTime().getNewPrice());
                            hisTrendExtEntity.setNewPrice(newPrice);
                            double maxPrice = calcNewPrice(stockHistoryTrendHead.getRealTime().getMaxPrice());
                            if(maxPrice == 0.0){
                                maxPrice = newPrice;
                            }
                            hisTrendExtEntity.setMaxPrice((float)maxPrice);
                            hisTrendExtEntity.setMinPrice((float) calcNewPrice(stockHistoryTrendHead.getRealTime().getMinPrice()));
                            double priceChange = calcPriceChange(newPrice, hisTrendExtEntity.getPreClosePrice());
                            double priceChangePercent = calcPriceChangePercent(priceChange, hisTrendExtEntity.getPreClosePrice());
                            
                            
                            
                            hisTrendExtEntity.setTotalAmount(stockHistoryTrendHead.getRealTime().getTotalAmount());
                            hisTrendExtEntity.setPriceChange(NumberUtil.getNumA(priceChange, 2));
                            hisTrendExtEntity.setPriceChangePercent(NumberUtil.getNumA(priceChangePercent, 2)+"%");
                        }
                        
                        
                        long lastTotal  = 0;
                        double avgTotal = 0;
                        // The loop length is the head's size, or zero when there is no head, so a
                        // missing head gives an empty point list. Each point then follows the same
                        // volume, fill and average rules as loadTrend.
                        for (int index = 0; index < (stockHistoryTrendHead != null ? stockHistoryTrendHead.getSize() : 0); index++) {
                            StockCompHistoryData priceVolItem = ansHisTrend.getHisTrendData().getStockCompHistoryData().get(index);
                            if (priceVolItem != null) {
                                TrendDataModel strategyModels = new TrendDataModel();
                                long thisTotal = priceVolItem.getTotal();
                                if(priceVolItem.getNewPrice() == 0){
                                    priceVolItem.setNewPrice((long) preClosePrice);
                                }
                                long volume;
                                if(index == 0){
                                    volume = thisTotal;
                                } else {
                                    volume = thisTotal - lastTotal;
                                }
                                strategyModels.setPrice((float) (priceVolItem.getNewPrice() / priceUnit));
                                avgTotal += priceVolItem.getNewPrice() * volume;
                                BigDecimal bigDecimal = new BigDecimal(volume);
                                strategyModels.setTradeAmount(bigDecimal.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());

                                if (thisTotal != 0) strategyModels.setAvgPrice(new BigDecimal(avgTotal).divide(BigDecimal.valueOf(thisTotal), 4, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(priceUnit), 3, BigDecimal.ROUND_HALF_UP).floatValue());
                                else strategyModels.setAvgPrice(strategyModels.getPrice());

                                Date newDate = DateUtil.optimizeDateFormat(cal, 1);                                   //优化时间格式
                                strategyModels.setTime(newDate);

                                strategies.add(strategyModels);
                                lastTotal = thisTotal;
                            }
                        }
                        
                        hisTrendExtEntity.setTrendDataModelList(strategies);
                        sendMessage(hisTrendExtEntity, handler, ansHisTrend.getDataHead().getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分时委比
     *
     * @param codeInfo
     */
    @Override
    public void loadTrendLead(Stock codeInfo, final Handler handler) {
        // Builds the same header as loadTrend. However, each point's average price field is
        // derived from the point's lead value rather than from traded amounts.
        IQuoteRequest codeInfos = buildCodeInfo(codeInfo);
        AskData trendLead = buildRequestParams.buildTrendLead(codeInfos);
        YRMarket.getInstance().sendMsg(trendLead, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsLeadData ansLeadData = buildResponseParams.buildTrendLeadInfo(ansInterface);
                    if (ansLeadData != null) {
                        List<TrendDataModel> trendDataModels = new ArrayList<>();
                        Calendar calendar = Calendar.getInstance();                                       //获取日历类
                        calendar.setTime(DateUtil.formatDate("09:29", "HH:mm"));    //默认开盘时间往前推一分钟
                        
                        RealTimeComplement realTimeComplement = CommUtil.settingNeedCalc(codeInfo.getStockcode());
                        TrendExtEntity trendExtEntity =  new TrendExtEntity();
                        float preClosePrice = 0;
                        if(realTimeComplement != null){
                            preClosePrice = realTimeComplement.getPreClose();
                        }

                        trendExtEntity.setPreClosePrice((float) (preClosePrice / priceUnit));
                        if(ansLeadData.getRealTime() != null){
                            double newPrice = calcNewPrice(ansLeadData.getRealTime().getNewPrice());
                            trendExtEntity.setNewPrice(newPrice);
                            double maxPrice = calcNewPrice(ansLeadData.getRealTime().getMaxPrice());
                            if(maxPrice == 0.0){
                                maxPrice = newPrice;
                            }
                            trendExtEntity.setStockCode(codeInfo.getStockcode());
                            trendExtEntity.setMaxPrice((float)maxPrice);
                            trendExtEntity.setMinPrice((float) calcNewPrice(ansLeadData.getRealTime().getMinPrice()));
                            double priceChange = calcPriceChange(newPrice, trendExtEntity.getPreClosePrice());
                            double priceChangePercent = calcPriceChangePercent(priceChange, trendExtEntity.getPreClosePrice());
                            
                            
                            
                            trendExtEntity.setTotalAmount(ansLeadData.getRealTime().getTotalAmount());
                            trendExtEntity.setPriceChange(NumberUtil.getNumA(priceChange, 2));
                            trendExtEntity.setPriceChangePercent(NumberUtil.getNumA(priceChangePercent, 2)+"%");
                        }
                        
                        long thisFvol = 0;
                        for (int index = 0; index < ansLeadData.getHistoryLength(); index++) {
                            StockLeadData stockLeadData = ansLeadData.getStockLeadDataList().get(index);
                            if (stockLeadData != null) {
                                TrendDataModel trendDataModel = new TrendDataModel();
                                long nowVol = stockLeadData.getTotal();
                                long mVol;
                                if(index == 0){
                                    mVol = nowVol;
                                    // Only the first point's zero price is filled from the raw
                                    // previous close. Later points keep their price as received.
                                    if(stockLeadData.getNewPrice() == 0){
                                        stockLeadData.setNewPrice((long) preClosePrice);
                                    }
                                } else {
                                    mVol = nowVol - thisFvol;
                                }

                                trendDataModel.setPrice((float) (stockLeadData.getNewPrice() / priceUnit));
                                // The average field is the previous close scaled by 1 + lead /
                                // 10000. Lead 150 with a raw previous close of 10000 and priceUnit
                                // 1000 gives 1.015 * 10 = 10.15. Without a previous close it is 0.
                                trendDataModel.setAvgPrice((float) ((1 + stockLeadData.getLead() / 10000.0) * preClosePrice / priceUnit));

                                BigDecimal fvol = new BigDecimal(mVol);
                                // Volume comes from running totals as in loadTrend, divided by 100
                                // and rounded down.
                                trendDataModel.setTradeAmount(fvol.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());
                                Date newDate = DateUtil.optimizeDateFormat(calendar, 1);                   //优化时间格式
                                trendDataModel.setTime(newDate);
                                trendDataModels.add(trendDataModel);

                                thisFvol = nowVol;
                            }
                        }

                        trendExtEntity.setTrendDataModelList(trendDataModels);
                        sendMessage(trendExtEntity, handler, ansLeadData.getDataHead().getType());

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }
    
    /**
     * 财务数据，PE，PB等
     * @param stocks
     * @param handler
     */
    @Override
    public void loadFinance(ArrayList<Stock> stocks, final Handler handler) {
        // The parsed finance reply is posted unchanged under the fixed FINANCE type.
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData finance = buildRequestParams.buildFinance(codeInfos);
        YRMarket.getInstance().sendMsg(finance, ansInterface -> {
            try {
                AnsFinanceData ansFinanceData = buildResponseParams.buildFinanceInfo(ansInterface);
                sendMessage(ansFinanceData, handler, BuildRequestParams.FINANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 逐笔成交
     *
     * @param codeInfo
     * @param handler
     */
    @Override
    public void loadLimitTick(ReqLimitTick codeInfo, final Handler handler) {
        // Converts the ticks into StockTickInfo rows. Each tick after the first is classified with
        // setPriceState by comparing its price with the previous row's quotes and its own.
        AskData historyTick = buildRequestParams.buildLimitTick(codeInfo);
        YRMarket.getInstance().sendMsg(historyTick, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsStockTick ansStockTick = buildResponseParams.buildLimitTickInfo(ansInterface);
                    StockTickDetail stockTickDetail = new StockTickDetail();
                    Stock stock = new Stock();
                    // The stock code is copied only when it is non-empty; the code type is copied
                    // in every case.
                    if (!TextUtils.isEmpty(codeInfo.getCodeInfo().getCode()))
                        stock.setStockcode(codeInfo.getCodeInfo().getCode());
                    stock.setCodeType(codeInfo.getCodeInfo().getCodeType());
                    stockTickDetail.setStock(stock);
                    Date date = DateUtil.formatDate("09:29", "HH:mm");    //默认开盘时间往前推一分钟

                    List<CommonTick> list = new ArrayList<>();

                    int i = 0;
                    for (StockTick stockTick : ansStockTick.getData()) {
                        if (stockTick != null) {
                            StockTickInfo stockTickInfo = new StockTickInfo();
                            stockTickInfo.setSecond(stockTick.getSecond());
                            stockTickInfo.setChicang(stockTick.getChicang());
                            stockTickInfo.setVolume(stockTick.getVolume());
                            BigDecimal unitBd = BigDecimal.valueOf(priceUnit);
                            // Prices are divided by priceUnit exactly and then rounded half up to
                            // two places. Raw 10235 with priceUnit 1000 gives 10.235, then 10.24.
                            stockTickInfo.setSellPrice(new BigDecimal(stockTick.getSellPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());  //卖方报价
                            stockTickInfo.setBuyPrice(new BigDecimal(stockTick.getBuyPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                            stockTickInfo.setPrice(new BigDecimal(stockTick.getPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

                            // Each tick's time comes from DateUtil.optimizeDateMoreFormat, using
                            // the 09:29 base date and the tick's own time value.
                            Date newDate = DateUtil.optimizeDateMoreFormat(date, stockTick.getTime());                 //优化时间格式
                            stockTickInfo.setTime(newDate);
                            // The first row keeps StockTickInfo's default flag. Counter i counts
                            // only non-null ticks, so list.get(i - 1) is the row added just
                            // before.
                            if(i != 0){
                                CommonTick lastTick = list.get(i - 1);
                                if(lastTick != null){
                                    byte bos = setPriceState(lastTick.getBuyPrice(), lastTick.getSellPrice(), stockTickInfo.getPrice(),
                                            stockTickInfo.getBuyPrice(), stockTickInfo.getSellPrice());
                                    stockTickInfo.setBuyOrSell(bos);
                                }
                            }

                            list.add(stockTickInfo);
                            i++;
                        }
                    }
                    stockTickDetail.setStockTickInfoList(list);
                    // Posted under the fixed LIMIT_TICK type, not the reply header's type.
                    sendMessage(stockTickDetail, handler, BuildRequestParams.LIMIT_TICK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 成交明细
     * @param codeInfo
     * @param handler
     */
    @Override
    @Deprecated
    public void loadTickSearch(ReqTransSearch codeInfo, final Handler handler) {
        // Converts search results like loadLimitTick, but the flags are set differently. Each row
        // starts with the server's buy/sell flag. When the next row arrives, the previous row's
        // flag is overwritten by setPriceState, so only the last row keeps the server value.
        AskData historyTick = buildRequestParams.buildTickSearch(codeInfo);
        YRMarket.getInstance().sendMsg(historyTick, ansInterface -> {
            try {
                AnsTransSearch sansTransSearch = buildResponseParams.buildTranSearchInfo(ansInterface);
                StockTickDetail stockTickDetail = new StockTickDetail();
                Stock stock = new Stock();
                if (!TextUtils.isEmpty(codeInfo.getCodeInfo().getCode()))
                    stock.setStockcode(codeInfo.getCodeInfo().getCode());
                stock.setCodeType(codeInfo.getCodeInfo().getCodeType());
                stockTickDetail.setStock(stock);
                Date date = DateUtil.formatDate("09:29", "HH:mm");    //默认开盘时间往前推一分钟

                List<CommonTick> list = new ArrayList<>();

                sansTransSearch.getTotalSize();
                int index = 0;
                byte bos;
                for (StockTick item : sansTransSearch.getTickList()) {
                    if (item != null) {
                        StockTickInfo stockTickInfo = new StockTickInfo();
                        // This server flag is kept only if no later non-null tick follows.
                        stockTickInfo.setBuyOrSell(item.getBuyOrSell());
                        stockTickInfo.setSecond(item.getSecond());
                        stockTickInfo.setChicang(item.getChicang());
                        stockTickInfo.setVolume(item.getVolume());
                        BigDecimal unitBd = BigDecimal.valueOf(priceUnit);
                        stockTickInfo.setSellPrice(new BigDecimal(item.getSellPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());  //卖方报价
                        stockTickInfo.setBuyPrice(new BigDecimal(item.getBuyPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        stockTickInfo.setPrice(new BigDecimal(item.getPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

                        Date newDate = DateUtil.optimizeDateMoreFormat(date, item.getTime());                 //优化时间格式
                        stockTickInfo.setTime(newDate);

                        if(index != 0){
                            CommonTick lastTick = list.get(index - 1);
                            if(lastTick != null){
                                // Here the current tick's bid and ask are passed as the old
                                // quotes, and the previous tick's price, bid and ask as the new
                                // ones. The result is written to the previous row, not the current
                                // one.
                                bos = setPriceState(stockTickInfo.getBuyPrice(), stockTickInfo.getSellPrice(), lastTick.getPrice(),
                                        lastTick.getBuyPrice(), lastTick.getSellPrice());
                                list.get(index - 1).setBuyOrSell(bos);
                            }
                        }

                        list.add(stockTickInfo);
                        ++index;
                    }
                }

                stockTickDetail.setStockTickInfoList(list);
                sendMessage(stockTickDetail, handler,sansTransSearch.getDataHead().getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 实时行情扩展
     * @param stocks
     * @param selroBexCallBack
     */
    public void loadRealTimeExt(ArrayList<Stock> stocks, final SelroBexCallBack selroBexCallBack) {
        //创建行情请求订单
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        // Callback form of loadRealTimeExt. It uses the same direct cast and conversion and
        // delivers the rows to stockRealTime. With a null callback the reply is parsed and
        // dropped.
        IQuoteRequest request = buildRequestParams.buildRealTimeExt(codeInfos);
        YRMarket.getInstance().sendMsg(request, ansInterface -> {
            try {
                //根据ansInterface接口参数，构建需要获取到的行情数据
                AnsRealTime ansRealTime  = (AnsRealTime) ansInterface;
                //用于显示行情数据集合
                List<Realtime> realtimes = new ArrayList<>();
                //解析响应订单，设置需要显示的行情赋值到实时行情对象里
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockRealTime(realtimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same request and conversion as the callback loadRealTimeExt; only the delivery method
     * differs, which is stockOneRealTime.
     */
    public void loadRealTimeOneExt(ArrayList<Stock> stocks, final SelroBexCallBack selroBexCallBack) {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        IQuoteRequest request = buildRequestParams.buildRealTimeExt(codeInfos);
        YRMarket.getInstance().sendMsg(request, ansInterface -> {
            try {
                AnsRealTime ansRealTime = (AnsRealTime) ansInterface;
                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData, realTimeData.getCodeInfo()));
                    }
                }
                if (selroBexCallBack != null) {
                    selroBexCallBack.stockOneRealTime(realtimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Callback counterpart of reportSort, delivering ranked rows to stockListRank. No timeout is
     * set up, unlike the six-argument overload.
     */
    public void reportSortNew(final short option, final int type, final int count, final int reqtype, boolean isPureStockPriceQuote,ArrayList<CodeInfo> iQuoteRequest,final SelroBexCallBack selroBexCallBack) {
        AskData reportSort = buildRequestParams.buildReportSort(option, type, count, reqtype, isPureStockPriceQuote,iQuoteRequest);
        YRMarket.getInstance().sendMsg(reportSort, ansInterface -> {
            try {
                AnsReportData ansReportData = buildResponseParams.buildReportSortInfo(ansInterface);
                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansReportData.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockListRank(realtimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Holds the timer of the latest six-argument reportSortNew call. Each call subscribes a new
     * timer and earlier ones are not cancelled, so they too read isRankStart when they fire.
     */
    private Observable rankObservable;
    /**
     * Set true when a rank request is sent and set false only when a reply callback runs. The
     * 5-second timer reads it but never changes it.
     */
    private boolean isRankStart;

    /**
     * Arguments go to buildReportSort by position, as option, shsz, type, count and
     * isPureStockPriceQuote, with a null code list. stockRank receives either the converted rows
     * or null.
     */
    public void reportSortNew(short option, int shsz, int type, int count, boolean isPureStockPriceQuote, SelroBexCallBack selroBexCallBack) {
        isRankStart = true;
        ArrayList<CodeInfo> iQuoteRequest = null;
        AskData reportSort = buildRequestParams.buildReportSort(option, shsz, type, count, isPureStockPriceQuote,iQuoteRequest);
        //5秒后仍未收到排名数据时回调null
        rankObservable = Observable
                .just(1)
                .delay(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Subscribing starts the timer. After 5 seconds, on the main thread, it passes null to
        // stockRank if isRankStart is still true. The empty error consumer swallows any error.
        rankObservable.subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isRankStart){
                    return;
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockRank(null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        YRMarket.getInstance().sendMsg(reportSort, ansInterface -> {
            // Whether the 5-second fallback has not answered null yet.
            boolean waiting = isRankStart;
            try {
                // Cleared before parsing, so a timer that fires after this point sends nothing. If
                // a timer already fired, the caller has received null and still gets the parsed
                // list next.
                isRankStart = false;
                AnsReportData ansReportData = buildResponseParams.buildReportSortInfo(ansInterface);
                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansReportData.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockRank(realtimes);
                }
            } catch (Exception e) {
                // A failed parse also clears the flag, and the caller then receives null, unless
                // the 5-second fallback already sent it.
                isRankStart = false;
                if(waiting && selroBexCallBack != null){
                    selroBexCallBack.stockRank(null);
                }
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Callback form of loadTrendEx. The first point's zero price is filled only when
     * settingNeedCalc returns a record, and the list goes to stockTrendEx.
     */
    public void loadTrendEx(Stock codeInfo, final SelroBexCallBack selroBexCallBack) {
        IQuoteRequest codeInfos = buildCodeInfo(codeInfo);
        AskData historyTick = buildRequestParams.buildTrendEx(codeInfos);
        YRMarket.getInstance().sendMsg(historyTick, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsTrendExtData ansTrendData = buildResponseParams.buildTrendExtInfo(ansInterface);
                    if (ansTrendData != null) {
                        List<TrendDataModel> strategies = new ArrayList<>();
                        long lastTotal  = 0;
                        double avgTotal = 0;

                        Calendar cal = Calendar.getInstance();
                        Date firstTime = DateUtil.formatDate("09:29", "HH:mm");
                        cal.setTime(firstTime);
                        
                        RealTimeComplement realTimeComplement = CommUtil.settingNeedCalc(codeInfo.getStockcode());

                        for (int index = 0; index < ansTrendData.getSize(); index++) {
                            PriceVolItem priceVolItem = (PriceVolItem) ansTrendData.getPriceVolItems().get(index);
                            if (priceVolItem != null) {
                                TrendDataModel strategyModels = new TrendDataModel();

                                long thisTotal = priceVolItem.getTotal();
                                long volume;
                                if (index == 0) {
                                    volume = thisTotal;
                                    // Without a record the zero price stays, so the first point
                                    // has price 0 and adds nothing to the running average.
                                    if (priceVolItem.getNewPrice() == 0 && realTimeComplement != null) {
                                        priceVolItem.setNewPrice((long) realTimeComplement.getPreClose());
                                    }
                                } else {
                                    volume = thisTotal - lastTotal;
                                }
                                strategyModels.setPrice((float) (priceVolItem.getNewPrice() / priceUnit));
                                avgTotal += priceVolItem.getNewPrice() * volume;
                                BigDecimal bigDecimal = new BigDecimal(volume);
                                strategyModels.setTradeAmount(bigDecimal.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());

                                if (thisTotal != 0)
                                    strategyModels.setAvgPrice(new BigDecimal(avgTotal).divide(BigDecimal.valueOf(thisTotal), 4, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(priceUnit), 3, BigDecimal.ROUND_HALF_UP).floatValue());
                                else strategyModels.setAvgPrice(strategyModels.getPrice());

                                Date newDate = DateUtil.optimizeDateFormat(cal, 1);                                   //优化时间格式

                                strategyModels.setTime(newDate);

                                strategies.add(strategyModels);
                                lastTotal = thisTotal;
                            }
                        }
                        if(selroBexCallBack != null){
                            selroBexCallBack.stockTrendEx(strategies);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same conversion and classification as the Handler form, with one extra rule before delivery:
     * unless some tick has time 0, the first row is removed.
     */
    public void loadLimitTick(ReqLimitTick codeInfo, final SelroBexCallBack selroBexCallBack) {
        AskData historyTick = buildRequestParams.buildLimitTick(codeInfo);
        YRMarket.getInstance().sendMsg(historyTick, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsStockTick ansStockTick = buildResponseParams.buildLimitTickInfo(ansInterface);
                    StockTickDetail stockTickDetail = new StockTickDetail();
                    Stock stock = new Stock();
                    if (!TextUtils.isEmpty(codeInfo.getCodeInfo().getCode()))
                        stock.setStockcode(codeInfo.getCodeInfo().getCode());
                    stock.setCodeType(codeInfo.getCodeInfo().getCodeType());
                    stockTickDetail.setStock(stock);
                    Date date = DateUtil.formatDate("09:29", "HH:mm");    //默认开盘时间往前推一分钟

                    List<CommonTick> list = new ArrayList<>();
                    boolean isContainZero = false;
                    int index = 0;
                    for (StockTick item : ansStockTick.getData()) {
                        if (item != null) {
                            // Only marks that a zero-time tick exists. That tick is still
                            // converted and kept like any other.
                            if(item.getTime() == 0){
                                isContainZero = true;
                            }

                            StockTickInfo stockTickInfo = new StockTickInfo();
                            stockTickInfo.setSecond(item.getSecond());
                            stockTickInfo.setChicang(item.getChicang());
                            stockTickInfo.setVolume(item.getVolume());
                            BigDecimal unitBd = BigDecimal.valueOf(priceUnit);
                            stockTickInfo.setSellPrice(new BigDecimal(item.getSellPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());  //卖方报价
                            stockTickInfo.setBuyPrice(new BigDecimal(item.getBuyPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                            stockTickInfo.setPrice(new BigDecimal(item.getPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

                            Date newDate = DateUtil.optimizeDateMoreFormat(date, item.getTime());                 //优化时间格式
                            stockTickInfo.setTime(newDate);
                            if (index != 0) {
                                CommonTick lastTick = list.get(index - 1);
                                if (lastTick != null) {
                                    byte bos = setPriceState(lastTick.getBuyPrice(), lastTick.getSellPrice(), stockTickInfo.getPrice(),
                                            stockTickInfo.getBuyPrice(), stockTickInfo.getSellPrice());

                                    stockTickInfo.setBuyOrSell(bos);
                                }
                            }
                            list.add(stockTickInfo);
                            index++;
                        }

                    }
                    //没有时间为0的数据时去掉第一条
                    if(!isContainZero && list.size() > 0){
                        // For example, three ticks all with non-zero times are delivered as two,
                        // while a list containing any zero-time tick is delivered whole. Flags
                        // already computed for the later rows are left as they were.
                        list.remove(0);
                    }

                    stockTickDetail.setStockTickInfoList(list);
                    if(selroBexCallBack != null){
                        selroBexCallBack.stockLimitTick(stockTickDetail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * @param selroBexCallBack
     */
    public void loadKLine(Stock stock, final short type, final short timeType, final int startArticlePos, int count, final long time, final long cacheTime, final SelroBexCallBack selroBexCallBack)
    {
        // Changes the caller's Stock in place, swapping code type 4358 for 4367 as
        // settingRealtimeData does. It then builds the K-line ask from the type, period, start
        // position, count and time arguments.
        if(stock.getCodeType() == 4358)
        {
            stock.setCodeType(4367);
        }
        stock.setStockcode(stock.getStockcode());
        //创建行情请求订单
        IQuoteRequest codeInfo = buildRequestParams.buildKLine(stock,type, timeType, startArticlePos, count, time, cacheTime);
        YRMarket.getInstance().sendMsg(codeInfo, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsDayData ansDayData = (AnsDayData) buildResponseParams.buildKLineInfo(ansInterface);
                    // An empty or missing reply and any exception both produce stockLineK(null),
                    // so the callback receives one call per reply in every case.
                    if(ansDayData != null && ansDayData.getData()!=null && ansDayData.getData().size() > 0) {
                        List<StockKLine> stockKLines = new ArrayList<>();
                        for(StockCompDayDataEx item : ansDayData.getData()){
                            stockKLines.add(calcKlineValue(item));
                        }
                        if(selroBexCallBack != null){
                            selroBexCallBack.stockLineK(stockKLines);
                        }
                    } else {
                        if(selroBexCallBack != null){
                            selroBexCallBack.stockLineK(null);
                        }
                    }
                } catch (Exception e) {
                    if(selroBexCallBack != null){
                        selroBexCallBack.stockLineK(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delivers the parsed ex-right reply to stockExRightData without conversion.
     */
    public void loadExRightData(ArrayList<Stock> stocks, SelroBexCallBack selroBexCallBack) {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData exRightData = buildRequestParams.buildExRightData(codeInfos);
        YRMarket.getInstance().sendMsg(exRightData, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsSimpleFile sansSimpleFile = buildResponseParams.buildExRightInfo(ansInterface);
                    if(selroBexCallBack != null){
                        selroBexCallBack.stockExRightData(sansSimpleFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * @param handler
     */
    @Override
    public void loadKLine(Stock stock, final short type, final short timeType, final int startArticlePos, int count, final long time, final long cacheTime, final Handler handler) {
        // Same request as the callback form. An empty reply posts nothing, and a non-empty one is
        // posted with what 1026 rather than the reply header's type.
        if(stock.getCodeType() == 4358)
        {
            stock.setCodeType(4367);
        }
        stock.setStockcode(stock.getStockcode());
        //创建行情请求订单
        IQuoteRequest codeInfo = buildRequestParams.buildKLine(stock,type, timeType, startArticlePos, count, time, cacheTime);
        YRMarket.getInstance().sendMsg(codeInfo, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    AnsDayData ansDayData = (AnsDayData) buildResponseParams.buildKLineInfo(ansInterface);
                    if(ansDayData != null && ansDayData.getData()!=null && ansDayData.getData().size() > 0) {
                        List<StockKLine> stockKLines = new ArrayList<>();
                        for(StockCompDayDataEx item : ansDayData.getData()){
                            stockKLines.add(calcKlineValue(item));
                        }
                        sendMessage(stockKLines, handler, 1026);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Scales open, close, high and low by a priceUnit read from DtkConfig on each call, then
     * formats them. Money, volume and the fixed-price amount and volume are copied raw.
     */
    private StockKLine calcKlineValue(StockCompDayDataEx stockCompDayDataEx){
        double priceUnit = DtkConfig.getInstance().getPriceUnit();
        StockKLine stockKLine = new StockKLine();
        // A null row still produces a K-line with zero values and a fixed date value, so the
        // output list keeps one entry per input row.
        if(stockCompDayDataEx == null){
            stockKLine.setClosePrice(0);
            stockKLine.setOpenPrice(0);
            stockKLine.setLowPrice(0);
            stockKLine.setHighPrice(0);
            stockKLine.setMoney(0);
            stockKLine.setVolume(0);
            stockKLine.setDate(116);
            stockKLine.setAtpMoney(0);
            stockKLine.setAtpVolume(0);
        } else {
            stockKLine.setClosePrice(calcPrice(stockCompDayDataEx.getClosePrice() / priceUnit));
            stockKLine.setOpenPrice(calcPrice(stockCompDayDataEx.getOpenPrice() / priceUnit));
            stockKLine.setLowPrice(calcPrice(stockCompDayDataEx.getMinPrice() / priceUnit));
            stockKLine.setHighPrice(calcPrice(stockCompDayDataEx.getMaxPrice() / priceUnit));
            stockKLine.setMoney(stockCompDayDataEx.getMoney());
            stockKLine.setVolume(stockCompDayDataEx.getTotal());
            stockKLine.setAtpMoney(stockCompDayDataEx.getATPMoney());
            stockKLine.setAtpVolume(stockCompDayDataEx.getATPTotal());
            stockKLine.setOrginDate(stockCompDayDataEx.getDate());
            // Rows with a non-zero hour field read the date as decimal text. The first two digits
            // plus 1990 give the year, the next four give the month and day, and the rest give the
            // hour and minute, which go to setTime. Text shorter than six characters makes
            // substring throw, and the caller's catch handles it. Other rows use getDate_YYYYMMDD.
            if(stockCompDayDataEx.getDateOfHour() != 0){
                //分钟线日期：前两位为年份（加1990），接着是月日，其余为时分
                String  originDateStr = (stockCompDayDataEx.getDate()+"");
                String yearStr = originDateStr.substring(0, 2);             //提取年份
                String monthDayStr = originDateStr.substring(2, 6);         //提取月日
                String hourMinuteStr = originDateStr.substring(6);          //提取小时分钟

                if(!TextUtils.isEmpty(yearStr)){
                    int year = Integer.parseInt(yearStr);
                    year += 1990;
                    String timeLong = year + monthDayStr;
                    stockKLine.setDate(Integer.parseInt(timeLong));
                } else{
                    stockKLine.setDate(Integer.parseInt(0 + monthDayStr));
                }
                stockKLine.setTime(Integer.parseInt(hourMinuteStr));
            }else{
                stockKLine.setDate(stockCompDayDataEx.getDate_YYYYMMDD());
            }
        }
        return stockKLine;
    }

    @Override
    public void loadExRightData(ArrayList<Stock> stocks, final Handler handler) {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData exRightData = buildRequestParams.buildExRightData(codeInfos);
        YRMarket.getInstance().sendMsg(exRightData, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                try {
                    buildResponseParams.buildExRightInfo(ansInterface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 组合订单接口
     * @param compAskData
     * @param handler
     */
    @Override
    public void loadCompAskData(CompAskData compAskData, final Handler handler) {
        // Sends the caller's composite ask as it is; the reply callback does nothing.
        YRMarket.getInstance().sendMsg(compAskData, new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
            }
        });
    }

    /**
     * 行情字段值数据
     * @param codeInfo
     * @param handler
     */
    @Override
    public void loadHQColValueData(IQuoteRequest codeInfo, final Handler handler){
        // Null replies are skipped. Each non-null column item becomes one JSON object whose values
        // are read by fixed field ids with getInt64, getInt32 or getStringData.
        AskData askData = buildRequestParams.buildHQColValueData(codeInfo);
        YRMarket.getInstance().sendMsg(askData,new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                if(ansInterface != null){
                    try {
                        AnsHQColValue ansFiveRange = buildResponseParams.buildHQColInfo(ansInterface);
                        JSONArray jsonArray = new JSONArray();
                        
                        for (YRHQColItem colItem : ansFiveRange.getColItemList()){
                            if(colItem != null){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("STOCK_TAG_HIGH_SPEED", colItem.getInt64(20));                                     //涨速
                                jsonObject.put("STOCK_TAG_VOL_RATIO", colItem.getInt32(28));                                     //量比
                                jsonObject.put("STOCK_TAG_PE_RATE", colItem.getInt32(10034));                                     //市盈
                                jsonObject.put("STOCK_TAG_DYN_PB_RATE", colItem.getInt32(10035));                                 //市净
                                jsonObject.put("STOCK_TAG_CIRCULATION_VALUE", colItem.getInt32(10037));                           //流通值
                                jsonObject.put("STOCK_TAG_MARKET_VALUE", colItem.getInt64(10038));                                //市值
                                jsonObject.put("STOCK_TAG_PRECLOSE_PX", colItem.getInt32(5));                                     //昨收
                                jsonObject.put("STOCK_TAG_AMPLITUDE", colItem.getStringData(24));                                 //振幅
                                jsonArray.put(jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 服务器计算接口
     * @param stocks
     * @param handler
     */
    @Override
    public void loadServerCalc(ArrayList<Stock> stocks, final Handler handler) {
        // Null replies are skipped, and a parse failure is printed.
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData serverCalcData  = buildRequestParams.buildServerCalcData(codeInfos);
        YRMarket.getInstance().sendMsg(serverCalcData,new OnMessageCallback() {
            @Override
            public void onResponse(AnsInterface ansInterface) {
                if(ansInterface != null){
                    try {
                        buildResponseParams.buildServerCalcInfo(ansInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取股票基础信息
     * @param stocks
     * @param handler
     */
    @Override
    public void loadStockInfo(ArrayList<Stock> stocks,final Handler handler) {
        // Posts the parsed stock info object directly under the STOCK_INFO type. A parse exception
        // posts nothing.
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData askData  = buildRequestParams.buildStockInfoData(codeInfos);
        YRMarket.getInstance().sendMsg(askData,ansInterface -> {
            try {
                sendMessage(buildResponseParams.buildStockInfo(ansInterface), handler, BuildRequestParams.STOCK_INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 盘前虚拟竞价数据
     * @param stock
     * @param handler
     */
    @Override
    public void loadBeforeStockTick(Stock stock, final Handler handler) {
        // Each auction row is marked as a tick, and its price is scaled and rounded to two places.
        // The list is posted under the fixed BEFORE_TICK type.
        IQuoteRequest codeInfos = buildCodeInfo(stock);
        AskData askData  = buildRequestParams.buildBeforeStockTickData(codeInfos);
        YRMarket.getInstance().sendMsg(askData, ansInterface -> {
            try {
                AnsVirtualAuction ansVirtualAuction = buildResponseParams.buildStockTick(ansInterface);
                List<CommonTick> stockTickList = new ArrayList<>();
                for(StockVirtualAuction item : ansVirtualAuction.getStockVirtualAuctions()){
                    if(item != null){
                        StockTickInfo stockTickInfo = new StockTickInfo();
                        stockTickInfo.setIsTick(true);
                        // Quantities are converted to float and truncated to long, so 12.9 becomes
                        // 12.
                        stockTickInfo.setVirtualQuantity((long)Float.valueOf(item.getQtyLeft()).floatValue());
                        stockTickInfo.setVolume((long)Float.valueOf(item.getQty()).floatValue());
                        BigDecimal unitBd = BigDecimal.valueOf(priceUnit);
                        stockTickInfo.setPrice(BigDecimal.valueOf(item.getPrice()).divide(unitBd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        // The time is divided by 1000 and prefixed with 0 before it is parsed as
                        // HHmmss. For example, 92500000 becomes 92500, then 092500, shown as
                        // 09:25:00.
                        String dateStr = "0" + (item.getTime()/1000);
                        // The flag depends only on the remaining quantity: zero or more gives 1,
                        // negative gives 0.
                        stockTickInfo.setBuyOrSell((byte) (item.getQtyLeft() >= 0 ? 1 : 0));
                        stockTickInfo.setTime(DateUtil.optimizeFormatDate(dateStr,"HHmmss","HH:mm:ss"));
                        stockTickList.add(stockTickInfo);
                    }
                }
                sendMessage(stockTickList, handler, BuildRequestParams.BEFORE_TICK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 取消自动推送
     *
     * @param handler
     */
    @Override
    public void cancelAutoPushRealTimeExt(final Handler handler) {
        // Sends the cancel ask from buildCancelAutoPushExt; the reply callback does nothing.
        AskData cancelAutoPushRealTimeExt = buildRequestParams.buildCancelAutoPushExt();
        YRMarket.getInstance().sendMsg(cancelAutoPushRealTimeExt, ansInterface -> {
            

        });
    }
    
    
    /**
     * Removes the listener first so that a later template sync no longer calls it. It then cancels
     * the extended push with no handler.
     */
    public void cancelAutoPush(final ReConnectListener reConnectListener){
    	unSubscribeLive(reConnectListener);
    	cancelAutoPushRealTimeExt(null);
    }


    /**
     * Same ask as autoPushRealTimeExt, with the option set before sending. Converted rows go to
     * stockOneRealTimePush.
     */
    public void autoPushOneRealTime(ArrayList<Stock> stocks, short option, final SelroBexCallBack selroBexCallBack)
    {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData autoPushRealTimeExt = buildRequestParams.buildAutoPushRealTimeExt(codeInfos);
        autoPushRealTimeExt.setOption(option);
        YRMarket.getInstance().sendMsg(autoPushRealTimeExt, ansInterface -> {
            try {
                AnsRealTime ansRealTime = buildResponseParams.buildRealTimeExtInfo(ansInterface);

                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockOneRealTimePush(realtimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same as autoPushOneRealTime, except that rows go to stockRealTimesPush.
     */
    public void autoPushRealTimes(ArrayList<Stock> stocks, short option, final SelroBexCallBack selroBexCallBack)
    {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData autoPushRealTimeExt = buildRequestParams.buildAutoPushRealTimeExt(codeInfos);
        autoPushRealTimeExt.setOption(option);
        YRMarket.getInstance().sendMsg(autoPushRealTimeExt, ansInterface -> {
            try {
                AnsRealTime ansRealTime = buildResponseParams.buildRealTimeExtInfo(ansInterface);

                List<Realtime> realtimes = new ArrayList<>();
                for (RealTimeData realTimeData : ansRealTime.getRealTimeData()) {
                    if (realTimeData != null) {
                        realtimes.add(settingRealtimeData(realTimeData,realTimeData.getCodeInfo()));
                    }
                }
                if(selroBexCallBack != null){
                    selroBexCallBack.stockRealTimesPush(realtimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Callback form of loadFinance, passing the parsed reply to stockFinance unchanged.
     */
    public void loadFinance(ArrayList<Stock> stocks, final SelroBexCallBack selroBexCallBack) {
        ArrayList<IQuoteRequest> codeInfos = buildRequest(stocks);
        AskData finance = buildRequestParams.buildFinance(codeInfos);
        YRMarket.getInstance().sendMsg(finance, ansInterface -> {
            try {
                AnsFinanceData ansFinanceData = buildResponseParams.buildFinanceInfo(ansInterface);
                if(selroBexCallBack != null){
                    selroBexCallBack.stockFinance(ansFinanceData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the same HisTrendExtEntity as the Handler form. stockTrendEx receives only the point
     * list, not the entity.
     */
    public void loadHistoryTrend(Stock codeInfo, final int date, final SelroBexCallBack selroBexCallBack) {
        IQuoteRequest code = buildCodeInfo(codeInfo);
        try {
            ReqHisTrend requestInfo = new ReqHisTrend(code);
            requestInfo.setRequestDate(date);
            AskData historyTick = buildRequestParams.buildHistoryTrend(requestInfo);
            YRMarket.getInstance().sendMsg(historyTick, ansInterface -> {
                try {
                    AnsHisTrend ansHisTrend  = buildResponseParams.buildHistoryTrendInfo(ansInterface);

                    if (ansHisTrend != null) {
                        List<TrendDataModel> strategies = new ArrayList<>();

                        Calendar cal = Calendar.getInstance();
                        Date firstTime = DateUtil.formatDate("09:29", "HH:mm");
                        cal.setTime(firstTime);
                        
                        StockHistoryTrendHead stockHistoryTrendHead = ansHisTrend.getHisTrendData().getStockHistoryTrendHead();
                        HisTrendExtEntity hisTrendExtEntity = new HisTrendExtEntity();
                        float preClosePrice = 0;
                        if(stockHistoryTrendHead != null){
                            preClosePrice = stockHistoryTrendHead.getPreClosePrice();
                            hisTrendExtEntity.setHistoryTime(stockHistoryTrendHead.getRequestDate());
                        }
                        hisTrendExtEntity.setPreClosePrice((float) (preClosePrice / priceUnit));
                        if(stockHistoryTrendHead != null && stockHistoryTrendHead.getRealTime() != null){
                            double newPrice = calcNewPrice(stockHistoryTrendHead.getRealTime().getNewPrice());
                            hisTrendExtEntity.setNewPrice(newPrice);
                            double maxPrice = calcNewPrice(stockHistoryTrendHead.getRealTime().getMaxPrice());
                            if(maxPrice == 0.0){
                                maxPrice = newPrice;
                            }
                            hisTrendExtEntity.setMaxPrice((float)maxPrice);
                            hisTrendExtEntity.setMinPrice((float) calcNewPrice(stockHistoryTrendHead.getRealTime().getMinPrice()));
                            double priceChange = calcPriceChange(newPrice, hisTrendExtEntity.getPreClosePrice());
                            double priceChangePercent = calcPriceChangePercent(priceChange, hisTrendExtEntity.getPreClosePrice());
                            
                            
                            
                            hisTrendExtEntity.setTotalAmount(stockHistoryTrendHead.getRealTime().getTotalAmount());
                            hisTrendExtEntity.setPriceChange(NumberUtil.getNumA(priceChange, 2));
                            hisTrendExtEntity.setPriceChangePercent(NumberUtil.getNumA(priceChangePercent, 2)+"%");
                        }
                        
                        long lastTotal  = 0;
                        double avgTotal = 0;
                        for (int index = 0; index < (stockHistoryTrendHead != null ? stockHistoryTrendHead.getSize() : 0); index++) {
                            StockCompHistoryData priceVolItem = ansHisTrend.getHisTrendData().getStockCompHistoryData().get(index);
                            if (priceVolItem != null) {
                                TrendDataModel strategyModels = new TrendDataModel();
                                long thisTotal = priceVolItem.getTotal();
                                if(priceVolItem.getNewPrice() == 0){
                                    priceVolItem.setNewPrice((long) preClosePrice);
                                }
                                long volume;
                                if(index == 0){
                                    volume = thisTotal;
                                } else {
                                    volume = thisTotal - lastTotal;
                                }
                                strategyModels.setPrice((float) (priceVolItem.getNewPrice() / priceUnit));
                                avgTotal += priceVolItem.getNewPrice() * volume;
                                BigDecimal bigDecimal = new BigDecimal(volume);
                                strategyModels.setTradeAmount(bigDecimal.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_DOWN).longValue());

                                if (thisTotal != 0) strategyModels.setAvgPrice(new BigDecimal(avgTotal).divide(BigDecimal.valueOf(thisTotal), 4, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(priceUnit), 3, BigDecimal.ROUND_HALF_UP).floatValue());
                                else strategyModels.setAvgPrice(strategyModels.getPrice());

                                Date newDate = DateUtil.optimizeDateFormat(cal, 1);                                   //优化时间格式
                                strategyModels.setTime(newDate);

                                strategies.add(strategyModels);
                                lastTotal = thisTotal;
                            }
                        }
                        // The list is attached to the entity, and the same list object is what the
                        // callback receives.
                        hisTrendExtEntity.setTrendDataModelList(strategies);
                        if(selroBexCallBack != null){
                            selroBexCallBack.stockTrendEx(strategies);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分时成交计算切换后的分时成交数据
     *
     * @param strategyModels 分时成交数据集合
     * @return 分时成交集合
     */
    public List<Time> calculateTime(List<Time> strategyModels, com.telrobex.stock.model.Stock stock)
    {

        /**
         * 补充最后一条分时数据
         */
        Time currentTime = new Time();              //分时成交扩展类

        //提取当前分时的时间值
        Calendar cal = Calendar.getInstance();
        // Adds a point for the stock's current minute. The time comes from stock.status, the price
        // from the current price, and volume and average from the gap between the stock's
        // converted traded volume and the last point's cumulative volume. The passed list is
        // changed in place and returned; a null or empty list is replaced by a new single-point
        // list.
        Date firstTime = DateUtil.formatDate("09:30", "HH:mm");
        cal.setTime(firstTime);
        int tradeMinute = stock.status;
        // Minutes past 120 get 90 added, so the clock jumps from 11:30 to 13:00. Status 100 gives
        // 11:10, while status 150 becomes 240 and gives 13:30.
        if(tradeMinute > 120){
            tradeMinute = tradeMinute + 90;
        }
        cal.add(Calendar.MINUTE, tradeMinute);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        currentTime.date = formatter.format(cal.getTime());

        // A current price string containing '--' gives price 0, which then feeds the value and the
        // average.
        if(stock.priceCurrent().contains("--")){
            currentTime.price = 0;
        } else {
            currentTime.price = stock.priceCurrentFloat();
        }

        //移除与当前时间相同的数据，避免重复
        List<Time> removeList = new ArrayList<>();
        // Points with the same HH:mm text are removed first. The last remaining point is then the
        // one the new volume is measured against, and a repeated call replaces the point instead
        // of adding a second one.
        if (strategyModels != null && !strategyModels.isEmpty()) {
            for (Time item : strategyModels) {
                if (item != null && item.date.equalsIgnoreCase(currentTime.date)) {
                    removeList.add(item);
                }
            }
            strategyModels.removeAll(removeList);
        }

        //合成分时时间数据
        if (strategyModels != null && !strategyModels.isEmpty()) {

            Time lastTime = strategyModels.get(strategyModels.size() - 1);
            // Example: a last point with cumulative volume 1000 and average 10, a current price of
            // 10.5 and a converted traded volume of 1200 give volume 200. The average is (10000 +
            // 2100) / 1200 = 10.083, the value 2016.7 and the cumulative volume 1200.
            currentTime.volume = (float) NumberUtils.conversionAmount(stock.gerVolumeTrade()) - lastTime.cumulativeVolume;
            currentTime.average = (lastTime.average * lastTime.cumulativeVolume + currentTime.price * currentTime.volume) / (float) NumberUtils.conversionAmount(stock.gerVolumeTrade());
            currentTime.value = currentTime.average * currentTime.volume;
            currentTime.cumulativeVolume = lastTime.cumulativeVolume + currentTime.volume;

            strategyModels.add(currentTime);


        } else {
            // With no earlier points, the whole traded volume forms one point whose average equals
            // the current price.
            strategyModels = new ArrayList<>();
            currentTime.volume = (float) NumberUtils.conversionAmount(stock.gerVolumeTrade());
            currentTime.value = currentTime.volume * currentTime.price;
            currentTime.average = currentTime.price;
            currentTime.cumulativeVolume = currentTime.volume;
            strategyModels.add(currentTime);
        }

        return strategyModels;
    }


    private double calcPriceChange(double newPrice, double preClosePrice) {
        return newPrice - preClosePrice;
    }

    /**
     * With a zero previous close, the double division gives Infinity or NaN instead of throwing,
     * and that result goes to the callers' formatting.
     */
    private double calcPriceChangePercent(double  priceChange, double preClosePrice){
        return priceChange / preClosePrice * 100;
    }

    /**
     * Returns 0 when the trade price is at or below the bid, 1 when it is at or above the ask, and
     * 2 in between. With a non-zero old bid, the old quotes are tried first, and the new quotes
     * decide only prices strictly between them. With a zero old bid, only the new quotes are used.
     * Example: old bid 10.00, old ask 10.02, price 10.01 and new bid 10.01 give 0 through the
     * fallback.
     */
    private byte setPriceState(double oldBp, double oldSp, double newP, double newBp, double newSp) {
        // 根据成交价与买卖价的关系得出买卖标记：0、1或2
        byte bos;
        if(oldBp == 0){
            if (newP <= newBp) {
                bos = 0;
            } else if (newP >= newSp) {
                bos = 1;
            } else {
                bos = 2;
            }
        } else {
            if (newP <= oldBp) {
                bos = 0;
            } else if (newP >= oldSp) {
                bos = 1;
            } else {
                if (newP <= newBp) {
                    bos = 0;
                } else if (newP >= newSp) {
                    bos = 1;
                } else {
                    bos = 2;
                }
            }
        }
        return bos;
    }

    /**
     * A null handler drops the result without error. Otherwise a pooled Message carries the type
     * as what and the data as obj.
     */
    protected void sendMessage(Object data, Handler handler, int type) {
        if (null == handler) {
            return;
        }
        Message result = handler.obtainMessage();
        result.what = type;
        result.obj = data;
        handler.sendMessage(result);
    }
    
    /**
     * Listeners notified on the main thread after template sync, kept in insertion order.
     */
    private List<ReConnectListener> reconnectListeners = new ArrayList<>();
    /**
     * Callback for template-sync events; initServer's listener runs reconnect on the main thread.
     */
    public interface ReConnectListener {
    	void reconnect ();
    }
    /**
     * contains uses equals, so a listener already present is not added again and is called once
     * per sync.
     */
    public void subscribeLive(ReConnectListener reConnectListener){
    	if (reconnectListeners == null){
    		reconnectListeners = new ArrayList<>();
    	}
    	if (reconnectListeners.contains(reConnectListener)) {
    		return ;
    	}
    	reconnectListeners.add(reConnectListener);
    }
    
    /**
     * Removes the first matching listener. Removing one that was never added changes nothing.
     */
    protected void unSubscribeLive(ReConnectListener reConnectListener){
        if(reconnectListeners == null)
        	return ;
        reconnectListeners.remove(reConnectListener);
    }

    /**
     * 是否属于场内基金
     * @param codeType
     * @return
     */
    public boolean isFund(int codeType)
    {
    	boolean ret = false;
    	// Only the six listed code types return true. settingRealtimeData uses the result to
    	// choose the fund number format for the new price.
    	switch (codeType) {
		case 4356:
		case 4360:
		case 4361:
		case 4612:
		case 4616:
		case 4617:
			ret = true;
			break;
		default:
			break;
		}
    	return ret;
    }

}
