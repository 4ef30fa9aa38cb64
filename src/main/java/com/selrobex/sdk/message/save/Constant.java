/*
 * Shared constants for the market SDK: a notification id, a preference key, template-sync type and
 * error codes, and daily times as HH:mm strings. It also holds field keys for stock records and
 * the zip, JSON and database file names used for code data.
 */
package com.selrobex.sdk.message.save;

public class Constant {
    public static final  int FOREGROUND_ID = 1;//通知Id
    public static final String SYSTEM_CODE_TIME = "sys_code_time";  //同步code时间
    public static final int CODE_INITIATIVE_TYPE = 1; //主代码主动模板同步
    public static final int CODE_PUSH_TYPE = 2; //服务器推送
    public static final String SLASH = "/"; // 字符常量 /
    /**
     * These times are 24-hour HH:mm text rather than time values.
     */
    public static final String PANEL_START_TIME = "09:25"; //早盘开始报价时间
    public static final String START_TIME = "09:29"; //开始清缓存时间
    public static final String SERVER_START_TIME = "09:03";  //每天服务器断开连接开始时间

    public static final String QUEUE_TAG = "YRKJQueue";   //股票暂存标识
    /**
     * Custom code and message pair for template-sync failures, distinct from the two sync type
     * codes above.
     */
    public static final int CODE_TEMP_ERROR = -999;   //自定义同步模板数据错误code
    public static final String CODE_TEMP_ERROR_STR = "同步模板失败";   //自定义同步模板数据错误信息

    public static final String CODE = "mCode"; //股票代码
    public static final String CODE_TWO = "mCode2";
    public static final String CODE_NAME = "mCodeName";
    public static final String STOCK_CODE_TYPE = "mCodeType";
    public static final String STOCK_CIRCULATE_A = "mfLtag";
    public static final String STOCK_FIVE_DAY_VOL = "ml5DayVol";
    public static final String STOCK_BLOCK_NAME = "blockName";

    public static final String PRE_CLOSE_PRICE = "preClose";
    public static final String DOWN_PRICE = "downPrice";
    public static final String UP_PRICE = "upPrice";
    public static final String PERCENTAGE = "%";
    public final static String CODE_INFO_ZIP = "codeInfo.zip"; //zip包名
    public final static String CODE_INFO_JSON = "codeinfo_v2.json";
    public final static String DATABASE_NAME = "codeInfo.db"; //数据库名
    public final static String TABLE_NAME = "RealTimeComplement"; //表名
    public final static int DATA_VERSION = 2; //数据库版本号
    public final static int MAX_REQUEST_COUNT = 999;  //同步最大条数

}
