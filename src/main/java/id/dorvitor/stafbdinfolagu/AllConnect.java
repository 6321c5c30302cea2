/*
 * Each call to download_data_from_link starts its own thread, reads the stream until its end into
 * memory and decodes the bytes as UTF-8 before posting them. The callback given to the constructor
 * gets the string only on success. On an IOException it is never called, and the trace is just
 * printed.
 */
package id.dorvitor.stafbdinfolagu;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a link off the main thread and hands the whole body to the caller on the main thread.
 */
public class AllConnect {
    public interface download_complete {
        void get_data(String String_data);
    }

    private final download_complete caller;

    public AllConnect(download_complete caller) {
        this.caller = caller;
    }

    public void download_data_from_link(final String link) {
        // This is created on the calling thread but bound to the main looper, so the post below
        // reaches the main thread whichever thread called this method.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(link).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // The read returns -1 at the end of the stream. Writing only n bytes keeps a
                    // short final read from adding leftover bytes from the buffer.
                    for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                    final String data = body.toString("UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.get_data(data);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
