/*
 * Holds one shared Behavior per action code, so concurrent requests for the same action meet in
 * the same instance and its caller merging.
 */
package com.telrobex.langya.user.request;

import java.util.HashMap;
import java.util.Map;

public class UserBehaviors {

    private final Map<Integer, Behavior> mapBehaviors;

    private UserBehaviors() {
        mapBehaviors = new HashMap<>();
        //登录
        mapBehaviors.put(201, new LoginBehavior());
        //设置昵称
        mapBehaviors.put(251, new NicknameBehavior());
        //设置头像
        mapBehaviors.put(252, new AvatarBehavior());
        //设置昵称&头像
        mapBehaviors.put(253, new NicknameAndAvatarBehavior());
        //绑定手机
        mapBehaviors.put(254, new MobileBehavior());
    }

    /**
     * Codes other than 201 and 251–254 return null, so callers must check before calling execute.
     */
    public Behavior get(Integer key) {
        return mapBehaviors.get(key);
    }

    /**
     * The holder class builds the registry on the first obtain call, and class loading makes that
     * build happen once.
     */
    private static final class Holder {
        private static final UserBehaviors behavior = new UserBehaviors();
    }

    public static final UserBehaviors obtain() {
        return Holder.behavior;
    }
}
