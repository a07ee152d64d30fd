/*
 * Server-side Binder skeleton for asking which theme is current. A subclass implements
 * getCurrentTheme, and onTransact answers transaction FIRST_CALL_TRANSACTION by calling it and
 * writing either the ThemeBean or a null marker into the reply. The INTERFACE_TRANSACTION case
 * returns the descriptor that clients must also use as their token.
 */
package com.dralerio.aura.themelib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ThemeRequestController extends IInterface {

    /**
     * 获取当前应用的主题
     */
    ThemeBean getCurrentTheme();

    public static abstract class Stub extends Binder implements ThemeRequestController {

        static final int TRANSACTION_GET_CURRENT_THEME = FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, "com.dralerio.aura.themelib.core.ICollThemeRequestController");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dralerio.aura.themelib.core.ICollThemeRequestController");
                    return true;
                }
                case TRANSACTION_GET_CURRENT_THEME: {
                    // Rejects a call whose interface token does not match this descriptor before
                    // any work is done.
                    data.enforceInterface("com.dralerio.aura.themelib.core.ICollThemeRequestController");
                    ThemeBean _result = this.getCurrentTheme();
                    reply.writeNoException();
                    // A leading 1 means a ThemeBean follows and 0 means none, so the caller must
                    // read this int before unparceling.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }
}
