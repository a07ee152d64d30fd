/*
 * Receives the result of a theme apply request over Binder. A remote caller sends transaction
 * FIRST_CALL_TRANSACTION carrying an int, and Stub unpacks it and passes it to onResult, which a
 * subclass implements.
 */
package com.dralerio.aura.themelib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeApplyCallback extends IInterface {

    void onResult(int result);

    public static abstract class Stub extends Binder implements ThemeApplyCallback {

        static final int TRANSACTION_ON_RESULT = FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object within the
            // same process, and it is the token that enforceInterface checks on each incoming
            // call, so the sending side must write the same string.
            this.attachInterface(this, "com.dralerio.aura.themelib.core.IThemeApplyCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dralerio.aura.themelib.core.IThemeApplyCallback");
                    return true;
                }
                case TRANSACTION_ON_RESULT: {
                    data.enforceInterface("com.dralerio.aura.themelib.core.IThemeApplyCallback");
                    int result = data.readInt();
                    this.onResult(result);
                    reply.writeNoException();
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
