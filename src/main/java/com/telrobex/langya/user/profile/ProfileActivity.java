/*
 * Shows the user's avatar, nickname, mobile and WeChat binding state and ID, and opens the screens
 * that edit them. onStart reads every value from UserProfile each time the screen becomes visible,
 * so changes made on the avatar or nickname screens appear on return. It also builds the
 * cancellation panel, makes this activity its callback and passes it the customer phone number
 * from preferences. The panel's tel callback places the call after a short delay, and tapping the
 * ID copies it.
 */
package com.telrobex.langya.user.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.user.UserDispatcher;
import com.telrobex.langya.user.floating.UserCancelPanel;
import com.telrobex.langya.util.PhoneManager;
import com.telrobex.platform.architecture.image.ImagerView;

public class ProfileActivity extends PrimaryActivity  implements UserCancelPanel.CallBack {
  @BindView(R.id.view_tool)
  Toolbar viewTool;

  @BindView(R.id.img_avatar)
  ImagerView imgAvatar;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_mobile)
  TextView tvMobile;
  @BindView(R.id.img_mobile_ed)
  ImageView imgMobileEd;
  @BindView(R.id.tv_wechat)
  TextView tvWechat;
  @BindView(R.id.img_wechat_ed)
  ImageView imgWechatEd;
  @BindView(R.id.tv_id)
  TextView tvId;
  @BindView(R.id.tv_copy)
  TextView tvCopy;
  @BindView(R.id.layout_root)
  LinearLayout layoutRoot;

  private UserProfile profileUser = UserProfile.get();
  private UserCancelPanel cancelPanel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBindView(R.layout.user_profile_activity_profile);
    setupActionBarWithTool(viewTool);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Circular avatar, with the default image as the placeholder while loading and as the fallback
    // on error.
    imgAvatar.circle().error(R.mipmap.lanyi_avatar_default).place(R.mipmap.lanyi_avatar_default).load(profileUser.getAvatar());
    tvName.setText(profileUser.getNickname());
    //手机号绑定状态
    String mobile = profileUser.mobile();
    // An unbound mobile shows the 'no bind' text and the edit icon; a bound one shows the number
    // and hides the icon.
    if (TextUtils.isEmpty(mobile)) {
      tvMobile.setText(getResources().getString(R.string.user_profile_no_bind));
      imgMobileEd.setVisibility(View.VISIBLE);
    } else {
      tvMobile.setText(mobile);
      imgMobileEd.setVisibility(View.GONE);
    }
    //微信绑定状态
    String weChat = profileUser.getWeChat();
    if (TextUtils.isEmpty(weChat)) {
      tvWechat.setText(getResources().getString(R.string.user_profile_no_bind));
      imgWechatEd.setVisibility(View.VISIBLE);
    } else {
      // A non-empty WeChat value is read as a status number: 0 shows the not-bound WeChat text,
      // and any other value, such as "1", shows the bound text; the edit icon is hidden either
      // way.
      int weChatStatus = Integer.parseInt(weChat);
      //微信绑定
      int textId = (weChatStatus == 0) ? R.string.user_profile_no_bind_wechat : R.string.user_profile_bind_wechat;
      tvWechat.setText(getResources().getString(textId));
      imgWechatEd.setVisibility(View.GONE);
    }
    //ID
    tvId.setText(String.valueOf(profileUser.getID()));

    // Rebuilt on each onStart, so the phone number below is re-read from preferences each time
    // too.
    cancelPanel = new UserCancelPanel(this);
    cancelPanel.setCallBack(this);
    showCustomerPhone();
  }


  @Override
  public void tel(String phoneNumber) {
    // The call is posted on layoutRoot and runs 300 ms later on the main thread.
    layoutRoot.postDelayed(new Runnable() {
      @Override
      public void run() {
        PhoneManager phone = PhoneManager.get();
        phone.bind(ProfileActivity.this).call(phoneNumber);
      }
    }, 300);
  }


  /**
   * 显示客服热线
   */
  private void showCustomerPhone() {
    SharedPreferences sharedPreferences =getActivity().getSharedPreferences("application_configurations", Context.MODE_PRIVATE); //私有数据
    // Falls back to an empty string when no number has been stored.
    String customerPhone =sharedPreferences.getString("customer_phone", "");
    cancelPanel.setPhoneNumber(customerPhone);
  }

  @OnClick({R.id.layout_avatar, R.id.layout_name, R.id.layout_mobile, R.id.layout_wechat, R.id.layout_id, R.id.tv_mobile, R.id.layout_cancellation})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // The panel is shown only when it is not already visible, so repeated taps do not reopen it.
      case R.id.layout_cancellation:
        if (!cancelPanel.isShowing()){
          cancelPanel.show();
        }
        break;
      case R.id.layout_avatar:
        startActivity(UserDispatcher.intentAvatar(this));
        break;
      case R.id.layout_name:
        startActivity(UserDispatcher.intentNickname(this));
        break;
      case R.id.layout_id:
        copyStr(tvId.getText().toString());
        break;
      default:
        break;
    }
  }


  /**
   * 复制内容到剪贴板
   */
  protected void copyStr(String str) {

    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip carries the string as plain text, and the toast formats the copied value into its
    // message.
    ClipData clip =ClipData.newPlainText("Label", str);
    cmb.setPrimaryClip(clip);
    Toast.makeText(this,getResources().getString(R.string.user_profile_copy_text,str),Toast.LENGTH_SHORT).show();
  }
}
