// Stand-in for the install-attribution SDK's conversion callback (app.attribution).
package app.attribution;

import java.util.Map;

public interface ConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> data);

    void onInstallConversionFailure(String error);

    void onAppOpenAttribution(Map<String, String> data);
}
