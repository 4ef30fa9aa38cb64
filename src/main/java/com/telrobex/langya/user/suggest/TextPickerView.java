/*
 * Text view that opens a bottom dialog holding a scrolling list of (key, label) pairs. The row
 * under a fixed masking band is the selection, and dismissing the dialog copies that row's label
 * into the view. The list has a spacer row at each end, sized from the band's position, so the
 * first and last real rows can reach the band. When scrolling stops, the list smooth-scrolls the
 * selected row so its top lines up with the band's top. The panel is created only for a
 * BaseActivity context, and the data must be supplied with setList before a click shows anything.
 */
package com.telrobex.langya.user.suggest;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TextPickerView extends AppCompatTextView {

  private ListPanel mPanel;

  public TextPickerView(Context context) {
    this(context, null);
  }

  public TextPickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // With any other context mPanel stays null and the view does nothing on click, while
    // getSelection and setList still dereference mPanel.
    if (context instanceof BaseActivity) {
      mPanel = new ListPanel((BaseActivity) context);
      // On dismiss, the view's selected state shows whether a real row was chosen. The text is
      // replaced only in that case, so dismissing on a spacer keeps the old text.
      mPanel.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialogInterface) {
          Pair<String, String> item = mPanel.getSelection();
          TextPickerView.this.setSelected(item != null);
          if (item == null) return;
          TextPickerView.this.setText(item.second);
        }
      });
      mPanel.setCanceledOnTouchOutside(true);
      setOnClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          // A click is ignored while the dialog is already showing or when no items are set, and
          // it is tracked on both paths.
          if (mPanel.isShowing() || mPanel.mTexts.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          mPanel.show();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
    }
  }

  public Pair<String, String> getSelection() {
    return mPanel.getSelection();
  }

  /**
   * The selection is reset so an index from the old list cannot point into the new one. A null or
   * empty list leaves the panel empty.
   */
  public void setList(List<Pair<String, String>> list) {
    mPanel.mTexts.clear();
    mPanel.mSelectedPosition = RecyclerView.NO_POSITION;
    if (list != null && !list.isEmpty()) {
      mPanel.mTexts.addAll(list);
    }
    mPanel.mAdapter.notifyDataSetChanged();
  }


  protected class ListPanel extends Panel {

    RecyclerView viewRecycler;

    /**
     * These sizes stay 0 until the measuring runnable posted in onCreate has run.
     */
    int mListHeight = 0;
    int mMaskingTop = 0;
    int mMaskingHeight = 0;
    int mMaskingX = 0;
    int mMaskingY = 0;
    /**
     * Holds an adapter position, not a list index, because of the leading spacer row; the text
     * index is this value minus 1.
     */
    int mSelectedPosition = RecyclerView.NO_POSITION;

    List<Pair<String, String>> mTexts = new ArrayList<>();
    /**
     * The adapter lays out a spacer at position 0, the texts at positions 1 to n, and a spacer at
     * n + 1. For example, 3 texts give 5 items, with spacers at positions 0 and 4.
     */
    RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == FillViewHolder.TYPE) {
          return new FillViewHolder(new View(viewGroup.getContext()));
        }
        View opv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_text_picker_item, viewGroup, false);
        return new TextViewHolder(opv);
      }
      @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != FillViewHolder.TYPE) {
          TextViewHolder opv = (TextViewHolder) holder;
          opv.textContent.setText(mTexts.get(position -1).second);
          return;
        }
        FillViewHolder fvh = (FillViewHolder) holder;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) fvh.itemView.getLayoutParams();
        // The top spacer height equals the band's top margin, and the bottom spacer fills the
        // space below the band. For example, a 600 list with band top 250 and height 100 gives
        // spacers of 250 and 250.
        params.height = Math.abs(position == 0 ? (mMaskingTop) : (mListHeight - mMaskingTop - mMaskingHeight));
        fvh.itemView.setLayoutParams(params);
      }
      @Override public int getItemViewType(int position) {
        if (position == 0 || position > mTexts.size()) return FillViewHolder.TYPE;
        return TextViewHolder.TYPE;
      }
      @Override public int getItemCount() {
        return mTexts.size() + 2;
      }
    };

    public ListPanel(BaseActivity activity) {
      super(activity);
    }

    RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {

      RecyclerView.ViewHolder oldHolder;
      RecyclerView recyclerView;
      Runnable snapRunnable = new Runnable() {
        @Override public void run() {
          if (recyclerView == null) return;
          // Snaps back to the last selected row, or to position 0 if no row has been selected yet.
          recyclerView.smoothScrollToPosition(oldHolder == null ? 0 : oldHolder.getAdapterPosition());
        }
      };

      @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        this.recyclerView = recyclerView;
        // Cancelling before posting keeps at most one snap pending when several idle states arrive
        // in a row.
        this.recyclerView.removeCallbacks(snapRunnable);
        this.recyclerView.post(snapRunnable);
      }

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        // Picks the row under the band's centre point, which was computed once the views were laid
        // out.
        View child = recyclerView.findChildViewUnder(mMaskingX, mMaskingY);
        if (child == null) return;

        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(child);
        if (holder == null) return;
        // Returning on the same holder means the selected flags change only when a different row
        // enters the band.
        if (holder == oldHolder) return;

        // Spacer positions can be stored here too; getSelection rejects them.
        mSelectedPosition = holder.getAdapterPosition();
        holder.itemView.setSelected(true);
        if (oldHolder != null) oldHolder.itemView.setSelected(false);
        oldHolder = holder;
      }
    };

    @Override protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.view_text_picker_list);

      Window window = getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();

      // Docks the dialog at the bottom of the screen at full width.
      lp.gravity = Gravity.BOTTOM;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);

      viewRecycler = findViewById(R.id.viewRecycler);
      viewRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {

        // Every smooth scroll, including the snap, uses the band-anchored scroller instead of the
        // default alignment.
        @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
          LinearSmoothScroller scroller = new TextSmoothScroller(recyclerView.getContext(), mMaskingTop);
          scroller.setTargetPosition(position);
          startSmoothScroll(scroller);
        }
      });
      viewRecycler.addOnScrollListener(mListener);
      // Runs after layout so the band and the list have real sizes. The adapter is attached only
      // then, so the spacers already get their correct heights on the first bind.
      viewRecycler.post(new Runnable() {
        @Override public void run() {
          View masking = findViewById(R.id.viewMasking);
          ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) masking.getLayoutParams();
          mMaskingTop = clp.topMargin;
          mMaskingHeight = clp.height;
          mMaskingX = clp.width / 2;
          // The band's centre row, for example 250 + 100 / 2 = 300.
          mMaskingY = mMaskingTop + mMaskingHeight / 2;
          mListHeight = viewRecycler.getHeight();
          viewRecycler.setAdapter(mAdapter);
        }
      });
    }

    public Pair<String, String> getSelection() {
      // Rejects NO_POSITION, the leading spacer at 0 and the trailing spacer at n + 1.
      if (mSelectedPosition <= 0 || mSelectedPosition > mTexts.size()) return null;
      return mTexts.get(mSelectedPosition -1);
    }
  }

  protected static class FillViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE = 0;

    public FillViewHolder(@NonNull View view) {
      super(view);
      // WRAP_CONTENT is only a starting value; onBindViewHolder sets the real height on each bind.
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
    }
  }

  protected static class TextViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE = 1;

    TextView textContent;

    public TextViewHolder(@NonNull View view) {
      super(view);
      textContent = view.findViewById(R.id.textContent);
    }
  }

  protected static class TextSmoothScroller extends LinearSmoothScroller {

    int mAnchor;

    TextSmoothScroller(Context context, int y) {
      super(context);
      mAnchor = y;
    }

    /**
     * Ignores the box and the snap preference and moves the row's top onto the anchor. For
     * example, a row top at 320 with an anchor of 250 gives -70, which moves the row up by 70.
     */
    @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
      return mAnchor - viewStart;
    }
  }

  /**
   * Formats the arguments with String.format and logs the result at debug level under the tag
   * "OPicker".
   */
  public void Xlog(String i, Object ... s) { //日志
    Log.d("OPicker", String.format(i, s));
  }
}
