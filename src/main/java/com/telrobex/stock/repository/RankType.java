package com.telrobex.stock.repository;

public interface RankType {

    int UP = 0;
    int DOWN = 1;
    int PRICE = 4;

    // 5：成交量 16：上升股数 17：下跌股数 15：振幅

    int VOLUME = 5;
    int RISE_VALUE = 16;
    int SHOCK = 17;
    int VARY = 15;

    // 18：量比 19：成交金额 20：换手率
    int VOLUME_RATIO = 18;
    int MONEY = 19;
    int HAND = 20;

    // 252：分类排行 25：涨速 26：5分钟涨跌
    int CATEGORIES = 252;
    int CHANGE = 25;
    int SPEED = 26;

    // 创业板
    int INDEX_CHUANG = 114;
    int INDEX_SHANG = 112;
    int INDEX_SHEN = 113;
    int INDEX_STAR = 688;

    // 中证上证50
    int INDEX_SHANG_50 = 115;

    // 中证小盘100
    int INDEX_SHEN_SMALL = 116;

    // 沪深300
    int INDEX_SHANG_SHEN_300 = 117;
}
