/*
 * Binds to a stroke-queue service for the SNote action and registers a callback that logs start
 * and end messages. The queue interface is set in onServiceConnected and cleared in
 * onServiceDisconnected, so getInterfaceSNote returns null before a connection and after a
 * disconnect.
 */
package com.samsung.android.strokesearch.remoteinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.strokesearch.app.Log;
import com.samsung.android.strokesearch.app.StrokeSearchConfig;

public class ServiceConnector
{
	private static final String TAG = ServiceConnector.class.getSimpleName();

	private final Context mContext;
	private IStrokeQueueSNote mIStrokeQueue;

	private final IServiceCallback mCallback = new IServiceCallback.Stub()
	{
		@Override
		public void messageCallback(int msg) throws RemoteException
		{
			// 0 means start; every other value is logged as end.
			if (msg == 0)
			{
				Log.d(TAG, "messageCallback start");
			} else
			{
				Log.d(TAG, "messageCallback end");
			}
		}
	};

	private final ServiceConnection mServiceConnectionSNote = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			Log.d(TAG, "onServiceConnected() - SNote");
			
			mIStrokeQueue = IStrokeQueueSNote.Stub.asInterface(binder);
			try
			{
				// Because this runs on each connection, the callback is registered again on every
				// reconnect.
				mIStrokeQueue.registerCallback(mCallback);
			} catch (RemoteException e)
			{
				Log.w(TAG, "mServiceConnection - SNote " + e.getMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			Log.d(TAG, "onServiceDisconnected - SNote " + className.toString());
			mIStrokeQueue = null;
		}
	};

	public ServiceConnector(final Context context)
	{
		mContext = context;
	}

	public void bind(final String serviceName)
	{
		Intent intent = new Intent(serviceName);
		
		// Any other service name is ignored and nothing is bound. Android 5 and later bind only
		// explicit intents, so the intent names the service that handles the action, if any.
		ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
		if (serviceName.equals(StrokeSearchConfig.BIND_ACTION_SNOTE) && service != null)
		{
			intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
			mContext.bindService(intent, mServiceConnectionSNote, Context.BIND_AUTO_CREATE);
		}
	}

	public void unbind(final String serviceName)
	{
		try
		{
			if (serviceName.equals(StrokeSearchConfig.BIND_ACTION_SNOTE))
			{
				mContext.unbindService(mServiceConnectionSNote);
			}
		} catch (IllegalArgumentException e)
		{
			Log.w(TAG, e.getMessage());
		}
	}

	public IStrokeQueueSNote getInterfaceSNote()
	{
		return mIStrokeQueue;
	}
}
