/*
 * Stand-in for the messaging app's background-sender binder interface: a caller starts listening,
 * hands over message intents (an app id, a message type and the intent), and stops listening. Stub
 * is the receiving side, Proxy marshals calls for a binder in another process, and
 * Stub.asInterface returns the local object when the binder lives in this process.
 */
package com.android.mms.transaction;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for handing message intents to a background sender. A Proxy call fills a parcel
 * in the order that Stub.onTransact reads it back: the interface token, then appId, msgType, a 0/1
 * marker and the intent. It rethrows any exception written into the reply and recycles both
 * parcels even when the transaction fails. The three transaction codes are consecutive from
 * FIRST_CALL_TRANSACTION, so both sides must keep the same order.
 */
public interface IMessageBackgroundSender extends IInterface {

    public static abstract class Stub extends Binder implements IMessageBackgroundSender {
        private static final String DESCRIPTOR = "com.android.mms.transaction.IMessageBackgroundSender";
        static final int TRANSACTION_startListening = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopListening = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessageBackgroundSender asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageBackgroundSender) {
                return (IMessageBackgroundSender) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startListening:
                    data.enforceInterface(DESCRIPTOR);
                    startListening();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopListening:
                    data.enforceInterface(DESCRIPTOR);
                    stopListening();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int appId = data.readInt();
                    int msgType = data.readInt();
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    sendMessage(appId, msgType, intent);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMessageBackgroundSender {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void startListening() throws RemoteException {
                call(TRANSACTION_startListening, start());
            }

            @Override
            public void stopListening() throws RemoteException {
                call(TRANSACTION_stopListening, start());
            }

            @Override
            public void sendMessage(int appId, int msgType, Intent intent) throws RemoteException {
                Parcel data = start();
                // Written in the order onTransact reads them; a null intent is marked by 0.
                data.writeInt(appId);
                data.writeInt(msgType);
                if (intent != null) {
                    data.writeInt(1);
                    intent.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_sendMessage, data);
            }
        }
    }

    public void startListening() throws RemoteException;

    public void stopListening() throws RemoteException;

    public void sendMessage(int appId, int msgType, Intent intent) throws RemoteException;
}
