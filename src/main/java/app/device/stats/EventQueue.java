/*
 * A lazily created singleton holding a queue of items and an optional latch, plus a static helper
 * that turns a flat key/value list into an event sent through InfocHelper. enqueueStart empties
 * the queue and adds one item, and both mark methods count the latch down only if one is set.
 */
package app.device.stats;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class EventQueue {

    class QueueItem {
        public QueueItem(boolean determine) {
            super();

        }
    }

    private static volatile EventQueue instance = null;

    private LinkedBlockingQueue<QueueItem> queue = new LinkedBlockingQueue<>();

    private CountDownLatch latch;

    private EventQueue() {

    }

    /**
     * @return EventQueue instance
     */
    public static EventQueue getInstance() {
        // Double-checked locking: the field is volatile, so the unlocked first read sees a fully
        // built instance.
        if (instance != null) {
            return instance;
        }

        synchronized (EventQueue.class) {
            if (instance == null) {
                instance = new EventQueue();
            }
        }
        return instance;
    }

    public void markReady() {
        CountDownLatch current = latch;
        if (current != null) {
            current.countDown();
        }
    }

    public void markDone() {
        CountDownLatch current = latch;
        if (current != null) {
            current.countDown();
        }
    }

    public static void trackEvent(boolean realtime, String event, String... kv) {
        // kv holds key, value, key, value...
        InfocHelper.EventBuilder builder = InfocHelper.newEvent(event, realtime);
        // An odd-length list drops its last key, because the loop stops before it; three strings
        // send one pair.
        for (int i = 0; i < kv.length - 1; i += 2) {
            builder.put(kv[i], kv[i + 1]);
        }
        builder.send();
    }

    public void enqueueStart() {
        this.queue.clear();

        QueueItem item = new QueueItem(true);
        queue.offer(item);
    }

}
