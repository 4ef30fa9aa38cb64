/*
 * Sends quote requests asynchronously: send hands each request to the write executor as a
 * WriteTask, which encodes it into one shared direct buffer and writes it to the connection's
 * channel until no bytes remain. While the connection is not logged in, the task waits on the
 * event lock. A failed write triggers a reconnect and a resend of the whole packet. A request is
 * dropped with a warning when a failed write or a login wait finds it older than 10 seconds.
 */
package com.selrobex.sdk.message.code;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.RequestSender;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.utils.ByteBuf;
import com.selrobex.sdk.message.utils.EventLock;
import com.selrobex.sdk.message.utils.ExecutorManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executor;

public final class PacketWriter implements RequestSender {

    private final Executor writeExecutor = ExecutorManager.INSTANCE.getWriteThread();
    private final Transport.Connection connection;
    private final EventLock eventLock;
    private final com.selrobex.sdk.message.utils.ByteBuf buffer;
    private final Logger logger;
    private final Codec.RequestEncoder encoder;

    public PacketWriter(Transport.Connection connection, EventLock eventLock) {
        this.connection = connection;
        this.eventLock = eventLock;
        // Every task clears and refills this one 1024-byte buffer, so tasks must not run at the
        // same time.
        buffer = ByteBuf.allocateDirect(1024);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.logger = YRMarketConfig.instance.getLogger();
        this.encoder = YRMarketConfig.instance.getEncoder();
    }

    @Override
    public void send(IQuoteRequest request) {
        writeExecutor.execute(new WriteTask(request));
    }

    private class WriteTask implements Runnable {
        /**
         * Set when send builds the task, so time spent queued counts toward the 10-second limit.
         */
        private final long startTime = System.currentTimeMillis();
        private final IQuoteRequest request;

        public boolean isExpired() {
            long now = System.currentTimeMillis();
            if( now - startTime > 10*1000 ) {
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            buffer.clear();
            encoder.encode(request, buffer);
            // Flip sets the limit to the encoded length and the position to 0, so only the encoded
            // bytes are written.
            buffer.flip();
            ByteBuffer nioBuffer = buffer.nioBuffer();
            while (nioBuffer.hasRemaining()) {
                if (connection.isLoggedIn()) {
                    try {
                        // A write may send only part of the bytes; the loop keeps calling it until
                        // none remain.
                        connection.getChannel().write(nioBuffer);
                    } catch (IOException e) {
                        logger.e(e, "write packet ex, do reconnect, packet=%s", request);
                        if( isExpired() ) {
                            logger.w("ignored timeout packet=%s, sendTime=%d", request, startTime);
                            return;
                        }

                        connection.reconnect();
                        // Rewinds so the packet is resent from its first byte over the new
                        // connection.
                        nioBuffer.rewind();
                    }
                }
                else {

                    if( isExpired() ) {
                        logger.w("ignored timeout packet=%s, sendTime=%d", request, startTime);
                        return;
                    }

                    // Blocks on the event lock for at most 10*1000 before checking login and
                    // expiry again.
                    eventLock.await(10*1000);
                }
            }


            logger.d("write packet end, AskData=%d, costTime=%d", request.getLength(), System.currentTimeMillis() - startTime);
        }

        private WriteTask(IQuoteRequest request) {
            this.request = request;
        }
    }
}
