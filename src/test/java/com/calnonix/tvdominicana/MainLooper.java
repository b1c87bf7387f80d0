package com.calnonix.tvdominicana;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' wait for work that other threads (players, network) hand to the main looper. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper 10 ms of its clock at a time until done, for 60 s at most; answers done. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }
}
