/*
 * Base class that adds a selection flag, which starts as false. VipTeam extends it.
 */
package com.telrobex.vipteam.vip.model;

public class Select {
    public boolean isSelected = false;

}
