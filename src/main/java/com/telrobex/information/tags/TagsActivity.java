/*
 * Hosts a TagsFragment for the tag whose id and title arrive as the Intent extras "id" and
 * "title"; the title is shown in textTitle.
 */
package com.telrobex.information.tags;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.telrobex.information.R;
import com.telrobex.platform.common.base.BaseActivity;

public class TagsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_tags);

        setupActionBarWithTool((Toolbar) findViewById(R.id.viewTool));

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText(getIntent().getStringExtra("title"));

        FragmentManager manager = getSupportFragmentManager();
        // An existing fragment tagged "tags" is reused, for example after the activity is
        // recreated, so a second one is not added on top. setTags and the delay are then applied
        // to whichever instance results.
        TagsFragment fragment = (TagsFragment) manager.findFragmentByTag("tags");
        if (fragment == null) {
            manager.beginTransaction().add(R.id.viewFrame, fragment = new TagsFragment(), "tags").commit();
        }
        fragment.setTags(getIntent().getStringExtra("id"));
        fragment.setAutoUpdatingDelay(-1);
    }
}
