/*
 * Response whose data carries an existence code and a nickname.
 */
package com.telrobex.langya.model;

import com.telrobex.langya.base.BaseModel;

import java.io.Serializable;

public class Verify extends BaseModel implements Serializable {

    public Exist data;

    public static class Exist implements Serializable {

        public static final int EXIST = 1;

        public int isExist;
        public String nickname;

        /**
         * True only when isExist is exactly 1 (EXIST); 0 or any other code gives false.
         */
        public boolean is(){
            return isExist == EXIST;
        }

    }
}
