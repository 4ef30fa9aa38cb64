/*
 * Wraps a contest account response and turns the nested Account, Ranking and Competition into
 * display values. Numeric getters fall back to Float.NaN or 0 when account is null, and string
 * getters fall back to "--" or "".
 */
package com.telrobex.langya.model.stock;

import android.text.TextUtils;

public class AccountResult extends Result {

    public Account account; // 账户信息
    public Ranking rankedTotal; // 排行信息
    public Competition competition; // 比赛信息
    public String ranking; // 用户比赛排名
    public String guid; // 用户id

    public String ranking() {
        return ranking;
    }

    public boolean hasCompetition() {
        return competition != null && competition.isStart();
    }

    public boolean isEmpty() {
        // A missing or empty guid marks the whole result as empty.
        return TextUtils.isEmpty(guid);
    }

    /**
     * 总资产
     */
    public float assertTotal() {
        // NaN, not 0, marks a missing account, so callers can tell "no data" apart from a real
        // zero balance.
        return account != null ? account.TotalAssets : Float.NaN;
    }

    /**
     * 市值
     */
    public float marketValue() {
        return account != null ? account.MarketValue : Float.NaN;
    }

    /**
     * 可用金额
     */
    public float assertAvailable() {
        return account != null ? account.Available : Float.NaN;
    }

    /**
     * 总盈亏
     */
    public float profitTotal() {
        // FloatProfit is a percentage of the starting assets: FloatProfit 5 with
        // ContestSourceAssets 100000 gives 5 / 100 * 100000 = 5000.
        return account != null ? (account.FloatProfit / 100 * account.ContestSourceAssets) : Float.NaN;
    }

    /**
     * 总收益率
     */
    public float earnTotal() {
        // Unlike profitTotal, this falls back to 0 rather than NaN when there is no account.
        return account != null ? account.FloatProfit : 0;
    }

    /**
     * 净值
     *
     * @return
     */
    public String valuePure() {
        if (account != null) {
            // Net value is current assets over starting assets to four decimals; for example,
            // 105000 / 100000 gives "1.0500".
            return String.format("%.4f", (account.TotalAssets / account.ContestSourceAssets));
        } else {
            return "--";
        }


    }

    public float earnToadyReal() {
        return account != null ? account.DayProfit : 0;
    }

    public String earnToady() {
        // The percent sign is passed as an argument because a bare % in the pattern would be read
        // as a format specifier; 2.5 gives "2.50%".
        return account != null ? String.format("%.2f%s", account.DayProfit, "%") : "";
    }

    /**
     * 今日的钱
     */
    public float profitToday() {
        // Uses the same percentage-to-money conversion as profitTotal, but with DayProfit.
        return account != null ? (account.DayProfit / 100 * account.ContestSourceAssets) : Float.NaN;
    }

    /**
     * 总收益百分比
     */
    public String profitPercentTotal() {
        return account != null ? String.format("%.2f%s", account.FloatProfit, "%") : "";
    }

    /**
     * 胜率
     */
    public String pickWin() {
        return rankedTotal != null ? String.format("%.2f%s", rankedTotal.WinRatio, "%") : "--";
    }

}
