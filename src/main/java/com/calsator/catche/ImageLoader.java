/*
 * Fetches images from URLs on a fixed-size thread pool and hands each decoded Drawable to a
 * callback posted through a Handler, so the callback runs on that Handler's thread. loaDrawable
 * queues a task that calls loadImageFromUrl and posts any non-null result; shutdown stops the pool
 * from taking further tasks.
 */
package com.calsator.catche;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private ExecutorService executorService;
    private Handler handler;


    /**
     * 用于回调的接口
     */
    public interface ImageCallBack {

        void imageLoaded(Drawable imageDrawable);


    }

    public ImageLoader(int taskNum, Handler handler) {
        //taskNum是要进行加载的任务个数
        executorService = Executors.newFixedThreadPool(taskNum);
        //接收到 子线程任务完成的消息
        this.handler = handler;
    }


    public ImageLoader(int taskNum) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, such as the main thread.
        this(taskNum, new Handler());
    }

    public ImageLoader() {
        // Defaults to five worker threads.
        this(5);
    }

    /**
     * Always returns null; the image arrives only through the callback, which is never called when
     * loading yields null or throws.
     */
    public Drawable loaDrawable(final String imageUrl, final ImageCallBack imageCallBack) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable d = loadImageFromUrl(imageUrl);
                    if (d != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageCallBack.imageLoaded(d);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    public Drawable loadImageFromUrl(String url) {
        URL tempUrl = null;
        InputStream inputStream = null;
        Drawable drawable = null;
        try {
            tempUrl = new URL(url);
            // If the URL or connection fails, the exception is only printed and inputStream stays
            // null.
            inputStream = (InputStream) tempUrl.getContent();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            drawable = Drawable.createFromStream(inputStream, "src");
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while decoding is caught here, so drawable stays null.
            System.out.println("溢出...");
        } finally {
            try {
                // Closes the stream in the finally block whether decoding succeeded or not.
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Ends the pool's threads once the loads already asked for are done; no more are taken.
     */
    public void shutdown() {
        executorService.shutdown();
    }

}
