/*
 * Downloads the code template archive, extracts its JSON entry, turns each object into a
 * RealTimeComplement and replaces the contents of ComplementStore with the result. saveCodeChart
 * runs the steps in order: it builds the URL from YRMarketConfig, downloads to a file in the
 * template directory, calls readEntry for the text and parse for the rows, then calls clear and
 * insertAll. Failures are reported through the given Logger and returned as false.
 */
package com.selrobex.sdk.message.utils;

import app.database.ComplementStore;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.http.HttpUtils;
import com.selrobex.sdk.message.save.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The code template: a zip (codeInfo.zip) holding codeinfo_v2.json, an array of objects with the
 * keys of {@link Constant} (mCode, mCode2, mCodeName, mCodeType, mfLtag, ml5DayVol, blockName,
 * preClose, upPrice, downPrice). It is fetched over HTTP from the quote server's host and port,
 * "/codeInfo.zip", into the template path, and replaces the stored rows.
 */
public final class FileUtils {

    private FileUtils() { }

    /**
     * Fetches and stores the template; type is {@link Constant#CODE_INITIATIVE_TYPE} or
     * {@link Constant#CODE_PUSH_TYPE}. False when any step fails; the stored rows then stay.
     */
    public static boolean saveCodeChart(Logger logger, int type) {
        YRMarketConfig config = YRMarketConfig.instance;
        String dir = config.getCodeTemplatePath();
        // A missing directory or host stops here, before the old zip is touched; the port is not
        // checked.
        if (dir == null || config.getServerHost() == null) return false;
        String url = "http://" + config.getServerHost() + ":" + config.getServerPort() + Constant.SLASH + Constant.CODE_INFO_ZIP;
        File zip = new File(dir, Constant.CODE_INFO_ZIP);
        if (zip.exists()) zip.delete();
        if (!HttpUtils.newRequest(url).downloader().setFile(zip).download()) {
            logger.w("code template download failed, type=%d", type);
            return false;
        }
        // Reading and parsing both finish before store.clear() runs, so a missing entry or
        // malformed JSON throws into the catch while the stored rows are still intact.
        try {
            List<RealTimeComplement> rows = parse(readEntry(zip, Constant.CODE_INFO_JSON));
            ComplementStore store = ComplementStore.getInstance();
            store.clear();
            return store.insertAll(rows);
        } catch (Exception e) {
            logger.e(e, "code template unreadable, type=%d", type);
            return false;
        }
    }

    private static String readEntry(File zip, String name) throws Exception {
        try (InputStream in = new FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // The name must match the entry path exactly, so a copy stored under a folder such
                // as data/codeinfo_v2.json would not be found.
                if (name.equals(entry.getName())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = zin.read(buf)) > 0) out.write(buf, 0, n);
                    // Returning inside the try still closes both streams; the bytes are decoded as
                    // UTF-8.
                    return new String(out.toByteArray(), Charset.forName("UTF-8"));
                }
            }
        }
        // Reached only when no entry matched, after the streams have been closed.
        throw new Exception(name + " not in " + zip);
    }

    private static List<RealTimeComplement> parse(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<RealTimeComplement> rows = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            RealTimeComplement row = new RealTimeComplement();
            // getString throws when the code key is absent, which fails the whole template. The
            // other keys are optional: optString falls back to an empty string and optLong to 0.
            row.setmCode(o.getString(Constant.CODE));
            // The fallback is row.getCode() read after setmCode, so a missing second code takes
            // whatever that getter returns.
            row.setmCode2(o.optString(Constant.CODE_TWO, row.getCode()));
            row.setmCodeName(o.optString(Constant.CODE_NAME));
            row.setmCodeType(o.optString(Constant.STOCK_CODE_TYPE));
            row.setMfLtag(o.optDouble(Constant.STOCK_CIRCULATE_A, 0));
            row.setMl5DayVol(o.optLong(Constant.STOCK_FIVE_DAY_VOL));
            row.setBlockName(o.optString(Constant.STOCK_BLOCK_NAME));
            // Narrowing to float keeps only about seven significant digits.
            row.setPreClose((float) o.optDouble(Constant.PRE_CLOSE_PRICE, 0));
            row.setUpPrice((float) o.optDouble(Constant.UP_PRICE, 0));
            row.setDownPrice((float) o.optDouble(Constant.DOWN_PRICE, 0));
            rows.add(row);
        }
        return rows;
    }
}
