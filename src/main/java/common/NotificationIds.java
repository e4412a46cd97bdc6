package common;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the id each reminder is posted under: a new one per call, so a later reminder does
 * not replace an earlier one that is still shown.
 */
public final class NotificationIds {
    private static final AtomicInteger lastId = new AtomicInteger();

    public static int getId() {
        return lastId.incrementAndGet();
    }
}
