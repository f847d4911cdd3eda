/*
 * Defines the indexing service's binder interface for notes: a caller registers a callback, offers
 * a page's strokes one at a time as parallel x and y arrays, then the note details, and commits the
 * page. Stub.asInterface hands back the local object when the binder lives in the same process and
 * wraps it in a Proxy otherwise. The Proxy marshals each call, and the Stub's onTransact
 * unmarshals it in the same order.
 */
package com.samsung.android.strokesearch.remoteinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStrokeQueueSNote extends IInterface
{
	public static abstract class Stub extends Binder implements IStrokeQueueSNote
	{
		private static final String DESCRIPTOR = "com.samsung.android.strokesearch.remoteinterface.IStrokeQueueSNote";
		static final int TRANSACTION_registerCallback = 1;
		static final int TRANSACTION_offerPoints = 2;
		static final int TRANSACTION_offerNoteInfo = 3;
		static final int TRANSACTION_commit = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IStrokeQueueSNote asInterface(IBinder obj)
		{
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IStrokeQueueSNote) {
				return (IStrokeQueueSNote) iin;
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

				case TRANSACTION_registerCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					registerCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_offerPoints:
				{
					data.enforceInterface(DESCRIPTOR);
					float[] x = data.createFloatArray();
					float[] y = data.createFloatArray();
					offerPoints(x, y);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_offerNoteInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					String notePath = data.readString();
					String noteId = data.readString();
					String pageId = data.readString();
					String language = data.readString();
					offerNoteInfo(notePath, noteId, pageId, language);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_commit:
				{
					data.enforceInterface(DESCRIPTOR);
					commit();
					reply.writeNoException();
					return true;
				}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IStrokeQueueSNote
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

			@Override
			public void registerCallback(IServiceCallback callback) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				call(Stub.TRANSACTION_registerCallback, _data);
			}

			@Override
			public void offerPoints(float[] x, float[] y) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeFloatArray(x);
				_data.writeFloatArray(y);
				call(Stub.TRANSACTION_offerPoints, _data);
			}

			@Override
			public void offerNoteInfo(String notePath, String noteId, String pageId, String language) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeString(notePath);
				_data.writeString(noteId);
				_data.writeString(pageId);
				_data.writeString(language);
				call(Stub.TRANSACTION_offerNoteInfo, _data);
			}

			@Override
			public void commit() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				call(Stub.TRANSACTION_commit, _data);
			}

			/**
			 * Sends the written parcel, rethrows on this side any exception that the remote side
			 * wrote into the reply, and recycles both parcels.
			 */
			private void call(int code, Parcel _data) throws RemoteException
			{
				Parcel _reply = Parcel.obtain();
				try
				{
					mRemote.transact(code, _data, _reply, 0);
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

	public void registerCallback(IServiceCallback callback) throws RemoteException;

	public void offerPoints(float[] x, float[] y) throws RemoteException;

	public void offerNoteInfo(String notePath, String noteId, String pageId, String language) throws RemoteException;

	public void commit() throws RemoteException;
}
