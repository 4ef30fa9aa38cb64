package com.obrerix.ikvstockchart.drawing;

import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.Entry;

import java.util.List;

/**
 * Builds the path of one value across the visible entries.
 */
final class Lines {

    interface Value {
        float of(Entry entry);
    }

    interface Mapper {
        void map(float[] points);
    }

    private Lines() {
    }

    /**
     * Each entry's point sits offsetX into its slot, e.g. 0.5 for the middle of a candle.
     */
    static Path build(Path path, List<Entry> entries, int start, int stop, float offsetX, Value value, Mapper mapper) {
        path.reset();
        float[] point = new float[2];
        for (int i = start; i < stop; i++) {
            point[0] = i + offsetX;
            point[1] = value.of(entries.get(i));
            mapper.map(point);
            if (i == start) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }
        }
        return path;
    }
}
