/*
 * Checks the MainHandlers helpers. Work that another thread posts through mainHandler should run
 * on the main looper, and only once that looper is idled. createHandler should mark the messages
 * it sends as asynchronous exactly when it is asked to.
 */
package ui.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHandlersTest {

    @Test
    public void postsRunOnTheMainLooper() throws Exception {
        List<Looper> ranOn = new ArrayList<>();
        Thread worker = new Thread(() -> MainHandlers.mainHandler.getHandler().post(() -> ranOn.add(Looper.myLooper())));
        worker.start();
        worker.join();
        // The posted work is expected to wait in the main looper's queue even after join, until
        // the idle below runs it.
        assertEquals(0, ranOn.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn.get(0));
    }

    @Test
    public void onlyAnAsyncHandlerSendsAsynchronousMessages() {
        for (boolean async : new boolean[] {true, false}) {
            Handler handler = MainHandlers.createHandler(Looper.getMainLooper(), async);
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
            assertEquals(async, message.isAsynchronous());
        }
    }
}
