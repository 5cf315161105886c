/*
 * Wraps the Facebook session for login and feed sharing as a lazily created singleton tied to the
 * current AppActivity. Login opens the active session for read with public_profile and email, or
 * reopens it with the status callback. Each status change runs fetchUserInfo, which sends one /me
 * request per newly opened session and passes the result to the last listener given to Login.
 * sharetofb stores the share fields and opens the feed dialog only after that request returns a
 * user. The activity must forward its lifecycle and onActivityResult calls so the session can
 * finish opening.
 */
package org.lorlabex.taitan.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;

public class FacebookHelper 
{
	/**
	 * Static, so every instance shares the activity from the most recent constructor call.
	 */
	private static AppActivity _context;
	
	private static FacebookHelper fbinstant = null;
	private LoginLinster _loginLinster = null;
	
	private Session userInfoSession = null;  
	/**
	 * Never changed in this class, so user info is fetched for each new open session.
	 */
	boolean fetchUserInfo = true;
	LoginButtonCallback statusCallback = new LoginButtonCallback();
	
	private String mShareLink = ""; 
	private String mShareTitle = ""; 
	private String mShareSubTitle = ""; 
	private String mSharePicture = ""; 
	private String mShareContent = "";

	/**
	 * Takes the activity from AppActivity.getJavaActivity on the first call only; later calls
	 * return the same instance.
	 */
	public static FacebookHelper GetShareInstant(){
		if(fbinstant == null)
		{
			Log.d("Facebook", "init1");
			AppActivity context = (AppActivity) AppActivity.getJavaActivity();
			Log.d("Facebook", "init2");
			fbinstant = new FacebookHelper(context, null);
			Log.d("Facebook", "init3");
		}
		
		return fbinstant;
	}
	public FacebookHelper(AppActivity context, Bundle savedInstanceState) {
		
		_context = context;
		
		// Reuses the active session if one exists; otherwise creates one for this activity and
		// makes it active, which Login depends on.
		Session session = Session.getActiveSession();  
		statusCallback = new LoginButtonCallback();  
		 if (session == null) {  
		        if (session == null) {  
		        session = new Session(_context);  
		        }  
		        Session.setActiveSession(session);  
		    }
	}
	
	public void Logout(){
		Session session = Session.getActiveSession();  
		if(session != null)
		{
			session.closeAndClearTokenInformation();
		}
	}
	
	/**
	 * Replaces any earlier listener, so only the latest caller receives the next user-info result.
	 */
	public void Login(LoginLinster listener) {
		_loginLinster = listener;
		Session session = Session.getActiveSession();
		boolean isopen = session.isOpened();
		boolean isclosed = session.isClosed();
		// A session that is neither open nor closed, such as a newly created one, is opened with
		// the read permissions. An open or closed session goes through openActiveSession with the
		// status callback instead.
		if(!isopen && !isclosed) 
		{
			 session.openForRead(new Session.OpenRequest(_context).setPermissions(Arrays.asList("public_profile", "email")));
		}
		else{
			Session.openActiveSession(_context, true, statusCallback);
		}
	}

	/**
	 * fetch user Information
	 */
	private void fetchUserInfo() {  
	    if(fetchUserInfo)  
	    {  
	        Session currentSession = Session.getActiveSession();  
	        if(currentSession != null && currentSession.isOpened()) {  
	            // Remembering the session stops a second /me request when the callback fires again
	            // for the same open session.
	            if(currentSession != userInfoSession) {  

	            	Request request = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
	            		
						@Override	
						public void onCompleted(GraphUser me, Response response) {
							if (_loginLinster != null) {
								_loginLinster.OnLoginCompleted(me, response);
							}
						}
					});
	            	
	            	// Runs asynchronously; the listener later receives the user and the raw
	            	// response.
	            	Request.executeBatchAsync(request);
	                userInfoSession = currentSession;  
	            }  
	        }  
	    }  
	}  

	public interface LoginLinster{
		public void OnLoginCompleted(GraphUser user, Response response);
	}
	
	/**
	 * Activity callback
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	} 
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session currentSession = Session.getActiveSession();
		currentSession.onActivityResult(_context, requestCode, resultCode, data);
	}
	
	/**
	 * Paired with onStop, so the status callback is attached only while the activity is started.
	 */
	public void onStart(){
		Session.getActiveSession().addCallback(statusCallback);
	}
	
	public void onStop() {
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	public void onResume(){
		AppEventsLogger.activateApp(_context);
	}

	public void onPause(){
		AppEventsLogger.onContextStop();
	}
	
	private class LoginButtonCallback implements  Session.StatusCallback{

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            fetchUserInfo();  
        }
    }
	
	public void sharetofb(String link, String title, String subTitle, String picture, String description){
		mShareLink = link;
		mShareTitle = title;
		mShareSubTitle = subTitle;
		mSharePicture = picture;
		mShareContent = description;

		Login(new LoginLinster() {
			@Override
			public void OnLoginCompleted(GraphUser user, Response response) {
				if(user != null){
					// Passes the fields rather than the parameters, so a later sharetofb that
					// arrives before login completes shares the newer content.
					sharefb(mShareLink, mShareTitle, mShareSubTitle, mSharePicture, mShareContent);
				}
			}
		});
	}
	
	private void sharefb(String link, String title, String subTitle, String picture, String description)
	{
		Log.d("Facebook", "sharefb" + description);
	    // An empty description skips the dialog entirely.
	    if (!"".equals(description)) {
	        Bundle params = new Bundle();
	        params.putString("link", link);
	        params.putString("name", title);
	        params.putString("caption", subTitle);
	        params.putString("description", description);
	        params.putString("picture", picture);

	        WebDialog feedDialog = (
	            new WebDialog.FeedDialogBuilder(_context,
	                Session.getActiveSession(),
	                params))
	            .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	                @Override
	                public void onComplete(Bundle values,
	                    FacebookException error) {
	                    if (error == null) {
	                        values.getString("post_id");
	                    } else {
	                        boolean cancelled = error instanceof FacebookOperationCanceledException;
	                    }
	                }
	            })
	            .build();
	        feedDialog.show();
	    }
	}
}
