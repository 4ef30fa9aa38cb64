/*
 * Exposes the current player and builds a Decor for a player.
 */
package com.telrobex.media.control;

import android.content.Context;

import com.telrobex.media.Player;

public interface Playing {

    Player getPlayer();

    Decor getDecor(Context context, Player player);
}
