/*
 * Reacts to connectivity-change broadcasts by checking whether the device has a network connection
 * and, if so, asking the BlcLogAdapter singleton to upload logs; without a connection it only
 * writes a debug line.
 */
package com.iflytek.common.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.yd.util.system.ConnectionManager;

import unnamed.BlcLogAdapter;
import unnamed.ViaFlyLogger;

public class NotifyReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ViaFlyLogger.logDebug("NotifyReceiver", "onReceive | CONNECTIVITY_CHANGE");
			handleNetworkState(context);
		}
	}
	private void handleNetworkState(Context context)
 	{		
		ConnectionManager conMgr = new ConnectionManager(context);
		// Connectivity is queried afresh instead of read from the broadcast's extras, so the
		// choice follows the state at the moment of handling.
		boolean networkAvailable = conMgr.isNetworkConnected();
		if (networkAvailable) {
			ViaFlyLogger.logDebug("NotifyReceiver", "networkAvailable is " + networkAvailable);
			BlcLogAdapter.getInstance(context).uploadLogs();
		} else {
			ViaFlyLogger.logDebug("NotifyReceiver", "networkAvailable is " + networkAvailable);
		}
		
	 }

}
