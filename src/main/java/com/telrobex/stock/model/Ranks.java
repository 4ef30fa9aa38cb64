/*
 * Serializable set of eight Stock lists, one for each ranking: price highs and lows, rises, falls,
 * rise and fall speeds, shocks and changes.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class Ranks implements Serializable{

    public List<Stock> priceHighs;
    public List<Stock> priceLows;
    public List<Stock> varyRises;
    public List<Stock> varyFalls;
    public List<Stock> varyRiseSpeeds;
    public List<Stock> varyFallSpeeds;
    public List<Stock> percentShocks;
    public List<Stock> percentChanges;

}
