/*
 * Stand-in for the launcher's theme-apply service (a host program that is not part of this app).
 * It answers what ThemeApplyController.Stub.Proxy sends: code 1 applies a theme and answers the
 * callback, code 2 tells the current theme as "<pkgName>/<tid>". The start and the tests register
 * it with Robolectric's package manager.
 */
package launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralerio.aura.themelib.core.ThemeBean;

public class LauncherThemeService extends Binder {

    private static final String DESCRIPTOR = "com.dralerio.aura.themelib.core.ICollThemeApplyController";
    private static final String CALLBACK_DESCRIPTOR = "com.dralerio.aura.themelib.core.IThemeApplyCallback";

    /** The result code the launcher answers an apply with. */
    public int result = 0;
    private ThemeBean current;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                ThemeBean theme = data.readInt() != 0 ? ThemeBean.CREATOR.createFromParcel(data) : null;
                IBinder callback = data.readStrongBinder();
                if (result == 0) {
                    current = theme;
                }
                if (callback != null) {
                    Parcel answer = Parcel.obtain();
                    Parcel answerReply = Parcel.obtain();
                    try {
                        answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                        answer.writeInt(result);
                        callback.transact(FIRST_CALL_TRANSACTION, answer, answerReply, 0);
                    } finally {
                        answerReply.recycle();
                        answer.recycle();
                    }
                }
                return true;
            }
            case 2:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(current == null ? "" : current.pkgName + "/" + current.tid);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
