/*
 * Edits the nickname: it submits the new value and closes with RESULT_OK once the update succeeds.
 * onCreate fills the editor with the current nickname, shows a hint taken from the intent or else
 * from the profile, and registers characterUser on the ProfileCondition's plotUser with this
 * activity. The confirm button shows a progress state and asks the condition to update. The
 * outcome comes back through characterUser, which hides the progress and then either shows the
 * returned tip and finishes, or shows the error message.
 */
package com.telrobex.langya.user.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.langya.model.v2.User;
import com.telrobex.library.widget.ClearEditText;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;

public class NicknameActivity extends BaseActivity {
  @BindView(R.id.view_tool)
  Toolbar viewTool;

  @BindView(R.id.edit_nickname)
  ClearEditText editNickname;
  @BindView(R.id.text_hint)
  TextView textHint;
  @BindView(R.id.img_hint)
  ImageView imgHint;
  @BindView(R.id.btn_sure)
  Button btnSure;
  @BindView(R.id.layout_states)
  MultiStatesLayout layoutStates;

  private final UserProfile profileUser = UserProfile.get();

  private com.telrobex.platform.architecture.Character<User> characterUser =
          new com.telrobex.platform.architecture.Character<User>() {
            @Override
            public void onSuccess(User value) {
              // The tip from the returned user is shown before the screen finishes; an empty tip
              // hides the hint row.
              displayHint(value.nickNameTempTip);
              layoutStates.hideState();
              updateNicknameSuccess();
            }

            @Override
            public void onFail(Throwable e) {
              displayHint(e.getMessage());
              layoutStates.hideState();
            }
          };

  private ProfileCondition conditionProfile;

  public static final String PARAM_HINT = "param_hint";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_profile_activity_nickname);
    ButterKnife.bind(this);
    setupActionBarWithTool(viewTool);

    // Added before setText below, so filling in the current nickname also runs the check and
    // leaves the button disabled at start.
    editNickname.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Enables confirm only for non-empty text of at least four characters that differs from
        // the saved nickname; with saved "anna", "ann" (3 chars) and "anna" are rejected and
        // "annie" is accepted.
        boolean enabled = !TextUtils.isEmpty(s) && !TextUtils.equals(profileUser.getNickname(), s) && s.length() >= 4;
        btnSure.setEnabled(enabled);
      }
    });

    String nickname = profileUser.getNickname();
    // A null nickname gives cursor position 0; otherwise the cursor goes to the end of the text.
    int length = TextUtils.isEmpty(nickname) ? 0 : nickname.length();
    editNickname.setText(nickname);
    editNickname.setSelection(length);

    String hint = getIntent().getStringExtra(PARAM_HINT);
    displayHint(TextUtils.isEmpty(hint) ? profileUser.nicknameHint() : hint);

    conditionProfile = Life.condition(this, ProfileCondition.class);
    conditionProfile.plotUser.add(this, characterUser);
  }

  @OnClick(R.id.btn_sure)
  public void onViewClicked() {
    layoutStates.showProgress();
    conditionProfile.updateNickname(editNickname.getText().toString());
  }

  /**
   * 提示信息展示
   */
  private void displayHint(String hint) {
    int state = TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE;
    imgHint.setVisibility(state);
    textHint.setVisibility(state);
    textHint.setText(hint);
  }

  private void updateNicknameSuccess() {
    setResult(Activity.RESULT_OK);
    finish();
  }
}
