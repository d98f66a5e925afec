/*
 * Wraps one connected socket and exchanges length-prefixed UTF strings over it on its own thread.
 * The constructor only records the socket and peer address; start2 launches run, which opens both
 * data streams, passes each received string to onMessage, and after the loop ends closes
 * everything and calls onClosed once. send uses the output stream that run creates, so it returns
 * false until run has opened it. stop clears the flag and shuts down input so the blocked read
 * fails and the loop exits.
 */
package cn.com.garsatec.uooz_tcp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public abstract class TcpConnection implements  Runnable{
    protected Socket socket;
    protected DataInputStream input;
    protected DataOutputStream output;
    protected InetAddress address;
    private boolean running;

    public TcpConnection(Socket socket){
        this.socket = socket;
        address = socket.getInetAddress();

    }

    public void start2(){
        running = true;
        new Thread(this).start();
    }

    public void stop(){
        running = false;
        try {
            socket.shutdownInput();
            input.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean send(String message){
        if (output!=null){
            try {
                // writeUTF writes a two-byte length first, so a string whose modified UTF-8 form
                // exceeds 65535 bytes throws, and send returns false.
                output.writeUTF(message);
                output.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void run() {
        try {
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            running = false;
        }

        while (running){
            try {
                String s = input.readUTF();
                onMessage( address,s);
            } catch (IOException e) {
                running = false;
            }
        }

        try {
            if (input != null) input.close();
            if (output != null) output.close();
            socket.close();
            input = null;
            output = null;
            socket =null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        onClosed(address);
    }

    public abstract void onClosed(InetAddress address);
    public abstract void onMessage(InetAddress address,String msg);

}
