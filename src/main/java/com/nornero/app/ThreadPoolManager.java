/*
 * Eagerly created singleton wrapping one ThreadPoolExecutor for background tasks. Core and maximum
 * sizes are both processors*2+1, e.g. 4 processors give 9 threads. With an unbounded queue the
 * pool never grows past that, and extra tasks wait in line.
 */
package com.nornero.app;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager instance = new ThreadPoolManager();
    public static ThreadPoolManager getInstance() {
        return instance;
    }


    private int corePoolSize;

    private int maxPoolSize;

    private long keepAliveTime = 1L;

    private TimeUnit keepAliveUnit = TimeUnit.MINUTES;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager(){
        corePoolSize = Runtime.getRuntime().availableProcessors()*2+1;
        maxPoolSize = corePoolSize;
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, keepAliveUnit,
                new LinkedBlockingQueue(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        // Lets even core threads end after one idle minute, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable task){
        if(task==null){
            return;
        }
        executor.execute(task);
    }

    public void remove(Runnable task){
        if(task==null){
            return;
        }
        executor.remove(task);
    }

    public void shutdown(){
        if(executor==null){
            return;
        }
        // After shutdown, the AbortPolicy makes execute throw RejectedExecutionException, and this
        // single shared pool cannot be restarted.
        executor.shutdown();
    }
}
