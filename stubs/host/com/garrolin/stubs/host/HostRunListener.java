package com.garrolin.stubs.host;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Surefire run listener (pom.xml, property "listener"): starts the stand-in hosts once, outside
 * every Robolectric sandbox, before the first test class, and stops them after the last.
 */
public class HostRunListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Hosts.start();
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        Hosts.stop();
    }
}
