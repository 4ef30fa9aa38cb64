package com.telrobex.stock;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

/**
 * 用户服务
 */
public interface UserService {

    /**
     * 是否登录&&开通通知
     */
    LiveData<Boolean> subscriber();

    /**
     * 调用登录
     */
    LiveData<Boolean> login(FragmentActivity act);
}
