// Stand-in for the stats SDK's app event kinds (com.base.infoc.model.AppEvent).
package com.base.infoc.model;

public enum AppEvent {
    OPEN
}
