/*
 * Checks that a start set up by HostApplication.SwitchedOff ends the process with exit status 0
 * once about a minute of main-looper time has passed. A SecurityManager records every System.exit
 * status and refuses the exit by throwing, so the JVM that runs the test keeps going. The looper
 * is advanced in two steps: the first proves nothing has exited yet, and the second crosses the
 * minute and catches the exit. The previous manager is put back in finally.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The cached config's ad strategy has a negative status (remote kill): the ad chain the
 * start builds ends the process one minute later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.SwitchedOff.class)
public class RemoteKillTest {

    @Test
    public void negativeStrategyStatusEndsTheProcessAMinuteAfterStart() {
        // Every status passed to System.exit while the manager is installed, in call order.
        List<Integer> exits = new ArrayList<>();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission means the manager only intercepts exits and blocks nothing
            // else the start does.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing makes System.exit return abruptly, so the exception surfaces through
                // idleFor instead of the JVM stopping.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // 59 seconds is just short of the minute, so an exit here would mean the process ends
            // too early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertEquals(List.of(), exits);
            try {
                // Two more seconds bring the total to 61, past the 60-second mark.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            } catch (RuntimeException expected) {
                // the blocked System.exit
            }
            assertEquals(List.of(0), exits);
        } finally {
            // Restoring the old manager keeps exit blocking from leaking into later tests in the
            // same JVM.
            System.setSecurityManager(old);
        }
    }
}
