/*
 * Applies a watch password by reading the media extension configuration as Medias, setting the
 * password and writing the configuration back.
 */
package com.telrobex.langya.service;

import com.telrobex.langya.base.Medias;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.watch.WatchMediaService;

//基于 VHallExtManager
public class WatchMediaServiceImpl implements WatchMediaService {
    @Override
    public void lock(String password) {

        // Throws ClassCastException unless the stored configuration is a Medias.
        Medias medias = (Medias) VHallExtManager.getExtConfigurations();
        medias.setPassword(password);
        VHallExtManager.upDataConfigurations(medias);
    }
}
