package com.telrobex.strategy.chart;

import com.obrerix.ikvstockchart.drawing.CandleDrawing;

/**
 * Candles of the strategy and case K-lines: the library's candles with their extremum labels.
 */
public class StrategyCandleDrawing extends CandleDrawing {
}
