/*
 * Shows a set of agreement documents as tabs, one page per document, built from a JSON array
 * passed in the launching intent under "content". The JSON is parsed into ProtocolListBean items
 * and handed to a caching fragment adapter. The adapter's callback turns each item into a tab
 * title and an AgreeWebFragment for its link.
 */
package com.telrobex.langya.user.agree;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.langya.R;
import com.telrobex.langya.user.model.Protocols;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.platform.utils.Intents;
import com.telrobex.widget.tab.ExtensionsTabLayout;

import java.lang.reflect.Type;
import java.util.List;

public class AgreeWebActivity extends BaseActivity {

    private Toolbar viewTool;
    private ExtensionsTabLayout tabLayout;
    private ViewPager viewPager;
    protected CacheFragmentAdapter<BaseFragment, Protocols.ProtocolListBean> adapterExtra;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_web);
        viewTool = (Toolbar) findViewById(R.id.view_tool);
        setupActionBarWithTool(viewTool);
        tabLayout = (ExtensionsTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        content = Intents.getString(getIntent(), "content");
        // The callback is attached before any data reaches the adapter.
        adapterExtra = new CacheFragmentAdapter<>(getSupportFragmentManager());
        adapterExtra.setCallback(cacheCallback);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List element type, which Gson needs
        // to build ProtocolListBean objects rather than generic maps.
        Type listType = new TypeToken<List<Protocols.ProtocolListBean>>(){}.getType();
        List<Protocols.ProtocolListBean> itemsBean = gson.fromJson(content , listType);
        adapterExtra.update(itemsBean);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapterExtra);
        // Setting the offscreen limit to the item count keeps every document page alive, so
        // switching tabs does not destroy and rebuild a page.
        viewPager.setOffscreenPageLimit(itemsBean.size());
    }

    private CacheFragmentAdapter.Callback<BaseFragment, Protocols.ProtocolListBean> cacheCallback = new CacheFragmentAdapter.Callback<BaseFragment, Protocols.ProtocolListBean>() {
        @Override
        public String getKey(Protocols.ProtocolListBean data) {
            return data.name;
        }

        @Override
        public String getTitle(Protocols.ProtocolListBean data) {
            return data.name;
        }

        @Override
        public BaseFragment getFragment(Protocols.ProtocolListBean data) {
            return AgreeWebFragment.getInstance(data.link);
        }
    };
}
