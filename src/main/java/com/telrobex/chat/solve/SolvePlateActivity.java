/*
 * Hosts a chatroom screen that places SolvePlateFragment in a frame and layers a photo overlay, a
 * text overlay, a like animation and a group picker over it. A shared SolvePlateCondition,
 * obtained through Life.condition, supplies the data: the activity registers a Character callback
 * for each plot, and these callbacks show the overlays and toggle the group button. The launching
 * intent, and any later intent, sets the room, group and source on that condition. Back presses
 * close the overlays one at a time before the activity exits, and the back icon finishes the
 * activity.
 */
package com.telrobex.chat.solve;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telrobex.chat.R;
import com.telrobex.chat.common.widget.FloatPhotoView;
import com.telrobex.chat.common.widget.FloatTextView;
import com.telrobex.chat.model.Group;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Statusbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SolvePlateActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView ivBack;

    private FloatTextView floatTextView;
    private FloatPhotoView photoView;
    private ImagerView ivLikeGif;
    private TextView btnGroups;

    /**
     * Assigned in onCreate after the group-button listener is attached; the listener reads it only
     * when clicked, by which time it is set.
     */
    private SolvePlateCondition conditionSolvePlate;
    /**
     * On a fresh start this instance is added to the frame; after recreation it is replaced by the
     * fragment the manager restored.
     */
    private SolvePlateFragment fragment = new SolvePlateFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Statusbar.overlayMode(getActivity(), true);

        setContentView(R.layout.chatroom_activity_solve_plate);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        floatTextView = findViewById(R.id.floatTextView);
        photoView = findViewById(R.id.floatView);

        ivLikeGif = findViewById(R.id.iv_likeGif);

        btnGroups = findViewById(R.id.btnGroups);
        btnGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Groups are read when the button is clicked rather than captured earlier, so the
                // list reflects the latest plotGroups value; with no groups the click is tracked
                // and no dialog opens.
                List<Group> groups = conditionSolvePlate.plotGroups.getValue();
                if (groups == null || groups.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("选择分组").setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return groups.size();
                    }
                    @Override
                    public Object getItem(int position) {
                        return groups.get(position);
                    }
                    @Override
                    public long getItemId(int position) {
                        return position;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        Group group = groups.get(position);
                        TextView view = new TextView(parent.getContext());
                        view.setPadding(30, 20, 30, 20);
                        view.setTextSize(25);
                        view.setText(group.name);
                        // The group whose id matches the condition's current group is shown in
                        // green; TextUtils.equals also treats two null ids as a match.
                        view.setTextColor(TextUtils.equals(group.id, conditionSolvePlate.getGroupId()) ? Color.GREEN : Color.BLACK);
                        return view;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Switching keeps the current room id but passes null as the source.
                        // History is cleared and reloaded only after setChatroom, so the reload
                        // uses the newly chosen group.
                        String gid = groups.get(which).id;
                        String id = conditionSolvePlate.getRoomId();
                        conditionSolvePlate.setChatroom(id, gid, null);
                        conditionSolvePlate.clearHistory();
                        conditionSolvePlate.loadHistory();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        conditionSolvePlate = Life.condition(getActivity(), SolvePlateCondition.class);
        conditionSolvePlate.plotPhoto.add(this, characterPhoto);
        conditionSolvePlate.plotText.add(this, characterText);
        conditionSolvePlate.plotLikeGif.add(this, characterLikeGif);
        conditionSolvePlate.plotGroups.add(this, new Character<List<Group>>() {
            @Override
            public void onSuccess(List<Group> groups) {
                // The picker appears only when there are at least two groups; a null list or a
                // single group hides it.
                boolean visible = groups != null && groups.size() > 1;
                btnGroups.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        // Adding the fragment again after recreation would place a second copy in the frame, so a
        // restored instance is looked up instead; that lookup may return null, which onBackPressed
        // checks for.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        } else {
            fragment = (SolvePlateFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        }

        initChatroom(getIntent());
    }

    /**
     * Reads the room id, group id and source from the extras "id", "gid" and "from"; a missing
     * extra arrives as null.
     */
    protected void initChatroom(Intent intent) {
        String room = intent.getStringExtra("id");
        String group = intent.getStringExtra("gid");
        String from = intent.getStringExtra("from");
        conditionSolvePlate.setChatroom(room, group, from);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Lets a new intent point the running activity at another chatroom without creating a new
        // instance.
        super.onNewIntent(intent);
        initChatroom(intent);
    }

    @Override
    public void onBackPressed()
    {
        // The fragment can block back navigation. Otherwise each press closes one overlay, photo
        // first and then text, and the activity exits only when neither overlay is visible.
        if(fragment!=null && !fragment.canBack())
        {
            return ;
        }

        if(photoView.getVisibility()==View.VISIBLE)
        {
            photoView.setVisibility(View.GONE);
            return ;
        }

        if(floatTextView.getVisibility()==View.VISIBLE)
        {
            floatTextView.setVisibility(View.GONE);
            return ;
        }

        super.onBackPressed();
    }

    Character<String> characterPhoto = new Character<String>() {

        @Override
        public void onSuccess(String url) {
            photoView.showImg(url);
        }
    };

    Character<CharSequence> characterText = new Character<CharSequence>() {

        @Override
        public void onSuccess(CharSequence content) {

            floatTextView.show(content, false);
        }
    };

    Character<Integer> characterLikeGif = new Character<Integer>() {

        @Override
        public void onSuccess(Integer resId) {

            // Cancels any pending hide so that quick repeated likes restart the 1200 ms timer
            // instead of hiding the new animation early.
            ivLikeGif.removeCallbacks(imageRunnable);
            ivLikeGif.setVisibility(View.VISIBLE);
            // Always loads the same like drawable, and the cache options make each like decode a
            // new drawable rather than reuse a cached one.
            Glide.with(getActivity()).load(R.drawable.chatroom_ic_like)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A GIF is limited to one loop so the animation plays once within the
                        // visible window.
                        if(resource instanceof GifDrawable){
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(1);
                        }
                        // Returning false lets Glide go on to put the resource into ivLikeGif as
                        // usual.
                        return false;
                    }
                })
                .apply(new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(ivLikeGif);
            // Hides the view 1200 ms after the load starts, through imageRunnable.
            ivLikeGif.postDelayed(imageRunnable, 1200);
        }
    };

    /**
     * Shared by characterLikeGif for both posting and removing, so removeCallbacks can find the
     * pending hide.
     */
    private Runnable imageRunnable = new Runnable() {
        @Override
        public void run() {
            ivLikeGif.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the back icon finishes the activity, but every click routed here is still tracked.
        if(id == R.id.iv_back){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
