package com.telrobex.media;

import android.view.View;

import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;

import java.util.List;

/**
 * Contract for a media player over a source type T: callers set a source, start, stop and release
 * it, and read or change progress, speed, definition and aspect ratio, while a Callback receives
 * playback events and a Factory builds instances.
 */
public interface Player<T> {

    boolean isPlaying();

    void set(T source);

    void start();

    void setCallback(Callback callback);

    // call this method at start of all
    void create();

    void stop(boolean reset);

    void release();

    boolean isPlayWhenReady();

    void setPlayWhenReady(boolean value);

    void setDefinition(Definition definition);

    Definition getDefinition();

    List<Definition> getDefinitions();

    long getProgress();

    long getBuffered();

    void setProgress(long milliseconds);

    long getDuration();

    float setSpeed(float speed);

    float getSpeed();

    void setAspectRatio(AspectRatio ratio);

    AspectRatio getAspectRatio();

    View getForeground();

    /**
     * MediasManager.Configurations implements this to build the single shared player.
     */
    interface Factory {
        Player create();
    }

    /**
     * Listener for playback events, plus an isPreparedForPlaying query that the listener answers.
     */
    interface Callback {

        boolean isPreparedForPlaying();

        void onPlayStart();

        void onPlayStop(boolean reset);

        void onPlayOver();

        void onPlayError(Exception e);

        void onBuffering(boolean inFront);

        void onConnecting();

        void onDefinitions(List<Definition> definitions);

        void onDefinition(Definition definition);

        void onLoadSpeed(String speed);
    }
}
