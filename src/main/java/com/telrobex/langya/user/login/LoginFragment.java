/*
 * A login page fragment that ends the login flow once a User arrives on the shared condition's
 * plotUser; its WeChat button handler takes no action on click.
 */
package com.telrobex.langya.user.login;

import android.view.View;

import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.model.v2.User;
import com.telrobex.platform.architecture.Character;

public class LoginFragment extends ModuleFragment {

    @Override
    protected int layoutResource() {
        return R.layout.user_login_fragment_login;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        // Clears plotUser before adding this fragment's callback, so conditionLogin must already
        // be set when this runs.
        conditionLogin.plotUser.clear();
        conditionLogin.plotUser.add(this,characterLogin);
    }


    @OnClick(R.id.btn_wechat)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_wechat:
                break;
        }
    }

    //登录回调
    private Character<User> characterLogin = new Character<User>() {
        @Override
        public void onSuccess(User bean) {
            // Reports success to the host through doComplete, which does nothing if no
            // LoginRelations host is attached.
            doComplete(true);
        }
    };
}
