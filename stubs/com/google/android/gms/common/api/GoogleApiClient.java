/* Stand-in for Google Play services (com.google.android.gms.common.api): the client that the
 * screens reach Play Games through. There is no Play Games server here: connect() signs the
 * player in and calls back onConnected on the main looper, as the real client does once
 * connected; disconnect() signs out. It logs each change. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GoogleApiClient {

	public interface ConnectionCallbacks {

		void onConnected(Bundle pConnectionHint);

		void onConnectionSuspended(int pCause);
	}

	public static final class Builder {

		private ConnectionCallbacks mConnectionCallbacks;

		public Builder(final Context pContext) {
		}

		public Builder addConnectionCallbacks(final ConnectionCallbacks pConnectionCallbacks) {
			this.mConnectionCallbacks = pConnectionCallbacks;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this.mConnectionCallbacks);
		}
	}

	private final ConnectionCallbacks mConnectionCallbacks;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting;
	private boolean mConnected;

	private GoogleApiClient(final ConnectionCallbacks pConnectionCallbacks) {
		this.mConnectionCallbacks = pConnectionCallbacks;
	}

	public void connect() {
		if (this.mConnecting || this.mConnected) {
			return;
		}
		this.mConnecting = true;
		// Unlike the real client, which can fail and call a connection-failed listener, this
		// always signs in.
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (GoogleApiClient.this.mConnecting) {
					GoogleApiClient.this.mConnecting = false;
					GoogleApiClient.this.mConnected = true;
					Log.i("PlayGames", "connected: signed in");
					GoogleApiClient.this.mConnectionCallbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		this.mConnecting = false;
		if (this.mConnected) {
			this.mConnected = false;
			Log.i("PlayGames", "disconnected");
		}
	}

	public boolean isConnected() {
		return this.mConnected;
	}
}
