package com.cyvavel.a_counter;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: each test starts as a new app process does, with only the platform's
 * uncaught-exception handler, which reports the exception. A handler that an earlier test's
 * MainActivity chained on stays behind with that test.
 */
public class FreshProcessListener extends RunListener {
    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
