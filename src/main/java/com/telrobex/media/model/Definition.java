/*
 * Serializable pair of a name and any value, with a flag marking it as audio. toString prints both
 * fields, for example name "a" and value 1 give (name:a,value:1).
 */
package com.telrobex.media.model;

import java.io.Serializable;

public class Definition implements Serializable {

    public String name;
    public Object value;

    private boolean isAudio =false;
    public Definition(String name, Object value) {
        this.name = name;
        this.value = value;
    }
    public void setAudio(boolean audio){
        isAudio =audio;
    }

    public boolean isAudio(){
        return isAudio;
    }

    @Override
    public String toString() {
        return String.format("(name:%s,value:%s)", name, value);
    }


}
