/*
 * Keeps one process-wide instance over a private shared-preferences file and reads sign-in entries
 * from it. The static lock guards lazy creation of that instance, and the instance lock guards
 * each read. a(String) prefixes the key with "googleSignInAccount:", reads it through b, and
 * passes the text to GoogleSignInAccount.a. It returns null for an empty key, a missing entry or a
 * JSONException.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class a {
	private static final Lock a = new ReentrantLock();
	private static a b;

	private final SharedPreferences d;
	private final Lock c = new ReentrantLock();

	private a(final Context pContext) {
		d = pContext.getSharedPreferences(
				"com.google.android.gms.signin", Context.MODE_PRIVATE);
	}

	public static a a(Context context) {
		Preconditions.checkNotNull(context);
		a.lock();
		try {
			if (b == null) {
				// The application context is stored rather than the caller's context, so the
				// shared instance does not hold on to an activity.
				b = new a(
						context.getApplicationContext());
			}
			return b;
		} finally {
			a.unlock();
		}
	}

	public final String b(String key) {
		c.lock();
		try {
			return this.d.getString(key, null);
		} finally {
			c.unlock();
		}
	}

	public final GoogleSignInAccount a(String pKey) {
		GoogleSignInAccount lSignedInAccount = null;
		if (!TextUtils.isEmpty(pKey)) {
			String lObj = b("googleSignInAccount:" + pKey);
			if (lObj != null) {
				try {
					lSignedInAccount = GoogleSignInAccount.a(lObj);
				} catch (JSONException _ex) {
				}
			}
		}

	    return lSignedInAccount;
	}
}
