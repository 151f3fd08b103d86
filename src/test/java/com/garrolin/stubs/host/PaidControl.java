package com.garrolin.stubs.host;

import com.google.gson.JsonObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-only run listener: adds the backend stand-in's one way to make a user paid
 * (/_standin/vip, called through HostControl.setPaid). Billing is not rebuilt, and nothing
 * outside the tests can make a user paid.
 */
public class PaidControl extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.TEST_CONTROLS.put("/_standin/vip", (backend, url) -> {
            Backend.User user = backend.users.get(url.queryParameter("login_id"));
            if (user == null) return null;
            long days = Long.parseLong(url.queryParameter("days"));
            user.vipEnd = days <= 0 ? 0 : Math.max(user.vipEnd, Backend.now()) + days * 86400;
            JsonObject out = new JsonObject();
            out.addProperty("etime", user.vipEnd);
            return out;
        });
    }
}
