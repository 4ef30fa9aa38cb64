package com.selrobex.sdk.message.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a marker sum into its single-bit markers, highest first: 1536 gives [1024, 512].
 */
public final class SpecialMarkerUtil {

    private SpecialMarkerUtil() { }

    public static List<Integer> calcYSpecialMarker(int value) {
        List<Integer> markers = new ArrayList<>();
        for (int bit = 30; bit >= 0; bit--) {
            if ((value & (1 << bit)) != 0) markers.add(1 << bit);
        }
        if (markers.isEmpty()) markers.add(0);
        return markers;
    }
}
