/*
 * Screen for filing a complaint: the user picks a complaint type, writes up to 200 characters, may
 * give a mobile number and attach up to three images, then submits through SuggestCondition. The
 * condition feeds the screen the list of complaint types for the picker and a contact number shown
 * under the form. Attached images live in two structures that must stay in step: mapImages (URI
 * string to file, sent on submit) and adapterImages (thumbnails first, the add tile always last).
 */
package com.telrobex.langya.user.suggest;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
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
import com.telrobex.langya.common.permission.PermissionHelper;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.widgets.edit.TextChangedWatcher;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.core.Life;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintActivity extends PrimaryActivity implements ImageItem.Callback, ImageAddItem.Callback {

    /**
     * Cap on attached images; addImage refuses more and isAddAll uses it to detect a full strip.
     */
    public static final int LIMIT_IMAGE = 3;
    public static final int LIMIT_CONTENT = 200;

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_number_content)
    TextView tvNumberContent;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_number_image)
    TextView tvNumberImage;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_commit)
    LoadingButton btnCommit;
    @BindView(R.id.viewContentPicker)
    TextPickerView viewContentPicker;
    @BindView(R.id.textCallHint)
    TextView textCallHint;
    @BindView(R.id.textCall)
    TextView textCall;

    private SuggestCondition conditionSuggest;

    private RecyclerAdapter adapterImages = new RecyclerAdapter();
    /**
     * Keyed by the image URI string so the same picture cannot be attached twice; the values are
     * the files handed to tryComplaint.
     */
    private final Map<String, File> mapImages = new HashMap<>(LIMIT_IMAGE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained first because the subscriptions at the end of onCreate register on it.
        this.conditionSuggest = Life.condition(this, SuggestCondition.class);

        setBindView(R.layout.user_suggest_activity_complaint);
        setupActionBarWithTool(viewTool);

        // The length filter stops input past 200 characters, so the counter never goes beyond
        // "200/200".
        etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LIMIT_CONTENT) });
        etContent.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For example, 57 typed characters show "57/200".
                tvNumberContent.setText(String.format("%s/%s", s.length(), LIMIT_CONTENT));
            }
        });
        // Setting empty text fires the watcher once, so the counter starts at "0/200" rather than
        // the layout's own text.
        etContent.setText(null);

        // The add tile starts as the only item; images are later inserted at index 0, so it always
        // stays last.
        adapterImages.addItem(new ImageAddItem(this));
        rvImages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvImages.setAdapter(adapterImages);

        textCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing runs only after PermissionHelper has handled CALL_PHONE.
                PermissionHelper.request(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                        R.string.user_profile_phone_permission, new PermissionHelper.Action(true) {
                            @Override
                            public void run() {
                                try {
                                    Intent i = new Intent(Intent.ACTION_DIAL);
                                    // Hyphens are stripped from the shown number, so
                                    // "400-800-1234" is dialed as "4008001234"; a failure to start
                                    // the dialer is caught and printed so the screen stays open.
                                    i.setData(Uri.parse("tel:" + textCall.getText().toString().replace("-","")));
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The picker's list arrives through characterTypes and the contact number through
        // callObserver.
        this.conditionSuggest.plotTypes.add(this, characterTypes);
        this.conditionSuggest.liveCall.observe(this, callObserver);
        //获取投诉类型
        this.conditionSuggest.updateComplaintTypes();
    }

    protected Observer<String> callObserver = new Observer<String>() {
        @Override public void onChanged(String s) {
            textCall.setText(s);
            // A null or empty number hides the number, and the hint copies its visibility, so both
            // appear or vanish together.
            textCall.setVisibility(TextUtils.isEmpty(textCall.getText())?View.GONE:View.VISIBLE);
            textCallHint.setVisibility(textCall.getVisibility());
        }
    };

    protected Character<List<Pair<String, String>>> characterTypes = new Character<List<Pair<String, String>>>() {
        @Override public void onSuccess(List<Pair<String, String>> data) {
            viewContentPicker.setList(data);
        }
    };

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // A type is checked first, then content; mobile and images are optional and sent as they
        // are, even when empty.
        Pair<String, String> item = viewContentPicker.getSelection();
        if (item == null) {
            Notifier.explain(this, R.string.user_suggest_error_complaint_type);
            return;
        }
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Notifier.explain(this, R.string.user_suggest_error_complaint_content);
            return;
        }

        // mapImages.values() is a HashMap view, so files are passed in map order, not the order
        // shown in the strip.
        Plot<String> plot = this.conditionSuggest
                .tryComplaint(item.first, content,  etMobile.getText().toString(),  mapImages.values());
        plot.addSubscribing(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // A true value puts the commit button into its loading state and false takes it
                // out.
                if (b) {
                    btnCommit.startLoading(false);
                }
                else {
                    btnCommit.stopLoading(true);
                }
            }
        });
        plot.setExceptions(this, ApiManager.getExceptions(this));
        plot.add(this, new Character<String>() {
            @Override
            public void onSuccess(String data) {
                Notifier.explain(getActivity(), R.string.user_suggest_complaint_success);
                finish();
            }

            @Override
            public void onFail(Throwable e) {
                // The failure notice is shown before the default handling in super.onFail.
                Notifier.explain(getActivity(), R.string.user_suggest_commit_fail);
                super.onFail(e);
            }
        });
    }

    private void onImagesChanged() {
        // The add tile is the last adapter item; rebinding it makes it re-check isAddAll and
        // whether it now sits at position 0 to show its hint. The counter then reads, for example,
        // "2/3".
        adapterImages.notifyItemChanged(adapterImages.getItemCount() - 1);
        tvNumberImage.setText(String.format("%s/%s", mapImages.size(), LIMIT_IMAGE));
    }

    private void addImage(FileWrapper wrapper) {
        // A null result or an already full set is ignored without notice.
        if (wrapper == null || mapImages.size() >= LIMIT_IMAGE) {
            return;
        }

        String uri = wrapper.uri.toString();
        // The same URI picked again is ignored, so map and adapter keep one entry per image.
        if (mapImages.containsKey(uri)) {
            return;
        }

        mapImages.put(uri, wrapper.file);

        // Inserting at index 0 shows the newest image first and keeps the add tile last.
        adapterImages.addItem(0, new ImageItem(uri, this));
        onImagesChanged();
    }

    @Override
    public void requestImage() {
        // A new panel is created per request; a chosen file comes back through addImage.
        new ImageSelectPanel(getActivity(), new ImageSelectPanel.OnSelectListener() {
            @Override
            public void onSelected(FileWrapper wrapper) {
                addImage(wrapper);
            }
        }).show();
    }

    @Override
    public boolean isAddAll() {
        // Items are the images plus the add tile, so with LIMIT_IMAGE of 3 the strip is full at 4
        // items.
        return adapterImages.getItemCount() == LIMIT_IMAGE + 1;
    }

    @Override
    public void removeImage(ImageItem item) {
        // The item's data is the same URI string used as the key in addImage, so this drops the
        // matching file.
        mapImages.remove(item.getData());

        int position = adapterImages.getPosition(item);
        adapterImages.removeItem(position);

        onImagesChanged();
    }
}
