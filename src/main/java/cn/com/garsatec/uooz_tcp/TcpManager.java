/*
 * Lazily creates a single manager that starts TcpClientTask and UdpTask instances on one shared
 * thread pool, giving each the address, ports, callback and a Handler bound to the main looper.
 * connect and openChannel return the task right after submitting it, before it has run.
 */
package cn.com.garsatec.uooz_tcp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.garsatec.uooz_tcp.client.ClientApi;
import cn.com.garsatec.uooz_tcp.client.Task;
import cn.com.garsatec.uooz_tcp.client.TcpClientTask;
import cn.com.garsatec.uooz_tcp.client.UdpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpManager implements ClientApi.ClientListener{

    /**
     * A cached pool reuses idle threads and creates a new one when none is free, so each
     * long-running task gets its own thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final String tag  = TcpManager.class.getSimpleName();
    private  Handler handler = new Handler(Looper.getMainLooper());

    private static TcpManager instance;
    private TcpManager(){}
    public static TcpManager getInstance() {
        if (instance == null){
            instance = new TcpManager();
        }
        return  instance;
    }


    public ClientApi connect(String ip , int port ,TcpCallback calback) {
        TcpClientTask task = new TcpClientTask(port,ip ,handler, calback);
        Log.d(tag,"------------------>add");
        executor.execute(task);
        return task;
    }

    public Task openChannel(String ip ,int localPort , int remotePort,TcpCallback calback){
        UdpTask task = new UdpTask(ip,localPort,remotePort,handler,calback);
        executor.execute(task);
        return task;
    }

    @Override
    public void onEvent(ClientApi client) {

    }
}
