/*
 * Client-side Binder access to a remote theme-apply service. asInterface wraps the service
 * IBinder; apply sends a ThemeBean plus a callback binder one-way; getApplyState makes a blocking
 * call that returns a String. Both calls write the same interface token first, and transaction
 * codes 1 and 2 select the two methods on the service side.
 */
package com.dralerio.aura.themelib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeApplyController extends IInterface {

    void apply(ThemeBean themeInfo, ThemeApplyCallback cb) throws RemoteException;

    String getApplyState() throws RemoteException;

    public static abstract class Stub extends Binder implements ThemeApplyController {

        public static ThemeApplyController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // If the binder lives in this process and was registered under this descriptor, the
            // local object is used directly with no parceling; otherwise a Proxy marshals every
            // call.
            IInterface iin = binder.queryLocalInterface("com.dralerio.aura.themelib.core.ICollThemeApplyController");
            if (iin != null && iin instanceof ThemeApplyController) {
                return (ThemeApplyController) iin;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements ThemeApplyController {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void apply(ThemeBean themeInfo, ThemeApplyCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dralerio.aura.themelib.core.ICollThemeApplyController");
                    // The 1/0 flag tells the reader whether a ThemeBean follows, so a null
                    // themeInfo is sent as a lone 0 instead of failing.
                    if (themeInfo != null) {
                        data.writeInt(1);
                        themeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback travels as a binder reference so the service can call onResult
                    // back in this process; a null callback is written as a null binder.
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    // The service must map apply to FIRST_CALL_TRANSACTION.
                    // One-way means the call returns at once with no reply, so the result can only
                    // arrive through the callback.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, Binder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public String getApplyState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken("com.dralerio.aura.themelib.core.ICollThemeApplyController");
                    // Code 2 is FIRST_CALL_TRANSACTION + 1, and flags 0 make this a blocking call
                    // that waits for the reply.
                    remote.transact(2, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply, so a
                    // remote failure surfaces here instead of being read as the string.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
