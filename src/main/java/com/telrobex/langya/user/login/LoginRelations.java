/*
 * Host contract for the login fragments: page ids for switchFragment, plus calls to go back or end
 * the flow.
 */
package com.telrobex.langya.user.login;

public interface LoginRelations {

    int LOGIN = 0;
    int REGISTER = 1;
    int PASSWORD = 2;
    int MOBILE = 3;
    int FORGET = 4;

    void switchFragment(int target, boolean replenish);
    boolean backFragment();
    void endFragments(boolean successed);
}
