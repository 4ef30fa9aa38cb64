/*
 * Passes a response body's type, length and bytes through unchanged while adding up the bytes read
 * from it, so the download's progress can be read from bytesRead.
 */
package hello.base.utils.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and counts the bytes read from it, for the download's progress.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private BufferedSource source;
    /**
     * Volatile so that a thread other than the reader sees the latest count. Only the reading path
     * writes it.
     */
    protected volatile long bytesRead;

    public ProgressResponseBody(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and reused, so every read goes through the same counting wrapper.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A result of -1 marks the end of the stream and is not added.
                    if (read != -1) bytesRead += read;
                    return read;
                }
            });
        }
        return source;
    }
}
