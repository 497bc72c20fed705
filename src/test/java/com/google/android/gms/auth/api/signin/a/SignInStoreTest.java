/*
 * Seeds the sign-in preferences file with one valid and one malformed JSON entry under
 * googleSignInAccount keys. It then expects the email for the valid key, and null for an empty
 * key, an absent key and the malformed entry.
 */
package com.google.android.gms.auth.api.signin.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInStoreTest {
    @Test
    public void returnsTheAccountStoredUnderTheKeyElseNull() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both entries exist before the lookups run.
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("googleSignInAccount:user1", "{\"email\":\"user1@example.com\"}")
                .putString("googleSignInAccount:broken", "{not json")
                .commit();
        a store = a.a(context);
        assertEquals("user1@example.com", store.a("user1").email);
        assertNull(store.a(""));
        assertNull(store.a("user2"));
        assertNull(store.a("broken"));
    }
}
