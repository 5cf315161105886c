package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessTokenSource;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.facebook.model.GraphUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import graph.GraphServer;

/**
 * Tests FacebookHelper's login and logout. A token saved in the SDK's shared-preferences cache
 * before the activity starts leaves the active session in CREATED_TOKEN_LOADED. Login then opens
 * that session and returns the user that GraphServer holds for the token, and Logout closes the
 * session and empties the cache. With a fresh session, Login instead starts the SDK's
 * LoginActivity asking for public_profile and email, and a canceled result handed back through
 * AppActivity closes the session. FacebookShareTest reuses the two static helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** A token the SDK saved at an earlier login, with the user's id and name on the Graph stand-in. */
    static void savedToken(String token, String id, String name) throws Exception {
        Bundle cache = new Bundle();
        TokenCachingStrategy.putToken(cache, token);
        // An expiry an hour ahead keeps the token unexpired for the whole test.
        TokenCachingStrategy.putExpirationMilliseconds(cache, System.currentTimeMillis() + 3600000L);
        TokenCachingStrategy.putLastRefreshMilliseconds(cache, System.currentTimeMillis());
        TokenCachingStrategy.putSource(cache, AccessTokenSource.FACEBOOK_APPLICATION_WEB);
        TokenCachingStrategy.putPermissions(cache, Arrays.asList("public_profile", "email"));
        new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(cache);
        // With a null id only the token is saved, so GraphServer has no user to return for it;
        // FacebookShareTest uses this for its no-user case.
        if (id != null) {
            GraphServer.route().addUser(token, id, name);
        }
    }

    /**
     * Sleeps 25 ms and runs pending main-looper tasks, up to 200 times (about 5 seconds), so
     * callbacks posted to the main thread get delivered. It returns quietly if done never becomes
     * true.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedTokenLogsInThenLogoutClearsItAndANewSessionAsksFacebook() throws Exception {
        savedToken("token-1", "4242", "Test User");
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Session session = Session.getActiveSession();
        assertEquals("100000000000001", session.getApplicationId());
        // The saved token has been loaded but the session is not yet open; Login is what opens it.
        assertEquals(SessionState.CREATED_TOKEN_LOADED, session.getState());

        final GraphUser[] user = new GraphUser[1];
        FacebookHelper.GetShareInstant().Login(new FacebookHelper.LoginLinster() {
            @Override
            public void OnLoginCompleted(GraphUser me, Response response) {
                user[0] = me;
            }
        });
        idleUntil(() -> user[0] != null);
        assertTrue(session.isOpened());
        assertEquals("4242", user[0].getId());
        assertEquals("Test User", user[0].getName());

        FacebookHelper.GetShareInstant().Logout();
        assertTrue(session.isClosed());
        Context context = RuntimeEnvironment.getApplication();
        // Logout also wipes the cached token, so a later session finds nothing to load.
        assertFalse(TokenCachingStrategy.hasTokenInformation(new SharedPreferencesTokenCachingStrategy(context).load()));

        // A new session created after the cache was wiped has no token, so Login has to start the
        // login screen.
        Session.setActiveSession(new Session(game));
        FacebookHelper.GetShareInstant().Login(null);
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
        Object request = login.getExtras().get("request");
        // The requested permissions are held in a private field of the request object and are read
        // here by reflection.
        Field permissions = request.getClass().getDeclaredField("permissions");
        permissions.setAccessible(true);
        assertEquals(Arrays.asList("public_profile", "email"), permissions.get(request));

        // The result goes to AppActivity.onActivityResult, which passes it to FacebookHelper; the
        // canceled login then closes the active session.
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, new Intent());
        assertTrue("AppActivity handed the result on", Session.getActiveSession().isClosed());
    }
}
