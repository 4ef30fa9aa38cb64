/*
 * Tab switch event with from and to; the one-argument form sets from to -1.
 */
package com.telrobex.langya.model.event;

public class TabsEvent {

    public int from;
    public int to;

    public TabsEvent(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public TabsEvent(int to) {
        this.from = -1;
        this.to = to;
    }
}
