/*
 * Byte-array transform pair: encode for outgoing data, decode for received messages.
 */
package app.net;

public interface Codec {
    byte[] encode(byte[] data);

    byte[] decode(byte[] messages);
}
