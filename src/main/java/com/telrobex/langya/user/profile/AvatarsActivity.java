/*
 * Lets the user pick a system avatar and hands the choice back to the activity that started this
 * screen. onCreate binds the views and installs the toolbar as the action bar. The options menu
 * carries a confirm entry, and selecting any menu item ends the screen. A result with the selected
 * avatar's id and URL is returned only when the held selection has a non-empty URL.
 */
package com.telrobex.langya.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.langya.model.user.SystemAvatar;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统头像列表
 */
public class AvatarsActivity extends BaseActivity {
  @BindView(R.id.view_tool)
  Toolbar viewTool;
  @BindView(R.id.view_recycler)
  RecyclerView viewRecycler;
  @BindView(R.id.layout_states)
  MultiStatesLayout layoutStates;

  private final List<SystemAvatar> listAvatar = new ArrayList<>();
  private SystemAvatar avatarSelected;
  private ProfileCondition conditionProfile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_profile_activity_avatars);
    ButterKnife.bind(this);
    setupActionBarWithTool(viewTool);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.sure_text, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Without a usable selection no result is set, so the caller receives the default cancelled
    // result.
    if (avatarSelected != null && !TextUtils.isEmpty(avatarSelected.url)) {
      Intent intent = new Intent();
      // The id travels as the extra "idAvatar" and the URL as the intent's data URI.
      intent.putExtra("idAvatar", avatarSelected.id);
      intent.setData(Uri.parse(avatarSelected.url));
      setResult(Activity.RESULT_OK, intent);
    }
    finish();
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return true;
  }
}
