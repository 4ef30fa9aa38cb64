/*
 * Keeps the night-mode setting as one boolean in a private preferences file and reaches it through
 * a lazily created single instance.
 */
package com.telrobex.langya.user.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrobex.langya.App;

public class SettingPersistence {


    private final static String LY_CACHE="setting_ly2020";
    private final static String SET_NIGHT="set_night";



    public static SettingPersistence get() {
        return Holder.INSTANCE;
    }

    private SharedPreferences sp(){
        return App.context.getSharedPreferences(LY_CACHE,Context.MODE_PRIVATE);
    }

    public void setSetNight(boolean value){
        // apply writes in the background, but a read right after already sees the new value.
        sp().edit().putBoolean(SET_NIGHT,value).apply();
    }

    public boolean getSetNight(){
       return sp().getBoolean(SET_NIGHT,false);
    }


    /**
     * The instance is created once, when get() first loads this holder class.
     */
    private static class Holder {
        private static final SettingPersistence INSTANCE = new SettingPersistence();
    }
}
