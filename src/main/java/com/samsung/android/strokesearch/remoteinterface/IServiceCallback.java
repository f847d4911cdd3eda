/*
 * Defines a one-method binder interface that passes an int message, with a Stub for the receiving
 * side and a Proxy for callers in another process. Stub.asInterface hands back the local object
 * when the binder lives in the same process and wraps it in a Proxy otherwise. The Proxy marshals
 * the call, and the Stub's onTransact unmarshals it and invokes messageCallback.
 */
package com.samsung.android.strokesearch.remoteinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface
{
	public static abstract class Stub extends Binder implements IServiceCallback
	{
		private static final String DESCRIPTOR = "com.samsung.android.strokesearch.remoteinterface.IServiceCallback";
		static final int TRANSACTION_messageCallback = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IServiceCallback asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IServiceCallback) {
				return (IServiceCallback) iin;
			}

			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case TRANSACTION_messageCallback:
				{
					// Rejects parcels not written with this interface token, so both sides must
					// use the same DESCRIPTOR string.
					data.enforceInterface(DESCRIPTOR);
					int msg = data.readInt();
					messageCallback(msg);
					reply.writeNoException();
					
					return true;
				}
			}
			
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IServiceCallback
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void messageCallback(int msg) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The token and the int must be written in the same order that onTransact
					// reads them.
					_data.writeInt(msg);
					mRemote.transact(Stub.TRANSACTION_messageCallback, _data, _reply, 0);
					// Rethrows on this side any exception that the remote side wrote into the
					// reply.
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
	
	public void messageCallback(int msg) throws RemoteException;
}
