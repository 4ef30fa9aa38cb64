package com.selrobex.sdk.message.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    /**
     * Both timeouts are in milliseconds, 15 seconds each, and apply to every connection execute
     * opens.
     */
    private static final int CONNECT_TIMEOUT = 15*1000;
    private static final int READ_TIMEOUT = 15*1000;
    private static final String CHARSET = "UTF-8";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /**
     * Holds the target file and range planning for one request; it is created only through
     * HttpRequest.downloader, which links the two so execute can read the file, the current range
     * and the resume flag.
     */
    public static class Downloader{

        private HttpRequest request;
        /**
         * An explicit file is used unless dir and fileName are both set, in which case
         * prepareTarget rebuilds the file from them.
         */
        private File file;
        private String dir;
        private String fileName;
        private boolean useRanges;
        /**
         * Range the next request covers; execute uses it for the Range header and to choose
         * between truncating the file and writing at an offset, and a null value makes execute
         * return the content length instead.
         */
        private DownloadRange range;

        /**
         * Returns true only when execute wrote the body to the file; a null result from a bad
         * status, an exception or a full response to a range request becomes false.
         */
        private boolean doDownload(){
            if(!prepareTarget()){
                return false;
            }
            // Downloads always go out as GET, whatever method the request last used.
            request.method = METHOD_GET;
            Object result = request.doRequest();
            if(result instanceof Boolean) {
                return  (Boolean) result;
            }else{
                return false;
            }
        }

        private Downloader(HttpRequest request){
            this.request = request;
            this.useRanges = false;
        }

        /**
         * Resolves the target once: dir and fileName are cleared after use so later calls reuse
         * the built file. Returns false when no target can be formed or its parent directory
         * cannot be created; a bare relative name has no parent and passes.
         */
        private boolean prepareTarget(){
            if(file==null){
                if(isEmpty(dir) || isEmpty(fileName)){
                    return false;
                }
                file = new File(dir, fileName);
                dir = null ;
                fileName = null ;
            }else if(!isEmpty(dir) && !isEmpty(fileName)){
                file = new File(dir, fileName);
                dir = null ;
                fileName = null ;
            }
            File path = file.getParentFile();
            return path == null || path.exists() || path.mkdirs();
        }


        public Downloader setFile(File file){
            this.file = file;
            return this;
        }

        public Downloader setDir(String dir){
            this.dir = dir;
            return this;
        }

        public Downloader setFileName(String fileName){
            this.fileName = fileName;
            return this;
        }

        public Downloader setDir(File dir){
            // Passes the absolute path, so a relative File is resolved against the working
            // directory at the time of this call.
            return setDir(dir==null? null : dir.getAbsolutePath());
        }

        /**
         * Gives a length only while range is null, since execute then returns
         * connection.getContentLength(); -1 comes back for an unknown length or a failed request.
         */
        private int fetchLength(){
            request.method = METHOD_GET;
            Object result = request.doRequest();
            if(result instanceof Integer) {
                return  (Integer) result;
            }else{
                return -1;
            }
        }

        public Downloader setUseRanges(boolean useRanges){
            this.useRanges = useRanges;
            return this;
        }

        /**
         * Resumes from the sidecar when useRanges is on and the file reads back; otherwise it
         * splits fresh and saves the plan. The length is probed only when more than one worker is
         * asked for, and an unknown length then makes the whole plan null.
         */
        public DownloadRange[] planRanges(int workers){
            if(!prepareTarget()){
                return null;
            }
            File rangeFile = null;
            if(useRanges) {
                // The sidecar sits next to the target as "<absolute path>.range"; recordProgress
                // and cleanupRangeFile rebuild the same name.
                rangeFile = new File(file.getAbsolutePath()+".range");
                if(rangeFile.exists()){
                    DownloadRange[] ranges =  readRanges(rangeFile);
                    if(ranges!=null) {
                        return ranges;
                    }
                }
            }
            int length = -1;
            // For a single worker length stays -1, which splitRanges turns into the default open
            // range.
            if(workers>1){
                length = fetchLength();
                if(length<0){
                    return null ;
                }
            }
            DownloadRange[] ranges = splitRanges(length, workers);
            if(useRanges) {
                saveRanges(rangeFile, ranges);
            }
            return ranges;
        }

        /**
         * Stores the range on the downloader before the request, so execute sends the matching
         * Range header and writes from its start offset.
         */
        public boolean downloadRange(DownloadRange range){
            this.range = range;
            return doDownload();
        }

        /**
         * Fetches the whole body with no length probe, in one request with no Range bounds unless
         * a saved split is resumed, in which case each unfinished saved range is fetched in turn.
         */
        public boolean download(){
            // With one worker no length is probed, so a fresh plan is the single range from 0 with
            // no end.
            DownloadRange[] ranges = planRanges(1);
            if(ranges!=null){
                for (DownloadRange saved : ranges) {
                    if (saved.end > 0 && saved.start >= saved.end) {
                        continue;
                    }
                    range = saved ;
                    if (!doDownload()) {
                        return false;
                    }
                }
                return true;
            }
            return false ;
        }

    }



    /**
     * Byte span of one download part; index is its slot in the sidecar, and an end of zero or
     * below means open-ended.
     */
    public static class DownloadRange{
        public int index = -1 ;
        public int start = -1 ;
        public int end = -1 ;
    }


    public static class HttpRequest{
        private String body;
        private Map<String, String> params;
        private Map<String, String> headers;
        private String url;
        private String method = METHOD_GET;
        private Downloader downloader;

        public HttpRequest(String url){
            this.url = url;
        }

        /**
         * Params are encoded into the body only when no explicit body is set, and params is then
         * cleared so a repeated call does not encode them again. A null or empty url gives null
         * without connecting.
         */
        private Object doRequest(){
            if(isEmpty(url)){
                return null ;
            }
            if(isEmpty(body)) {
                body = buildQuery(params);
                params = null ;
            }
            return execute(this);
        }

        /**
         * Returns null rather than throwing for any status other than 200 or 206, for an I/O
         * failure, or when a downloader is attached, since execute then returns a Boolean or
         * Integer.
         */
        public String post(){
            method = METHOD_POST;
            Object result = doRequest();
            if(result instanceof String) {
                return (String) result;
            }else{
                return null;
            }
        }

        public HttpRequest setBody(String body){
            this.body = body ;
            return this;
        }

        /**
         * The first map passed is stored as is, so later addParam or addParams calls put entries
         * into that caller's map.
         */
        public HttpRequest addParams(Map<String, String> _params){
            if(params==null){
                params = _params ;
            }else{
                params.putAll(_params);
            }
            return this;
        }

        /**
         * As with params, the first map passed becomes the stored header map and later additions
         * go into it.
         */
        public HttpRequest addHeaders(Map<String, String> _headers){
            if(headers==null){
                headers = _headers ;
            }else{
                headers.putAll(_headers);
            }
            return this;
        }


        public HttpRequest addParam(String name, String value){
            if(params==null){
                params = new HashMap<>();
            }
            params.put(name, value);
            return this ;
        }

        public HttpRequest addHeader(String name, String value){
            if(headers==null){
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return this ;
        }

        /**
         * In execute a GET moves the encoded body into the URL query, so params set on the request
         * become query parameters.
         */
        public String get(){
            method = METHOD_GET;
            Object result = doRequest();
            if(result instanceof String) {
                return (String) result;
            }else{
                return null;
            }
        }

        /**
         * Storing the downloader on the request switches execute from returning text to writing
         * the file or returning a length, so get and post on this request then return null.
         */
        public Downloader downloader(){
            downloader = new Downloader(this);
            return downloader;
        }

        /**
         * Replaces any existing body; params are then left out because doRequest only builds a
         * body from them when the body is empty.
         */
        public String postJson(String json){
            body = json ;
            addHeader("Content-Type", "application/json; charset=UTF-8");
            return post();
        }


    }

    public static HttpRequest newRequest(String url){
        return new HttpRequest(url);
    }


    /**
     * A key the connection already has gets this value added as an extra value rather than
     * replacing the existing one.
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headers){
        if(headers==null || headers.isEmpty()){
            return ;
        }
        for(Map.Entry<String, String> header : headers.entrySet()){
            if(connection.getRequestProperty(header.getKey())==null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }else{
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Entries are joined as name=value pairs separated by '&', with the trailing '&' trimmed, so
     * {q: "a b"} gives "q=a+b". Null keys or values become the text "null" through String.valueOf.
     * A null or empty map returns null, leaving the body empty.
     */
    private static String buildQuery(Map<String, String> params) {
        if(params==null || params.isEmpty()){
            return null ;
        }
        StringBuilder str = new StringBuilder() ;
        for(Map.Entry<?, ?> entry : params.entrySet()){
            String name = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            name = urlEncode(name);
            value = urlEncode(value);
            str.append(name).append("=").append(value).append("&");
        }
        if(str.length()>0){
            str.setLength(str.length()-1);
        }
        return str.toString();
    }

    /**
     * If encoding with UTF-8 throws, this falls back to the single-argument URLEncoder.encode,
     * which uses the platform default charset.
     */
    private static String urlEncode(String p){
        try {
            return URLEncoder.encode(p, CHARSET);
        } catch (Exception e) {
            return URLEncoder.encode(p);
        }
    }

    /**
     * Writes to outputStream when it is given, otherwise to raFile at its current position;
     * entryLen counts only the bytes actually written.
     */
    private static void copyStream(HttpRequest request, BufferedInputStream inputStream, BufferedOutputStream outputStream, RandomAccessFile raFile) throws IOException {
        byte[] buff = new byte[4096] ;
        int len = 0 ;
        int entryLen = 0 ;
        try {
            while ((len = inputStream.read(buff)) > 0 && len != -1) {
                if (outputStream != null) {
                    outputStream.write(buff, 0, len);
                } else if (raFile != null) {
                    raFile.write(buff, 0, len);
                }
                entryLen += len;
            }
        }catch (Exception e){
            // Saving the byte count before rethrowing moves this range's start forward in the
            // sidecar, so the next attempt asks only for the rest. copyStream is called only on
            // the download path, so request.downloader is set here.
            if(request.downloader.useRanges){
                recordProgress(request, entryLen);
            }
            throw e ;
        }
    }

    private static boolean isEmpty(CharSequence s){
        return s==null || s.length()==0;
    }

    /**
     * Example: length 10 with 3 workers gives step 3 and mod 1, so the ranges are start 0 end 3,
     * start 3 end 6 and start 6 end 10 once the remainder is added to the last. Because step times
     * workers never exceeds length, every slot is filled. One worker, or a length below the worker
     * count (step 0), falls back to one default open range.
     */
    private static DownloadRange[] splitRanges(int length, int workers){
        int start = 0, step = 0 ;
        if(workers>1  && (step = length/workers)>0 ){
            start = 0 ;
            int mod = length % workers ;
            DownloadRange[] ranges = new DownloadRange[workers];
            for(int i=0; start<length && i<workers  ; i++){
                DownloadRange range = new DownloadRange();
                range.index = i ;
                range.start = start ;
                start+=step;
                range.end = start;
                ranges[i] = range;
            }
            ranges[workers-1].end+=mod;
            return ranges;
        }
        return new DownloadRange[]{defaultRange()};
    }

    /**
     * Reads in 2048-char chunks until the stream ends.
     */
    private static String readText(BufferedReader reader) throws Exception {
        int len = 0;
        char[] buff = new char[2048];
        StringBuilder sb = new StringBuilder();
        while ((len = reader.read(buff)) > 0 && len != -1) {
            sb.append(buff, 0, len);
        }
        return sb.toString();
    }

    /**
     * Gives one of three results: the response text when no downloader is attached, Boolean true
     * once the body is in the file, or the Content-Length when the downloader has no range. Any
     * status other than 200 or 206, or any exception, gives null.
     */
    private static Object execute(HttpRequest request){
        HttpURLConnection connection = null;
        BufferedReader br = null ;
        BufferedWriter bw = null ;
        BufferedOutputStream fileOutputStream = null ;
        BufferedInputStream bis = null ;
        RandomAccessFile raFile = null;
        try {
            if(METHOD_GET.equals(request.method) && !isEmpty(request.body)){
                if(request.url.contains("?")){
                    if(request.url.endsWith("&")) {
                        request.url = request.url +request.body ;
                    }else{
                        request.url = request.url + "&" + request.body ;
                    }
                }else{
                    request.url = request.url + "?" +request.body ;
                }
                request.body = null ;
            }
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(request.method);
            applyHeaders(connection, request.headers);
            if(request.downloader!=null && request.downloader.range!=null){
                int start = request.downloader.range.start;
                int end = request.downloader.range.end;
                // An end of zero or below leaves the header open, so the default range sends
                // "bytes=0-" and a resumed one with start 1500 sends "bytes=1500-".
                connection.setRequestProperty("Range", "bytes="+start+"-"+(end>0?end:"") );
            }
            // A POST with an empty body opens no output stream and sends only headers.
            if(METHOD_POST.equals(request.method)){
                if(!isEmpty(request.body)) {
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    OutputStream os = connection.getOutputStream();
                    bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    bw.write(request.body);
                    bw.flush();
                }
            }
            int code = connection.getResponseCode();
            // Both 200 and 206 count as success, since a server may answer the default "bytes=0-"
            // request with the full body.
            if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_PARTIAL  == code) {
                if(request.downloader==null || request.downloader.range!=null) {
                    InputStream readBody = connection.getInputStream();
                    if (request.downloader != null) {
                        bis = new BufferedInputStream(readBody);
                        // Any range other than the whole file must come back as 206; a 200 would
                        // carry the full body, which would then be written at this range's offset,
                        // so null is returned instead.
                        if (request.downloader.range.start > 0 || request.downloader.range.end > 0) {
                            if (HttpURLConnection.HTTP_PARTIAL != code) {
                                return null;
                            }
                            // Mode "rw" keeps bytes already in the file, so each range fills only
                            // its own span of the same file.
                            raFile = new RandomAccessFile(request.downloader.file, "rw");
                            raFile.seek(request.downloader.range.start);
                        } else {
                            // A whole-file download truncates any existing file before writing.
                            fileOutputStream = new BufferedOutputStream(new FileOutputStream(request.downloader.file));
                        }
                        copyStream(request, bis, fileOutputStream, raFile);
                        // Reached only after the copy completed, so this range can be marked
                        // finished in the sidecar.
                        if(request.downloader.useRanges){
                            cleanupRangeFile(request);
                        }
                        return true;
                    } else {
                        // The text is decoded as UTF-8 whatever charset the response declares.
                        br = new BufferedReader(new InputStreamReader(readBody, "UTF-8"));
                        return readText(br);
                    }
                }else {
                    // The body is not read here; only the length header is returned, or -1 when
                    // the server sends none.
                    return connection.getContentLength();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(bis);
            closeQuietly(fileOutputStream);
            closeQuietly(br);
            closeQuietly(bw);
            closeQuietly(raFile);
            closeConnection(connection);
        }
        return null;
    }

    private static void closeConnection(HttpURLConnection connection){
        if(connection!=null){
            connection.disconnect();
        }
    }

    /**
     * Close failures are printed and swallowed so the remaining resources in execute's finally
     * block still get closed.
     */
    private static void closeQuietly(Closeable closeable){
        if(closeable!=null){
            try {
                closeable.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Start 0 and end -1 ask for the whole body from the beginning and make execute truncate the
     * file rather than seek into it.
     */
    private static DownloadRange defaultRange(){
        DownloadRange range = new DownloadRange();
        range.index = 0 ;
        range.start = 0 ;
        range.end = -1 ;
        return range ;
    }

    // Range file layout: an int count, then a start/end int pair per range.
    private static void saveRanges(File rangeFile, DownloadRange[] ranges){
        RandomAccessFile raFile = null ;
        try {
            raFile = new RandomAccessFile(rangeFile, "rw");
            if(ranges!=null){
                // A null array writes nothing, leaving an empty sidecar that readRanges rejects,
                // so the next plan starts fresh.
                raFile.writeInt(ranges.length);
                for (DownloadRange range : ranges){
                    raFile.writeInt(range.start);
                    raFile.writeInt(range.end);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(raFile);
        }
    }

    private static void recordProgress(HttpRequest request, int entryLen){
        File rangeFile = new File(request.downloader.file.getAbsolutePath() + ".range");
        RandomAccessFile raFile = null ;
        try {
            int index = request.downloader.range.index;
            // The new start is the saved start plus the bytes copied in this attempt: start 3000
            // with 1200 bytes copied stores 4200.
            int newStart = request.downloader.range.start + entryLen;
            raFile = new RandomAccessFile(rangeFile, "rw");
            // skip the count and the preceding pairs to reach this range's start
            raFile.seek(index * 8 + 4);
            // Index 2 gives offset 2*8+4 = 20, the first int of the third pair; only start is
            // rewritten and the planned end stays.
            raFile.writeInt(newStart);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raFile);
        }
    }

    /**
     * Any read failure, including an empty or truncated file, returns null so planRanges plans
     * again. Each range's index is its position in the file, matching the offsets recordProgress
     * and cleanupRangeFile compute.
     */
    private static DownloadRange[] readRanges(File rangeFile){
        RandomAccessFile raFile = null ;
        try {
            raFile = new RandomAccessFile(rangeFile, "r");
            int count = raFile.readInt();
            DownloadRange[] ranges = new DownloadRange[count];
            for(int i=0; i<count ; i++){
                DownloadRange range = new DownloadRange();
                range.index = i;
                range.start = raFile.readInt();
                range.end = raFile.readInt();
                ranges[i] = range ;
            }
            return ranges ;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(raFile);
        }
        return null ;
    }

    /**
     * Writing end into this range's start slot makes start equal end, the marker download uses to
     * skip finished ranges. The file is deleted only when no other pair still has start below end;
     * with the single default range nothing else is checked, so it goes at once.
     */
    private static void cleanupRangeFile(HttpRequest request){
        File rangeFile = new File(request.downloader.file.getAbsolutePath() + ".range");
        RandomAccessFile raFile = null ;
        try {
            int index = request.downloader.range.index;
            int start = request.downloader.range.end;
            raFile = new RandomAccessFile(rangeFile, "rw");
            raFile.seek(index * 8 + 4);
            raFile.writeInt(start);
            raFile.seek(0);
            int count = raFile.readInt();
            for(int i=0; i<count ; i++){
                if(i!=index){
                    start = raFile.readInt();
                    int end = raFile.readInt();
                    if(start<end){
                        return ;
                    }
                }else{
                    // This range's pair was just rewritten, so its 8 bytes are skipped rather than
                    // checked.
                    raFile.skipBytes(8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raFile);
        }
        rangeFile.delete();
    }

}
