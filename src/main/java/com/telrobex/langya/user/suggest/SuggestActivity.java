/*
 * Screen for sending feedback text, an optional mobile number and up to three images picked from
 * the device. onCreate sets up a 200-character limit with a live counter and a horizontal image
 * list that starts with one add tile. Picked images go into mapImages, keyed by URI string, and
 * each is inserted at the front of the list so the add tile stays last. On commit, the non-empty
 * text, the mobile number and the map's files go to SuggestCondition.tryFeedback. The returned
 * Plot drives the button's loading state and closes the screen on success.
 */
package com.telrobex.langya.user.suggest;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.widgets.edit.TextChangedWatcher;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;

import hello.base.core.Life;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends PrimaryActivity implements ImageItem.Callback, ImageAddItem.Callback {

    /**
     * Used both by the length filter and as the denominator of the "n/200" counter, so the two
     * always agree.
     */
    public static final int LIMIT_CONTENT = 200;
    /**
     * With the add tile, the image list holds at most LIMIT_IMAGE + 1 items, which isAddAll relies
     * on.
     */
    public static final int LIMIT_IMAGE = 3;

    @BindView(R.id.view_tool) Toolbar viewTool; //标题栏
    @BindView(R.id.et_content) EditText etContent; //反馈的内容
    @BindView(R.id.tv_number_content) TextView tvNumberContent; //反馈的内容的字数
    @BindView(R.id.rv_images) RecyclerView rvImages; //反馈的图片
    @BindView(R.id.tv_number_image) TextView tvNumberImage; //反馈的图片数量
    @BindView(R.id.et_mobile) EditText etMobile; //手机号码
    @BindView(R.id.btn_commit) LoadingButton btnCommit; //反馈按钮

    private SuggestCondition conditionSuggest;

    private RecyclerAdapter adapterImages = new RecyclerAdapter(); //图片适配器
    /**
     * HashMap iteration order is not insertion order, so the files handed to tryFeedback through
     * values() need not follow the on-screen order.
     */
    private final Map<String, File> mapImages = new HashMap<>(LIMIT_IMAGE); //图片数据源（key表示图片的uri，value表示具体的图片文件）

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        conditionSuggest = Life.condition(this, SuggestCondition.class);

        //1、初始化窗口
        setBindView(com.telrobex.langya.R.layout.user_suggest_activity_suggest);
        setupActionBarWithTool(viewTool);

        //2、初始化内容
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIMIT_CONTENT)});
        // Rewrites the counter after every edit, for example "37/200" once 37 characters are
        // entered.
        etContent.addTextChangedListener(new TextChangedWatcher() {
            @Override public void afterTextChanged(Editable editable) {
                tvNumberContent.setText(String.format("%s/%s",editable.length(), LIMIT_CONTENT));
            }
        });
        // Setting the text fires the watcher once, so the counter shows "0/200" before the user
        // types.
        etContent.setText(null);

        //3、初始化图片
        adapterImages.addItem(new ImageAddItem(this));
        // The add tile is added before any image, and images are inserted at index 0, so the tile
        // is always the last item.
        rvImages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvImages.setAdapter(adapterImages);
    }

    /**
     * Only the content is checked; the mobile number is passed exactly as typed, which may be
     * empty.
     */
    @OnClick(R.id.btn_commit) public void onViewClicked() {
        //校验内容
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Notifier.explain(this, R.string.user_suggest_error_content);
            return;
        }

        // A new Plot is built for each click, and the observers below attach to that Plot only.
        Plot<String> plot = conditionSuggest.tryFeedback(content,etMobile.getText().toString(),mapImages.values());

        // A true flag puts the commit button into its loading state, and false takes it out.
        plot.addSubscribing(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean visible) {
                if (visible) {
                    btnCommit.startLoading(false);
                } else {
                    btnCommit.stopLoading(true);
                }
            }
        });
        plot.setExceptions(this, ApiManager.getExceptions(this));

        // On success a message is shown and the activity finishes. On failure a message is shown
        // before the default failure handling in super.onFail runs.
        plot.add(this, new com.telrobex.platform.architecture.Character<String>(){
            @Override public void onSuccess(String s) {
                Notifier.explain(getActivity(), R.string.user_suggest_commit_success);
                finish();
            }
            @Override public void onFail(Throwable throwable) {
                Notifier.explain(getActivity(), R.string.user_suggest_commit_fail);
                super.onFail(throwable);
            }
        });
    }

    /**
     * Called back from the add tile; the panel's chosen file goes through addImage, which applies
     * all the limits.
     */
    @Override public void requestImage() {
        new ImageSelectPanel(getActivity(), new ImageSelectPanel.OnSelectListener() {
            @Override public void onSelected(FileWrapper file) {
                addImage(file);
            }
        }).show();
    }

    /**
     * Rebinds the last item, which is the add tile, and refreshes the "n/3" image counter after
     * every add or remove.
     */
    private void onImagesChanged() {
        adapterImages.notifyItemChanged(adapterImages.getItemCount() -1);
        tvNumberImage.setText(String.format("%s/%s", mapImages.size(), LIMIT_IMAGE));
    }

    /**
     * Drops a null pick, any pick once three images are held, and a URI that is already present.
     * For example, a fourth pick is ignored and the list is unchanged.
     */
    private void addImage(FileWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (mapImages.size() >= LIMIT_IMAGE) {
            return;
        }

        String key = wrapper.uri.toString();
        if (mapImages.containsKey(key)) {
            return;
        }

        mapImages.put(key, wrapper.file);

        ImageItem item = new ImageItem(key, this);
        adapterImages.addItem(0,item);

        onImagesChanged();
    }

    /**
     * True at four items, meaning three images plus the add tile.
     */
    @Override public boolean isAddAll() {
        return adapterImages.getItemCount() == (LIMIT_IMAGE + 1);
    }

    /**
     * Removes the file by its URI key, then removes the item at its current adapter position,
     * because positions shift as images are inserted at the front.
     */
    @Override public void removeImage(ImageItem item) {
        String key = item.getData();
        mapImages.remove(key);

        int posiontion = adapterImages.getPosition(item);
        adapterImages.removeItem(posiontion);

        onImagesChanged();
    }
}
