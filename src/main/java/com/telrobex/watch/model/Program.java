package com.telrobex.watch.model;

/**
 * One row of the live programme list: the master programme (type 0 preview, 1 living, 2 vod)
 * plus isTop, which ProgramCondition sets on the first row of each group.
 */
public class Program extends com.telrobex.langya.master.model.Program {

    public boolean isTop;
}
