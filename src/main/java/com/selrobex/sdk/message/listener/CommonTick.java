/*
 * Read and write contract for one tick record: time string, trade price, buy and sell prices,
 * second, buy-or-sell flag, volume, chicang and a tick flag.
 */
package com.selrobex.sdk.message.listener;

public interface CommonTick {

    void setIsTick(boolean b);

    String getTime();

    double getPrice();

    double getBuyPrice();
    double getSellPrice();
    void setSecond(byte second);
    void setBuyOrSell(byte b);
    void setVolume(long volumePerTick);
    void setChicang(long lpChicang);

    boolean isTick();

    byte getSecond();

    byte getBuyOrSell();

    void setPrice(double floatValue);

    void setBuyPrice(double dIndex);

    void setSellPrice(double dIndex);

    void setTime(String time);

    long getVolume();
}
