/*
 * Binds to an external theme-apply service found by intent, forwards a theme to it and reports
 * progress to a ThemeCallback. applyTheme stores the theme and, if no binder is held, connect
 * binds; onServiceConnected then applies the pending theme and passes the service's apply state to
 * a NameListener. Each apply runs the remote call on an AsyncTask and starts a two-minute timeout.
 * The remote result, a RemoteException and the timeout all arrive as codes on the handler, which
 * reports codes 0 to 4 and clears busy.
 */
package app.theme.collections;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dralerio.aura.themelib.core.ThemeApplyCallback;
import com.dralerio.aura.themelib.core.ThemeApplyController;
import com.dralerio.aura.themelib.core.ThemeBean;
import com.dralerio.aura.themelib.utils.Base64Utils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThemeServiceClient {
    private ServiceConnector connection = new ServiceConnector();
    /**
     * Null until the binder connects and again after a disconnect; every remote call depends on
     * it.
     */
    private ThemeApplyController service;
    /**
     * Never cleared, so each later onServiceConnected applies the last theme again unless busy is
     * set.
     */
    private ThemeBean pendingTheme;
    private Context context;
    private ThemeCallback callback;
    private NameListener nameCallback;
    /**
     * Set when an apply starts and cleared only by result codes 0 to 4 on the handler; while set,
     * further applies are dropped.
     */
    private boolean busy = false;
    /**
     * A new executor is created for each apply; its single delayed task posts code 4.
     */
    private ScheduledExecutorService timeoutExecutor;

    private class ServiceConnector implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The pending theme is applied before the name callback runs, so onStart fires first.
            service = ThemeApplyController.Stub.asInterface(binder);
            if (service != null) {
                if (pendingTheme != null) {
                    applyPendingTheme();
                }
                try {
                    if (nameCallback != null) {
                        nameCallback.onNameResolved(service.getApplyState());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }

    public interface ThemeCallback {
        void onStart();

        void onResult(int result);
    }

    public interface NameListener {
        void onNameResolved(String name);
    }

    public ThemeServiceClient(Context context) {
        this.context = context;
    }

    private void applyPendingTheme() {
        // A second request while one is running returns without calling onStart or the service.
        if (busy) {
            return;
        }
        if (callback != null)
            callback.onStart();
        busy = true;
        final ThemeApplyCallback applyCallback = new ThemeApplyCallback.Stub() {
            @Override
            public void onResult(int result) {
                // Posting to the handler moves the result onto the handler's thread.
                if (timeoutExecutor != null) {
                    // cancels the pending timeout task as well
                    timeoutExecutor.shutdownNow();
                }
                handler.sendEmptyMessage(result);
            }
        };

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Runs off the calling thread because the remote apply may block; a
                    // RemoteException is reported as code 1.
                    service.apply(pendingTheme, applyCallback);
                } catch (RemoteException e) {
                    handler.sendEmptyMessage(1);
                }
                return null;
            }
        }.execute();

        // Started after the task is queued; if the service answers within 120000 ms, shutdownNow
        // cancels the pending code 4.
        timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
        timeoutExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(4); // time out
            }
        }, 120000, TimeUnit.MILLISECONDS); // 2 minute timeout
    }

    public boolean connect() {
        if (service == null) {
            // The action string comes from Base64Utils; the resolved component is then pinned on
            // the intent for binding.
            Intent intent = new Intent(Base64Utils.decodeBase64(""));
            String[] serviceComponent = resolveServiceComponent(intent);
            // Null means no service matched the intent or the package manager was unavailable.
            if (serviceComponent == null) {
                return false;
            }
            String pkgName = serviceComponent[0];
            String className = serviceComponent[1];
            // Also covers the case where every match was skipped, leaving both entries null.
            if (TextUtils.isEmpty(pkgName)) {
                return false;
            }
            intent.setClassName(pkgName, className);
            // Returns whether binding started; the binder itself arrives later in
            // onServiceConnected.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        // Already bound counts as success.
        return true;
    }

    public void setCallback(ThemeCallback callback) {
        this.callback = callback;
    }

    public void setNameCallback(NameListener listener) {
        this.nameCallback = listener;
    }

    public String getServiceName() {
        if (service != null) {
            try {
                // Same text that onServiceConnected hands to the NameListener; "Not Exists" when
                // unbound or when the call fails.
                return service.getApplyState();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "Not Exists";
            }
        }
        return "Not Exists";
    }

    private String[] resolveServiceComponent(Intent intent) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<ResolveInfo> infos = null;
            try {
                infos = pm.queryIntentServices(intent, PackageManager.GET_SERVICES);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without the preferred package, the last usable match wins, since each pass
            // overwrites pkgName and className.
            if (infos != null && infos.size() != 0) {
                String className = null;
                String pkgName = null;
                String[] result = new String[2];

                for (ResolveInfo info : infos) {
                    if (info == null) {
                        continue;
                    }

                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo == null) {
                        continue;
                    }

                    // Check package name value
                    String packageName = serviceInfo.packageName;
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }

                    // A match on the preferred package ends the search
                    final String preferredPackage = Base64Utils.decodeBase64("");
                    final String preferredClass = Base64Utils.decodeBase64("");
                    // On a preferred match the class comes from the decoded preferredClass, not
                    // from the resolved ServiceInfo.
                    if (preferredPackage.equals(packageName)) {

                        pkgName = preferredPackage;
                        className = preferredClass;
                        result[0] = pkgName;
                        result[1] = className;
                        break;
                    }

                    pkgName = packageName;
                    className = info.serviceInfo.name;
                }

                result[0] = pkgName;
                result[1] = className;
                return result;
            }
        }
        return null;
    }

    public boolean applyTheme(ThemeBean theme) {
        // Stored first so that a connect which succeeds later can apply it from
        // onServiceConnected.
        this.pendingTheme = theme;
        if (this.service != null) {
            applyPendingTheme();
            return true;
        }
        // True here means only that binding began; the theme is applied once the service connects.
        return this.connect();
    }

    /**
     * Created with no explicit Looper, so it uses the Looper of the thread that constructs the
     * client, and that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // every handled result ends the apply, and with it the timeout and its thread
            if (msg.what >= 0 && msg.what <= 4 && timeoutExecutor != null) {
                timeoutExecutor.shutdownNow();
            }
            switch (msg.what) {
                case 0:
                    if (callback != null)
                        callback.onResult(0);
                    busy = false;
                    break;
                case 1:
                    if (callback != null)
                        callback.onResult(1);
                    busy = false;
                    break;
                case 2:
                    if (callback != null)
                        callback.onResult(2);
                    busy = false;
                    break;
                case 3:
                    if (callback != null)
                        callback.onResult(3);
                    busy = false;
                    break;
                case 4:
                    if (callback != null)
                        callback.onResult(4);
                    busy = false;
                    break;
                // Other codes are ignored, leaving busy set until the timeout posts code 4.
                default:
                    break;
            }
        }
    };
}
