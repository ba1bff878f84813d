package it.zaldalio.colorsnake;

import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Base class of every screen: the engine's game activity joined to Play Games sign-in. The client
 * is built on create, connects on start, so a player who was signed in is signed in again when a
 * screen opens, and disconnects on stop.
 */
public abstract class GSBaseGameActivityAE extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks {

	private GoogleApiClient mGoogleApiClient;

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Only connection callbacks are added, so onConnected and onConnectionSuspended are the
		// only paths into the two sign-in hooks.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connecting on every start is what signs a returning player in again each time a screen
		// comes to the front; the disconnect on stop pairs with it.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(final Bundle pConnectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(final int pCause) {
		onSignInFailed();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	public void signOut() {
		// Sign-out needs a connected client; when not signed in, nothing happens.
		if (isSignedIn()) {
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	public void showAlert(final String message) {
		new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
	}
}
