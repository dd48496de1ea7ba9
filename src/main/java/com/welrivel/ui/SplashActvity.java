/*
 * Shows a looping intro video for a fixed delay, then hands over to MainActivity, saving two
 * preference values on the way. When a network is available, a background task meanwhile connects
 * to the certificate URL. It takes the first certificate the server presents and stores it
 * Base64-encoded in private preferences. Without a network only an error message is shown, and the
 * delayed hand-over still runs. onDestroy cancels the pending hand-over, so leaving early does not
 * start MainActivity later.
 */
package com.welrivel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.PrefKeys;
import unnamed.ServerUrls;
import unnamed.StringDecryptor;

public class SplashActvity extends AppCompatActivity {

	/**
	 * Created during construction on the main thread, so it posts to the main looper. It owns the
	 * delayed hand-over so onDestroy can cancel it.
	 */
	private final Handler splashHandler = new Handler();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Posted before setContentView, so the 3000 ms delay starts even if the rest of
			// onCreate fails or the network is down.
			splashHandler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					PrefKeys.savePref(SplashActvity.this, PrefKeys.startupKey, StringDecryptor.decrypt(-163562123136536L));
					Intent main = new Intent(SplashActvity.this, MainActivity.class);
					startActivity(main);
					// Finishing removes the splash from the back stack, so back from MainActivity
					// does not return here.
					finish();
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_splash_actvity);

		if (AppUtils.isNetworkAvailable(SplashActvity.this)) {
			getApplicationContext();
			String certUrl;
			try {
				// AppUtils.certUrl wins and is copied into ServerUrls.certUrl. The existing
				// ServerUrls value is used only if reading it throws.
				certUrl = AppUtils.certUrl;
				ServerUrls.certUrl = certUrl;
			} catch (Exception e) {
				certUrl = ServerUrls.certUrl;
			}
			// The fetch runs on a background thread. Its result is written to preferences on the
			// main thread in onPostExecute.
			new CertificateFetchTask().execute(certUrl);
		} else {
			AppMessageUtils.showNetworkError(SplashActvity.this);
		}
		playIntroVideo();
		// This preference write happens at the end of onCreate, well before the one in the delayed
		// runnable.
		PrefKeys.savePref(SplashActvity.this, PrefKeys.introKey, StringDecryptor.decrypt(-164279382674968L));
	}

	/**
	 * Builds a resource URI from two fixed strings, the package name and the raw video id, and
	 * starts playback. The listener set afterwards turns on looping once the player is prepared.
	 */
	public final void playIntroVideo() {
		VideoView videoView = (VideoView) findViewById(R.id.mVideoView);
		Uri video = Uri.parse(StringDecryptor.decrypt(-164283677642264L) + getPackageName() +
				StringDecryptor.decrypt(-164369576988184L) + R.raw.latestsplash_final);
		videoView.setVideoURI(video);
		videoView.start();
		videoView.setOnPreparedListener(new LoopingPreparedListener());
	}


	@Override
	public final void onResume() {
		// onResume also follows onCreate directly, so playIntroVideo runs again here and each time
		// the screen returns to the foreground.
		super.onResume();
		playIntroVideo();
	}

	@Override
	public void onDestroy() {
		// Dropping every pending callback cancels the delayed jump to MainActivity if the screen
		// goes away first.
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// Fetches the server certificate and stores it Base64-encoded in preferences
	public final class CertificateFetchTask extends AsyncTask<String, Void, X509Certificate> {
		@Override
		public final X509Certificate doInBackground(String... url) {
			X509Certificate cert = null;
			HttpsURLConnection urlConnection = null;
			try {
				URL certificateUrl = new URL(url[0]);
				urlConnection = (HttpsURLConnection) certificateUrl.openConnection();

				urlConnection.connect();

				// The first entry of the returned chain is the server's own certificate, and only
				// that one is kept.
				Certificate[] certs = urlConnection.getServerCertificates();
				if (certs.length > 0 && certs[0] instanceof X509Certificate) {
					cert = (X509Certificate) certs[0];
					StringDecryptor.decrypt(-163570713071128L);
					StringDecryptor.decrypt(-163656612417048L);
				} else {
					Log.e(StringDecryptor.decrypt(-163824116141592L), StringDecryptor.decrypt(-163910015487512L));
				}

			} catch (Exception e) {
				Log.e(StringDecryptor.decrypt(-164021684637208L), StringDecryptor.decrypt(-164107583983128L) + e.getMessage());
			} finally {
				if (urlConnection != null) {
					// Disconnect runs on success and failure alike, once a connection object
					// exists.
					urlConnection.disconnect();
				}
			}
			return cert;
		}

		@Override
		public final void onPostExecute(X509Certificate cert) {
			// A null result leaves any stored certificate untouched.
			if (cert != null) {
				String encodedCert = null;
				try {
					// Base64.DEFAULT output contains line breaks. If encoding fails, encodedCert
					// stays null, and putString with null removes the key instead of storing a
					// value.
					encodedCert = Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT);
				} catch (CertificateEncodingException e) {
					e.printStackTrace();
				}

				String url = AppUtils.certUrl;
				SharedPreferences sharedPreferences = getSharedPreferences(StringDecryptor.decrypt(-228304460156440L), MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(StringDecryptor.decrypt(-228338819894808L), encodedCert);
				editor.apply();
			}
		}
	}
}
