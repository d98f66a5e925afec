// Stands in for the PlayM4 decoder's callback types: a_3 hears of each decoded frame and its size, b_2 of a file's end
package org.MediaPlayer.PlayM4;

public class a_2 {
    public interface a_3 {
        default void a(int port, byte[] frame, int length, int width, int height) {
        }
    }

    public interface b_2 {
        default void a(int port) {
        }
    }
}
