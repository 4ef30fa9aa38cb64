/*
 * Static entry points set up the vhall SDKs and route parsing through the Configurations currently
 * stored in MediasManager. The parse helpers and updateConnection() cast those stored
 * configurations to this Configurations type, so setConfigurations() must run first;
 * upDataConfigurations() swaps them without initialising the SDKs again. Configurations maps
 * definition keys to labels from a string-array resource, chooses aspect-fit or aspect-fill, and
 * builds a VHallPlayer whose factory picks the live or VOD, H5 or Flash player by type.
 * updateConnection() fetches webinar watch info for a WebinarInfoCallback, which turns a null
 * result into an error.
 */
package com.telrobex.media.vhall;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.media.L;
import com.telrobex.media.MediasManager;
import com.telrobex.media.Player;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.business.VhallSDK;
import com.vhall.business.common.Constants;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.WebinarInfoRemoteDataSource;
import com.vhall.business.data.source.WebinarInfoDataSource;
import com.vhall.business.data.source.WebinarInfoRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vhall.com.vss.VssSdk;

/**
 * 微吼管理器
 */

public class VHallManager {

    public static void setConfigurations(Configurations configurations) {
        MediasManager.get().setConfigurations(configurations);

        // VhallSDK is initialised first; its getUserId() is passed to the vss SDK on the next
        // line.
        VhallSDK.init(configurations.getApplication(), configurations.getKey(), configurations.getSecret());
        VssSdk.getInstance().init(configurations.getApplication(), VhallSDK.getUserId());
    }


    public static void upDataConfigurations(Configurations configurations) {
        MediasManager.get().setConfigurations(configurations);
    }

    public static List<Definition> parseDefinitions(List<String> sources) {
        return getConfigurations().parseDefinitions(sources);
    }

    public static Definition parseDefinition(String key) {
        return getConfigurations().parseDefinition(key);
    }

    public static int parseAspectRatio(AspectRatio ratio) {
        return getConfigurations().parseAspectRatio(ratio);
    }

    protected static Configurations getConfigurations() {
        // The cast throws ClassCastException when MediasManager holds a different Configurations
        // subclass.
        return (Configurations) MediasManager.get().getConfigurations();
    }

    /**
     * 更新链接
     */
    public static void updateConnection(String webinarId, WebinarInfoCallback infoCallback) {

        Configurations configurations = getConfigurations();

        // With no callback there is nowhere to report, so the call is dropped without a request.
        if (infoCallback == null) {
            return;
        }

        // A missing webinar id, name or email is reported as code 20003 without any request; the
        // password may be empty.
        if (TextUtils.isEmpty(webinarId) || TextUtils.isEmpty(configurations.getName()) || TextUtils.isEmpty(configurations.getEmail())) {
            infoCallback.onError(20003, "Error Param!");
            return;
        }

        // Uses the current VhallSDK user id and an empty last string; the result reaches
        // infoCallback through onWebinarInfoLoaded or onError.
        WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                .getWatchWebinarInfo(webinarId, configurations.getName(), configurations.getEmail(), configurations.getPassWord(), VhallSDK.getUserId(), "", infoCallback);

    }

    /**
     * Subclasses override onSuccess and onError; onWebinarInfoLoaded makes sure onSuccess only
     * ever gets non-null info.
     */
    public static class WebinarInfoCallback implements WebinarInfoDataSource.LoadWebinarInfoCallback {
        @Override
        public void onWebinarInfoLoaded(String id, WebinarInfo info) {

            if (info == null) {
                onError(20003, "WebinarInfo is null!");
                return;
            }

            onSuccess(id, info);
        }

        @Override
        public void onError(int code, String messgae) {

        }

        public void onSuccess(String id, WebinarInfo info) {

        }
    }

    public static abstract class Configurations extends MediasManager.Configurations {

        public static final String AUDIO = "a";

        protected Application application;

        /**
         * Definition key to display label, filled by onCreate from the resource array.
         */
        protected Map<String, String> mapDefinitions = new HashMap<>(5);

        public Configurations(Application application) {
            this.application = application;

            // onCreate runs from this constructor, before a subclass's field initialisers, so
            // overrides must not rely on subclass fields.
            onCreate(application);
        }

        protected void onCreate(Application application) {
            // The array needs at least five entries, in the order 360p, 480p, 720p, same, audio;
            // fewer throw ArrayIndexOutOfBoundsException.
            String[] definitions = application.getResources().getStringArray(R.array.VHallDefinitions);
            mapDefinitions.put("360p", definitions[0]);
            mapDefinitions.put("480p", definitions[1]);
            mapDefinitions.put("720p", definitions[2]);
            mapDefinitions.put("same", definitions[3]);
            mapDefinitions.put(AUDIO, definitions[4]);
        }

        public abstract String getKey();

        public abstract String getSecret();

        @Override
        public Application getApplication() {
            return application;
        }

        @Override
        public Player create() {

            VHallPlayer.Matryoshka.Factory factory = new VHallPlayer.Matryoshka.Factory() {
                @Override
                public VHallPlayer.Matryoshka create(int type) {

                    L.d("VHallFactory PlayerType:%s", type);

                    // Any other type falls back to VOD Flash.
                    switch (type) {
                        case VHallPlayer.TYPE_VIDEO_H5:
                            return new VodH5Player();
                        case VHallPlayer.TYPE_LIVE_FLASH:
                            return new LiveFlashPlayer();
                        case VHallPlayer.TYPE_LIVE_H5:
                            return new LiveH5Player();
                        default:
                            return new VodFlashPlayer();
                    }
                }
            };
            // Each call returns a new VHallPlayer with its own factory.
            return new VHallPlayer(factory);
        }

        public String getEmail() {
            // 默认游客
            return "VisitorEmail";
        }

        public String getName() {
            // 默认游客
            return "VisitorName";
        }

        public String getPassWord() {
            return "";
        }

        public Map<String, String> getDefinitionsMap() {
            return mapDefinitions;
        }

        public List<Definition> parseDefinitions(List<String> sources) {
            List<Definition> definitions = new ArrayList<>();

            // Null or empty input gives an empty list, never null; unknown keys are skipped, so
            // ["480p", "xyz"] gives one definition.
            if (sources != null && !sources.isEmpty()) {

                for (String source : sources) {
                    Definition definition = parseDefinition(source);
                    if (definition != null) {
                        definitions.add(definition);
                    }
                }
            }
            return definitions;
        }

        public Definition parseDefinition(String key) {

            // An unknown key, or one mapped to an empty label, yields null.
            String value = getDefinitionsMap().get(key);

            if (TextUtils.isEmpty(value)) {
                return null;
            }

            // The label goes first and the key second; only key "a" marks the definition as audio.
            Definition definition = new Definition(value, key);
            definition.setAudio(TextUtils.equals(AUDIO, key));

            return definition;
        }

        public int parseAspectRatio(AspectRatio ratio) {
            // ratio must not be null; any non-zero value gives aspect-fit and zero gives
            // aspect-fill, so players built with value 1 start in aspect-fit.
            if (ratio.value != 0) {
                return Constants.DrawMode.kVHallDrawModeAspectFit.getValue();
            }

            return Constants.DrawMode.kVHallDrawModeAspectFill.getValue();
        }
    }
}
