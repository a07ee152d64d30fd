// Stand-in for the stats SDK's public profile (com.base.infoc.model.PublicProfile): it keeps the
// channel, which the reporter stand-in logs with the public report.
package com.base.infoc.model;

import android.content.Context;

public class PublicProfile {

    private String channel;

    public PublicProfile(Context context) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "channel=" + channel;
    }
}
