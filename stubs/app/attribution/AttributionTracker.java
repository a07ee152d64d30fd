// Stand-in for the install-attribution SDK's tracker (app.attribution), an ad-side service. No
// campaign exists here, so a registered listener is told at once that the install is organic.
package app.attribution;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class AttributionTracker {

    private static final AttributionTracker instance = new AttributionTracker();

    public static AttributionTracker getInstance() {
        return instance;
    }

    public void setCollectImei(boolean collect) {
    }

    public void setCollectAndroidId(boolean collect) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void init(Application app, String devKey) {
    }

    public void registerConversionListener(Application app, ConversionListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        listener.onInstallConversionDataLoaded(data);
    }
}
