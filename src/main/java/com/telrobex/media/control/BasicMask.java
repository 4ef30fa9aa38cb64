package com.telrobex.media.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrobex.media.L;
import com.telrobex.media.Player;
import com.telrobex.media.control.transformer.Transformer;
import com.telrobex.media.model.Definition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Base control overlay for a player shown over a MediaSource: it inflates a subclass layout, wires
 * optional definition, mode, share and setting buttons, and forwards player events to an attached
 * Decor. Most work happens only while isPrepared holds, meaning isAttached and isCreated are both
 * true; otherwise events and start requests are dropped. Playback starts through runnablePlaying
 * posted on mHandler, which fetches a player from the Playing provider when the control has none,
 * sets the source URI and starts it. Pending handler work is cleared whenever playback stops or
 * the container leaves the window.
 */
public abstract class BasicMask extends ControlView.Mask<MediaSource> implements
                                                                      View.OnAttachStateChangeListener,
                                                                      ControlView.OnPlayerChangedListener {

    /**
     * Bound to the Looper of the thread that constructs the mask; runnablePlaying is posted here,
     * and every pending task is dropped by stopPlaying and on window detach.
     */
    protected final Handler mHandler = new Handler();
    protected ImageButton   btnMode;
    protected ImageButton   btnSetting;
    protected ImageButton   btnShare;
    protected TextView      textDefinition;
    protected View          viewBottom;
    protected View          viewTop;
    protected Decor         mDecor;
    protected Playing       mPlaying;

    public void Logd(String format, Object... args) {
        // The prefix becomes part of the format string, e.g. a prepared subclass named VideoMask
        // logs "[true]VideoMask onPlayStart false".
        L.d(String.format("[%s]%s", isPrepared(), getClass().getSimpleName()) + " " + format, args);
    }

    @Override
    public void setExtra(Bundle bundle) {
        // FOR SUBCLASS
    }

    public abstract int getLayout();

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        // Each view lookup returns null when the subclass layout lacks that id, which is why every
        // button below is null-checked before use.
        textDefinition = view.findViewById(R.id.textDefinition);
        btnMode        = view.findViewById(R.id.btnMode);
        btnShare       = view.findViewById(R.id.btnShare);
        if (btnShare != null) {
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startupSharing();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        btnSetting     = view.findViewById(R.id.btnSetting);
        if (btnSetting != null) {
            btnSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a decor the click is only tracked and the settings panel cannot
                    // open.
                    if (mDecor == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mDecor.displaySettings();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return view;
    }

    protected void startupSharing() {
    }

    public Playing getPlaying() {
        return mPlaying;
    }

    @Override
    public void onCreated(Context context) {
        // Lets the detach callback below cancel delayed playback once the container leaves the
        // window.
        viewContainer.addOnAttachStateChangeListener(this);
    }

    /**
     * Does nothing for the same decor; otherwise the old one is detached before the new one is
     * attached, and passing null only detaches.
     */
    public void setDecor(Decor decor) {
        Logd("setDecor[%s] mDecor:%s decor:%s", mDecor == decor, mDecor != null, decor != null);
        if (mDecor == decor) {
            return;
        }
        if (mDecor != null) {
            mDecor.detachFromMask(this);
        }
        if ((mDecor = decor) == null) {
            return;
        }
        decor.attachToMask(this);
    }

    public Decor getDecor() {
        return mDecor;
    }

    protected boolean isPrepared()  {
        return isAttached() && isCreated();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // do nothing
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A null token removes every pending callback and message, including a scheduled
        // runnablePlaying, so nothing starts on a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setPlaying(Playing playing) {
        mPlaying = playing;
    }

    public void switchPlaying() {
        if (!isPrepared()) {
            return;
        }
        mHandler.removeCallbacks(runnablePlaying);
        if (isPlaying()) {
            stopPlaying(false);
        }
        else {
            startPlaying(0);
        }
    }

    public boolean stopPlaying(boolean reset) {
        // Clearing the queue first keeps a delayed start from restarting playback after this stop.
        // Returns true only when a player existed and was playing.
        mHandler.removeCallbacksAndMessages(null);
        Player player = getPlayer();
        if (player != null && player.isPlaying()) {
            player.stop(reset);
            return true;
        }
        return false;
    }

    protected String getUri()  {
        MediaSource source = getSource();
        return source != null ? source.uri : null;
    }

    protected void switchBuffering(boolean visible, String text) {
        if (!isCreated() || mDecor == null) {
            return;
        }
        mDecor.switchBuffering(visible, text);
    }

    public boolean isPlaying() {
        Player player = getPlayer();
        return player != null && player.isPlaying();
    }

    @Override
    public void onPlayerChanged(Player player) {
        Logd("onPlayerChanged player:%s Playing:%s", player != null, mPlaying != null);
        // Needs a prepared mask, a non-null player and a Playing provider, since the decor comes
        // from mPlaying for this player.
        if (!isPrepared() || player == null || mPlaying == null) {
            return;
        }
        setDecor(mPlaying.getDecor(getContext(), player));
        // Definitions go first so btnMode visibility is settled before the current definition
        // updates its selection.
        onDefinitions(player.getDefinitions());
        onDefinition(player.getDefinition());
    }

    /**
     * When the control has no player yet, it takes one from mPlaying and hands it to the control
     * even if null, then resets any running playback and loads getUri(); an existing player is
     * just started, relying on setSource to have loaded it.
     */
    private final Runnable runnablePlaying = new Runnable() {
        @Override
        public void run() {
            if (!isPrepared()) {
                return;
            }
            Player player = getPlayer();
            if (player == null) {
                if (mPlaying != null) {
                    player = mPlaying.getPlayer();
                }
                viewControl.setPlayer(player);
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.stop(true);
                }
                player.set(getUri());
            }
            player.start();
            // Shows the buffering indicator right after start, with no text.
            switchBuffering(true, null);
        }
    };

    public void startPlaying(int milliseconds) {
        if (!isPrepared()) {
            return;
        }
        // Removing first means repeated calls keep only the latest schedule: startPlaying(500)
        // then startPlaying(0) starts once, on the next pass of the looper.
        mHandler.removeCallbacks(runnablePlaying);
        mHandler.postDelayed(runnablePlaying, milliseconds);
        if (mDecor != null) {
            // The decor is told at scheduling time, before runnablePlaying actually runs.
            mDecor.onStartPlaying();
        }
    }

    @Override
    public void setSource(MediaSource source) {
        super.setSource(source);
        Player player = getPlayer();
        if (player != null) {
            // Resets the existing player before giving it the new URI; with no player yet,
            // runnablePlaying loads the URI when it first fetches one.
            player.stop(true);
            player.set(getUri());
        }
        displayCoverWithMediaSource(getSource());
    }

    protected void displayCoverWithMediaSource(MediaSource source) {
        if (!isPrepared() || mDecor == null) {
            return;
        }
        mDecor.displayCoverWithMediaSource(source);
    }

    public void setTransformer(Transformer transformer) {
        // do nothing.
    }

    @Override
    public void onAttachToControl(ControlView controlView) {
        super.onAttachToControl(controlView);
        Logd("onAttachToControl");
        controlView.addPlayerChangedListener(this);
        displayCoverWithMediaSource(getSource());
    }

    @Override
    public void onDetachFromControl(ControlView controlView) {
        Logd("onDetachFromControl");
        super.onDetachFromControl(controlView);
        controlView.removePlayerChangedListener(this);
    }

    @Override
    public boolean isPreparedForPlaying() {
        // An unprepared mask or one without a decor never blocks playback; when the mask is
        // attached and created and has a decor, the decor's answer is returned.
        return !isPrepared() || (mDecor != null ? mDecor.isPreparedForPlaying() : true);
    }

    @Override
    public void onPlayError(Exception exception) {
        Logd("onPlayError e:%s", exception.toString());
        if (isPrepared() && mDecor != null) {
            mDecor.onPlayError(exception);
        }
    }

    @Override
    public void onBuffering(boolean inFront) {
        if (isPrepared() && mDecor != null) {
            mDecor.onBuffering(inFront);
        }
    }

    @Override
    public void onLoadSpeed(String speed) {

    }

    @Override
    public void onConnecting() {
        Logd("onConnecting");
        if (isPrepared() && mDecor != null) {
            mDecor.onConnecting();
        }
    }

    @Override
    public void onPlayStart() {
        Logd("onPlayStart %s", mDecor == null);
        if (isPrepared() && mDecor != null) {
            mDecor.onPlayStart();
        }
    }

    @Override
    public void onPlayStop(boolean reset) {
        Logd("onPlayStop reset:%s", reset);
        if (isPrepared() && mDecor != null) {
            mDecor.onPlayStop(reset);
        }
    }

    @Override
    public void onPlayOver() {
        Logd("onPlayOver %s", mDecor == null);
        if (isPrepared() && mDecor != null) {
            mDecor.onPlayOver();
        }
    }

    @Override
    public void onDefinition(final Definition definition) {
        Logd("onDefinition[%s]:%s", textDefinition != null, definition != null ? definition.toString() : "NULL");
        if (!isPrepared()) {
            return;
        }
        if (textDefinition != null) {
            // A null definition hides the label; otherwise the label shows the definition name and
            // opens the definitions list on click.
            if (definition == null) {
                textDefinition.setVisibility(View.GONE);
            }
            else {
                textDefinition.setVisibility(View.VISIBLE);
                textDefinition.setText(definition.name);
                textDefinition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDecor == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mDecor.displayDefinitions();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        // btnMode is selected for a non-audio definition; a click asks the decor for the opposite
        // of the current selection, so a selected button gives switchMode(false). A null
        // definition leaves the button as it was.
        if (btnMode != null && definition != null) {
            btnMode.setSelected(!definition.isAudio());
            btnMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDecor == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mDecor.switchMode(!btnMode.isSelected());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mDecor == null) {
            return;
        }
        mDecor.onDefinition(definition);
    }

    @Override
    public void onDefinitions(List<Definition> definitions) {
        Logd("onDefinitions[%s]:%s", btnMode != null, definitions != null && !definitions.isEmpty() ? definitions.toString() : "NULL");
        if (!isPrepared()) {
            return;
        }
        // btnMode is shown only if at least one definition is audio; a null or empty list leaves
        // its visibility unchanged, yet the decor still receives that list.
        if (btnMode != null && definitions != null && !definitions.isEmpty()) {
            boolean hasAudio = false;
            for (Definition definition : definitions) {
                if (!definition.isAudio()) {
                    continue;
                }
                hasAudio = true;
                break;
            }
            btnMode.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        }
        if (mDecor == null) {
            return;
        }
        mDecor.onDefinitions(definitions);
    }
}
