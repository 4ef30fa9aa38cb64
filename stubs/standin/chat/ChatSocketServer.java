/*
 * Stand-in for the chat server's socket (Socket.IO at https://chat.example, named by
 * ChatSocketServiceImpl), which cannot be had here. A small working replacement on this machine
 * built on netty-socketio, which speaks Socket.IO 1.x/2.x (engine.io v3), the protocol of the
 * app's io.socket:socket.io-client 1.0.0. A member joins and leaves rooms with the events
 * "joinRoom" and "leaveRoom" (each acknowledged with the room's name); what a member posts to a
 * room through the chat endpoints of the stand-in HTTP server (ChatEndpoints) is relayed to every
 * member of that room as a "commonMessage" event whose text is {"postData": <the message>}. The app
 * reaches it through the host setting (Hosts.socket: the local host, at the port after the local
 * one); ChatEndpoints starts it there beside the HTTP stand-in.
 */
package standin.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.util.function.BiConsumer;

public final class ChatSocketServer {

    /**
     * The system property that holds the started server's relay: each Robolectric sandbox loads
     * its own copy of these classes, and the one port serves them all.
     */
    private static final String RELAY = "standin.chat.relay";

    private final BiConsumer<String, String> relay;

    private ChatSocketServer(BiConsumer<String, String> relay) {
        this.relay = relay;
    }

    private static BiConsumer<String, String> start(int port) {
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        SocketIOServer server = new SocketIOServer(configuration);
        server.addEventListener("joinRoom", String.class, (client, room, ack) -> {
            client.joinRoom(room);
            ack.sendAckData(room);
        });
        server.addEventListener("leaveRoom", String.class, (client, room, ack) -> {
            client.leaveRoom(room);
            ack.sendAckData(room);
        });
        server.start();
        return (room, message) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("postData", message);
            server.getRoomOperations(room).sendEvent("commonMessage", payload.toString());
        };
    }

    /** The chat socket of this process, started on the port the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public static ChatSocketServer at(int port) {
        synchronized (System.getProperties()) {
            Object relay = System.getProperties().get(RELAY);
            if (relay == null) {
                relay = start(port);
                System.getProperties().put(RELAY, relay);
            }
            return new ChatSocketServer((BiConsumer<String, String>) relay);
        }
    }

    /** Sends a message to every member of the room. */
    public void relay(String room, String message) {
        relay.accept(room, message);
    }
}
