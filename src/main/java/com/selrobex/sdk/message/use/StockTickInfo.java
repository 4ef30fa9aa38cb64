/*
 * Holds one tick as a CommonTick, so it can sit in a StockTickDetail list. Its fields are plain,
 * and only the Date setter derives a value.
 */
package com.selrobex.sdk.message.use;

import com.selrobex.sdk.message.listener.CommonTick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One tick as the app shows it: prices in yuan, time as "HH:mm" (or "HH:mm:ss" for auction
 * ticks), 0 buy / 1 sell / 2 between.
 */
public class StockTickInfo implements CommonTick {

    private boolean isTick;
    private String time;
    private double price;
    private double buyPrice;
    private double sellPrice;
    /**
     * A byte holds -128 to 127, which is enough for a second value of 0 to 59.
     */
    private byte second;
    private byte buyOrSell;
    private long volume;
    private long chicang;
    private long virtualQuantity;

    public void setIsTick(boolean b) { isTick = b; }

    public boolean isTick() { return isTick; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    /** Keeps the hour and minute of the date. */
    public void setTime(Date date) {
        // A fresh formatter on each call shares no state between threads. It keeps only the hour
        // and minute in the JVM's default time zone, so 09:30:45 becomes "09:30", and a null date
        // sets the time to null. Times that carry seconds must go through the String setter, which
        // stores its text unchanged.
        this.time = date == null ? null : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public double getBuyPrice() { return buyPrice; }

    public void setBuyPrice(double buyPrice) { this.buyPrice = buyPrice; }

    public double getSellPrice() { return sellPrice; }

    public void setSellPrice(double sellPrice) { this.sellPrice = sellPrice; }

    public byte getSecond() { return second; }

    public void setSecond(byte second) { this.second = second; }

    public byte getBuyOrSell() { return buyOrSell; }

    public void setBuyOrSell(byte b) { buyOrSell = b; }

    public long getVolume() { return volume; }

    public void setVolume(long volume) { this.volume = volume; }

    public void setChicang(long chicang) { this.chicang = chicang; }

    public long getChicang() { return chicang; }

    public long getVirtualQuantity() { return virtualQuantity; }

    public void setVirtualQuantity(long virtualQuantity) { this.virtualQuantity = virtualQuantity; }
}
