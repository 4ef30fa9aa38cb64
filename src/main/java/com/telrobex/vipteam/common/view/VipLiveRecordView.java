/*
 * Shows a two-part card: a live panel and a record/file panel, filled by bindData from
 * HomeData.LiveInfo and HomeData.FileInfo. For each panel, bindData picks either an empty state or
 * a filled state. It stores the list it used in lives or files and sets liveCanClick or
 * fileCanClick, which the panel click listeners from initView read later. Only the first entry of
 * each list is shown. A filled record panel has one of two layouts chosen by the file's type: a
 * PDF row that opens the file URL through AppNavigator, or an image row that opens an image viewer
 * popup.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.telrobex.chat.common.utils.ImagerLoader;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.HomeData;
import com.lxj.xpopup.XPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VipLiveRecordView  extends FrameLayout {
    private Group groupLiveEmpty, groupLive, groupRecordEmpty, groupRecordPdf, groupRecordImg,groupRecord;
    private ImagerView ivLive,ivLiveSign,ivRecordImg;
    private ConstraintLayout csLive,csRecord;
    private TextView  tvLive,tvRecord,tvPdf,tvPdfTime,tvRecordImg,tvRecordTimeImg,vEmptyLive,vEmptyRecord;
    private ImageView ivRecordRight;
    private View vPdf,vImg;

    /**
     * Set by bindData when the file list is non-empty; recordPdf, recordImg and the listeners they
     * install read only its first entry.
     */
    private List<HomeData.RecordFile> files;
    /**
     * Single-item list holding the first file's URL, rebuilt on each recordImg call and handed to
     * the image viewer popup.
     */
    private List<Object> imgs;
    /**
     * Set by bindData only when the live list is non-empty; the csLive click reads
     * lives.get(0).vid from it.
     */
    private List<HomeData.Live> lives;
    /**
     * Corner radius in pixels for the live cover image, read once from a dimension resource.
     */
    private int imgRadius;
    /**
     * Gates for the two panel clicks; until bindData sets them, clicks on either panel only reach
     * the tracking call.
     */
    private boolean liveCanClick = false, fileCanClick = false;
    private LiveRecordListener listener;

    public VipLiveRecordView(Context context) {
        this(context, null);
    }

    public VipLiveRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLiveRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // lookups on v below find them.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_live_record_view, this);
        vEmptyLive = v.findViewById(R.id.tv_live_empty);
        vEmptyRecord = v.findViewById(R.id.tv_record_empty);
        vPdf = v.findViewById(R.id.v_pdf);
        vImg = v.findViewById(R.id.v_img);
        csLive = v.findViewById(R.id.cs_live);
        ivLiveSign = v.findViewById(R.id.iv_live_sign);
        tvLive = v.findViewById(R.id.tv_live);
        groupLiveEmpty =  v.findViewById(R.id.group_live_empty);
        groupLive = v.findViewById(R.id.group_live);
        ivLive = v.findViewById(R.id.iv_live);
        csRecord = v.findViewById(R.id.cs_record);
        tvRecord = v.findViewById(R.id.tv_record);
        ivRecordRight = v.findViewById(R.id.iv_record_right);
        groupRecordEmpty =  v.findViewById(R.id.group_record_empty);
        groupRecordPdf = v.findViewById(R.id.group_record_pdf);
        groupRecordImg = v.findViewById(R.id.group_record_img);
        groupRecord = v.findViewById(R.id.group_record);
        tvPdf = v.findViewById(R.id.tv_pdf);
        tvPdfTime = v.findViewById(R.id.tv_pdf_time);
        ivRecordImg = v.findViewById(R.id.iv_record_img);
        tvRecordImg = v.findViewById(R.id.tv_record_img);
        tvRecordTimeImg = v.findViewById(R.id.tv_record_time_img);
        imgRadius = getResources().getDimensionPixelOffset(R.dimen.vipteam_corners6);

        // Stays hidden until bindData gets at least one non-null argument.
        setVisibility(GONE);
        csLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // liveCanClick is true only after bindData stored a live list whose first entry is
                // non-null, so lives.get(0) has a vid to read here.
                if (liveCanClick && listener != null) {
                    listener.toLive(lives.get(0).vid);
                }
                // The click is tracked every time, whether or not the listener was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        csRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // fileCanClick is true only while a non-empty file list is bound; toRecord takes
                // no argument, so the receiver decides what to open.
                if (fileCanClick && listener != null) {
                    listener.toRecord();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Fills the live panel from the first live entry: type "1" gets the living sign and text, any
     * other type gets the video sign and text, and the cover is loaded with corners rounded by
     * imgRadius. csLive is marked selected before the null check.
     */
    private void live() {
        csLive.setSelected(true);
        HomeData.Live data = lives.get(0);
        if (data == null) return;
        ivLiveSign.setVisibility(VISIBLE);
        if (data.type.equals("1")) {
            ivLiveSign.load(R.drawable.vipteam_live_sign);
            tvLive.setText(R.string.vipteam_living_text);
        } else {
            ivLiveSign.load(R.drawable.vipteam_ic_video_live);
            tvLive.setText(R.string.vipteam_video_live);
        }
        ivLive.round(imgRadius).load(data.imgUrl);
        groupLive.setVisibility(VISIBLE);
        groupLiveEmpty.setVisibility(GONE);
    }

    /**
     * The caller sets vEmptyLive's hint afterwards, because the text differs between a missing
     * LiveInfo and an empty live list.
     */
    private void liveEmpty() {
        csLive.setSelected(false);
        tvLive.setText(R.string.vipteam_live_empty_text);
        groupLiveEmpty.setVisibility(VISIBLE);
        groupLive.setVisibility(GONE);
        ivLiveSign.setVisibility(GONE);
    }

    /**
     * Resets the header to the default record text, so with an empty file list the header shows
     * that text even when FileInfo.name was set.
     */
    private void recordEmpty() {
        tvRecord.setText(R.string.vipteam_record_text);
        csRecord.setSelected(false);
        groupRecordEmpty.setVisibility(VISIBLE);
        groupRecordPdf.setVisibility(GONE);
        groupRecordImg.setVisibility(GONE);
        groupRecord.setVisibility(GONE);
    }

    /**
     * Shows the first file's name and creation time and makes vPdf open its URL. The listener
     * reads files.get(0) at click time, so after a later bind it opens the newly bound file.
     */
    private void recordPdf() {
        tvPdf.setText(files.get(0).name);
        tvPdfTime.setText(files.get(0).createdAt);
        csRecord.setSelected(true);
        groupRecord.setVisibility(VISIBLE);
        groupRecordPdf.setVisibility(VISIBLE);
        groupRecordEmpty.setVisibility(GONE);
        groupRecordImg.setVisibility(GONE);
        vPdf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.to(getContext(), files.get(0).url);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Uses the same text fields as the PDF layout in the image row; vImg opens the viewer over
     * imgs, which holds only the first file's URL.
     */
    private void recordImg() {
        tvRecordImg.setText(files.get(0).name);
        tvRecordTimeImg.setText(files.get(0).createdAt);
        csRecord.setSelected(true);
        groupRecord.setVisibility(VISIBLE);
        groupRecordImg.setVisibility(VISIBLE);
        groupRecordEmpty.setVisibility(GONE);
        groupRecordPdf.setVisibility(GONE);
        imgs = new ArrayList<>();
        imgs.add(files.get(0).url);
        vImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer at position 0 of imgs with no source image view, and
                // ImagerLoader loads the image.
                new XPopup.Builder(getContext())
                        .asImageViewer(null, 0, imgs, null, new ImagerLoader())
                        .show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Either argument may be null. Both null hides the view. A null LiveInfo shows the empty live
     * panel with the live_empty_hint text, a LiveInfo with an empty list shows it with
     * empty_text_live, and a non-empty list fills the panel. The file side follows the same
     * pattern with its own hint texts.
     */
    public void bindData(HomeData.LiveInfo vipLiveList, HomeData.FileInfo vipFileList) {
        if (vipLiveList == null && vipFileList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (vipLiveList == null) {
            liveCanClick = false;
            liveEmpty();
            vEmptyLive.setText(R.string.vipteam_live_empty_hint);
        } else {
            if (ListUtils.isEmpty(vipLiveList.liveList)) {
                liveCanClick = false;
                liveEmpty();
                vEmptyLive.setText(R.string.vipteam_empty_text_live);
            } else {
                // Clicks are enabled only when the first entry exists, since the csLive listener
                // reads its vid.
                liveCanClick = vipLiveList.liveList.get(0) != null;
                lives = vipLiveList.liveList;
                live();
            }
        }

        if (vipFileList == null) {
            fileCanClick = false;
            recordEmpty();
            vEmptyRecord.setText(R.string.vipteam_record_empty_hint);
        } else {
            // The header falls back to the default record text when the name is null or empty.
            if (TextUtils.isEmpty(vipFileList.name)) {
                tvRecord.setText(R.string.vipteam_record_text);
            } else {
                tvRecord.setText(vipFileList.name);
            }
            if (ListUtils.isEmpty(vipFileList.fileList)) {
                fileCanClick = false;
                recordEmpty();
                vEmptyRecord.setText(R.string.vipteam_empty_text_record);
            } else {
                fileCanClick = true;
                files = vipFileList.fileList;
                HomeData.RecordFile data = files.get(0);
                if (data == null) return;
                // fileType "1" selects the PDF layout; any other value selects the image layout.
                if (data.fileType.equals("1")) {
                    recordPdf();
                } else {
                    recordImg();
                }
            }
        }
    }

    public void setListener(LiveRecordListener listener) {
        this.listener = listener;
    }

    /**
     * toLive receives the first live entry's vid; toRecord is called when the record panel is
     * tapped with a non-empty file list bound.
     */
    public interface LiveRecordListener {
        void toLive(String vid);

        void toRecord();
    }
}
