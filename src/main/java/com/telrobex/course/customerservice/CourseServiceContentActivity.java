/*
 * Shows a titled list of course info entries passed in through the launching intent. The "title"
 * extra sets the heading. The "content" extra holds a JSON array, which Gson parses into
 * MyCourseInfoBean objects, and upData turns each one into a CourseServiceContentItem row.
 */
package com.telrobex.course.customerservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.course.R;
import com.telrobex.course.item.CourseServiceContentItem;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.Intents;

import java.util.ArrayList;
import java.util.List;

public class CourseServiceContentActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvTitle;
    private RecyclerView recyclerView;

    private List<RecyclerItem> items = new ArrayList<>();
    private RecyclerAdapter serviceAdapter = new RecyclerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_service_content);

        toolbar = findViewById(R.id.view_tool);
        tvTitle = findViewById(R.id.tv_title);
        setupActionBarWithTool(toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(serviceAdapter);

        String content = Intents.getString(getIntent(), "content");
        String title = Intents.getString(getIntent(), "title");
        // The title is set before the content check, so a launch without content still shows its
        // heading above an empty list.
        tvTitle.setText(title);
        if (TextUtils.isEmpty(content)) return;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MyCourseInfoBean objects rather than untyped maps.
        List<CourseServiceData.MyCourseInfoBean> myCourseInfoBeans = new Gson().fromJson(content, new TypeToken<List<CourseServiceData.MyCourseInfoBean>>() {
        }.getType());
        upData(myCourseInfoBeans);
    }

    private void upData(List<CourseServiceData.MyCourseInfoBean> myCourseInfoBeans) {
        // A null parse result or an empty array leaves the adapter untouched, so the list stays
        // empty.
        if (null == myCourseInfoBeans || myCourseInfoBeans.size() == 0) return;
        // Clearing first makes the rows match this list exactly, even if upData is called again.
        items.clear();
        for (int i = 0; i < myCourseInfoBeans.size(); i++) {
            items.add(new CourseServiceContentItem(myCourseInfoBeans.get(i)));
        }
        serviceAdapter.setItems(items);
    }
}
