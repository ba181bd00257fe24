/*
 * Bridges a native game running in a NativeActivity to the Facebook Android SDK's Session, Request
 * and WebDialog APIs, entirely through static state and methods. Calls from the native side that
 * touch the SDK are posted to the UI thread with runOnUiThread. SDK results come back through
 * status callbacks, Graph request callbacks and dialog listeners into the Handle* methods, which
 * pass outcomes on through the Jni* natives. Session state is kept in m_sessionState and reported
 * to native code only once StartFacebook has set m_jniReady; StartFacebook replays any state
 * reached earlier. The host must call CreateUiLifecycleHelper before any OnActivity* forward, and
 * deeplinks are held back until ProcessStoredDeeplink runs.
 */
package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class wwFacebookUtil {
	
	// Error types
	public static final int wwERRORTYPE_NONE = 0;		// No error
	public static final int wwERRORTYPE_CONNECT = 1;
	public static final int wwERRORTYPE_TOKEN = 2;
	public static final int wwERRORTYPE_UNKNOWN = 3;	// Unknown error
	
	
	// Error codes
	private static final int wwFACEBOOK_OG_ERROR_CODE_ACHIEVEMENT_ALREADY_EARNED = 3501;
	
	// SharedPreference keys
	private static final String wwKEY_USERINFO_ID = "wwFBUserInfo_id";
	/**
	 * Together with the ID key above, these seven keys map in order onto indexes 0 to 6 of the
	 * userInfo arrays built in StartFacebook and HandleUserInfoRequestComplete, and SignOut
	 * removes all seven.
	 */
	private static final String wwKEY_USERINFO_NAME = "wwFBUserInfo_name";
	private static final String wwKEY_USERINFO_FIRSTNAME = "wwFBUserInfo_firstName";
	private static final String wwKEY_USERINFO_MIDDLENAME = "wwFBUserInfo_middleName";
	private static final String wwKEY_USERINFO_LASTNAME = "wwFBUserInfo_lastName";
	private static final String wwKEY_USERINFO_LINK = "wwFBUserInfo_link";
	private static final String wwKEY_USERINFO_USERNAME = "wwFBUserInfo_username";
	
	// Sesssion state
	private static final int wwSESSIONSTATE_CLOSED = 0;
	/**
	 * These integers are passed unchanged to JniSessionStateChanged, so the native side reads the
	 * same numbering.
	 */
	private static final int wwSESSIONSTATE_OPEN = 1;
	private static final int wwSESSIONSTATE_OPENING = 2;
	private static final int wwSESSIONSTATE_CLOSING = 3;
		
	/**
	 * Set by SignIn on the UI thread, or adopted by OnSessionStateChange while still null; most
	 * public methods do nothing while it is null.
	 */
	static Session m_facebookSession = null;
	
	/**
	 * Holds only the latest deeplink that arrives before ProcessStoredDeeplink; a second early one
	 * overwrites the first, and the empty string means none is waiting.
	 */
	static String m_storedDeeplink = "";
	static boolean  m_deeplinkReady = false;
	static String m_appID = "";
	
	/**
	 * Until StartFacebook sets this, SessionStateChanged records the state without calling into
	 * native code.
	 */
	static boolean m_jniReady = false;
	static int m_sessionState = wwSESSIONSTATE_CLOSED;
	
		
	// UiLifecycleHelper object 
	private static UiLifecycleHelper m_uiLifecycleHelper = null; 

	// Forward NativeActivity lifecycle events to the Facebook SDK
	public static void CreateUiLifecycleHelper(final NativeActivity activity) { m_uiLifecycleHelper = new UiLifecycleHelper(activity, m_sessionStatusCallback); }
	
	/**
	 * Each forward dereferences m_uiLifecycleHelper, so CreateUiLifecycleHelper must have run
	 * first or these throw NullPointerException.
	 */
	public static void OnActivityCreate(Bundle b)																	{ m_uiLifecycleHelper.onCreate(b); }
	public static void OnActivityResume()																			{ m_uiLifecycleHelper.onResume(); }
	public static void OnActivityPause()																			{ m_uiLifecycleHelper.onPause(); }
	public static void OnActivityResult(int requestCode, int resultCode, Intent data)								{ m_uiLifecycleHelper.onActivityResult(requestCode, resultCode, data); }
	public static void OnActivitySaveInstanceState(Bundle b)														{ m_uiLifecycleHelper.onSaveInstanceState(b); }
	public static void OnActivityDestroy()																			{ m_uiLifecycleHelper.onDestroy(); }

	
	// Init facebook and pass cached user info and session state to the game
	public static void StartFacebook(String appID, final NativeActivity activity) {
		m_appID = appID;

		// Retrieve basic info from cache
		final SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		// Reads the cache left by HandleUserInfoRequestComplete; every entry is null on a first
		// launch or after SignOut.
		String[] userInfo = { sharedPref.getString(wwKEY_USERINFO_ID, null),
				sharedPref.getString(wwKEY_USERINFO_NAME, null),
				sharedPref.getString(wwKEY_USERINFO_FIRSTNAME, null),
				sharedPref.getString(wwKEY_USERINFO_MIDDLENAME, null),
				sharedPref.getString(wwKEY_USERINFO_LASTNAME, null),
				sharedPref.getString(wwKEY_USERINFO_LINK, null),
				sharedPref.getString(wwKEY_USERINFO_USERNAME, null) };

		// Only the ID decides whether the cache exists; when it is present the whole array is sent
		// even if other entries are null.
		if (userInfo[0] != null) {
			// Store our basic user info with the user info module
			JniSetUserInfo(userInfo);
		}
		// Mark the jni as ready to receive calls from Java
		m_jniReady = true;
		
		wwUtil.Trace("wwFacebookUtil::StartFacebook( m_sessionState == " + m_sessionState);
		// Replays a state reached before m_jniReady was set, for example OPENING from an early
		// SignIn; CLOSED is the starting value and is not sent.
		if(m_sessionState != wwSESSIONSTATE_CLOSED)
		{
			JniSessionStateChanged(m_sessionState);
		}
	}

	// Attempt to sign in, allowing a UI to come up if allowLoginUI is true
	public static void SignIn(final NativeActivity activity, final boolean allowLoginUI) {
		
		wwUtil.Trace("wwFacebookUtil::SignIn - activity: " + activity + " allowLoginUI: " + allowLoginUI);
		
		// OPENING is reported at once, before the session is opened on the UI thread; OPEN or
		// CLOSED arrives later through m_sessionStatusCallback.
		SessionStateChanged(wwSESSIONSTATE_OPENING);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// If the status callback runs while m_facebookSession is still null,
				// OnSessionStateChange adopts the session it is given.
				m_facebookSession = Session.openActiveSession(activity, allowLoginUI, m_sessionStatusCallback);
			}
		});
	}
	
	/**
	 * Shared by UiLifecycleHelper and SignIn, so every change of the main session funnels into
	 * OnSessionStateChange.
	 */
	private static final Session.StatusCallback m_sessionStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			OnSessionStateChange(session, state, exception);
		}
	};

	// Request the specified permissions
	public static void RequestAdditionalReadPermissions(final NativeActivity activity, final String[] permissions) {
		
		wwUtil.Trace("wwFacebookUtil::RequestAdditionalReadPermissions(" + activity + ", " + permissions + ")");
		
		// With no session or a null array the request is dropped silently and native code gets no
		// permission-complete call.
		if(m_facebookSession != null && permissions != null)
		{
			// This request's own list, kept so HandlePermissionRequestComplete can check every
			// permission requested.
			final List<String> permissionList = Arrays.asList(permissions);
			
			wwUtil.Trace("wwFacebookUtil::RequestAdditionalReadPermissions permissionList = " + permissionList);
			for(String permission : permissionList)
			{
				wwUtil.Trace(permission);
			}
			
			activity.runOnUiThread(new Runnable() { 
			    public void run() {
			    	// The shared list is set only as the request is made, so a request still pending
			    	// keeps its own.
			    	m_lastPermissionRequestPermissionList = permissionList;
			    	Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(activity, m_lastPermissionRequestPermissionList);
			    	permissionRequest.setCallback(m_permissionRequestCallback);
				    // The outcome returns through m_permissionRequestCallback to
				    // HandlePermissionRequestComplete.
				    m_facebookSession.requestNewReadPermissions(permissionRequest);
			   }
			});
		}
	}
	
	// Request the specified permissions
	public static void RequestAdditionalPublishPermissions(final NativeActivity activity, final String[] permissions) {
		
		wwUtil.Trace("wwFacebookUtil::RequestAdditionalPublishPermissions(" + activity + ", " + permissions + ")");
		
		// Same flow as the read request, differing only in requestNewPublishPermissions.
		if(m_facebookSession != null && permissions != null)
		{
			final List<String> permissionList = Arrays.asList(permissions);
			
			wwUtil.Trace("wwFacebookUtil::RequestAdditionalPublishPermissions permissionList = " + permissionList);
			for(String permission : permissionList)
			{
				wwUtil.Trace(permission);
			}
			
			activity.runOnUiThread(new Runnable() { 
			    public void run() {
			    	m_lastPermissionRequestPermissionList = permissionList;
			    	Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(activity, m_lastPermissionRequestPermissionList);
			    	permissionRequest.setCallback(m_permissionRequestCallback);
				    m_facebookSession.requestNewPublishPermissions(permissionRequest);
			   }
			});
		}
	}
	
	/**
	 * Linear, case-sensitive scan of the session's current permissions; for example, with a
	 * granted list of "email" and "user_likes", "email" gives true and "Email" gives false. It
	 * gives false when there is no session.
	 */
	public static boolean PermissionGranted(String permission)
	{
		boolean result = false;
		
		if(m_facebookSession != null)
		{
			List<String> permissions = m_facebookSession.getPermissions();
			
			for(String permissionCandidate : permissions)
			{
				if(permissionCandidate.equals(permission))
				{
					result = true;
				}
			}
		}
		
		return result;
	}

	/**
	 * Set as each permission request is made and cleared when the request completes.
	 */
	private static List<String> m_lastPermissionRequestPermissionList = null;
	/**
	 * Its identity matters: HandlePermissionRequestComplete removes exactly this instance from the
	 * session.
	 */
	private static final Session.StatusCallback m_permissionRequestCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			HandlePermissionRequestComplete(session, state, exception);
		}
	};
	
	public static void SignOut(final NativeActivity activity) {
		// The cached user info is cleared first, so the next StartFacebook sends no stale user to
		// native code.
		final SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove(wwKEY_USERINFO_ID);
		editor.remove(wwKEY_USERINFO_NAME);
		editor.remove(wwKEY_USERINFO_FIRSTNAME);
		editor.remove(wwKEY_USERINFO_MIDDLENAME);
		editor.remove(wwKEY_USERINFO_LASTNAME);
		editor.remove(wwKEY_USERINFO_LINK);
		editor.remove(wwKEY_USERINFO_USERNAME);
		editor.commit();
		
		// CLOSING is reported first; CLOSED follows when the session callback reports a closed
		// state, or at once when there is no session to close.
		SessionStateChanged(wwSESSIONSTATE_CLOSING);
		
		if (m_facebookSession != null) {
			m_facebookSession.closeAndClearTokenInformation();
		} else {
			SessionStateChanged(wwSESSIONSTATE_CLOSED);
		}
	}
	
	/**
	 * Needs both the locally tracked state and the SDK's own view; during OPENING or CLOSING it
	 * gives false even if the SDK session is still open.
	 */
	public static boolean IsSessionValid()
	{
		return m_sessionState == wwSESSIONSTATE_OPEN && m_facebookSession != null && m_facebookSession.isOpened();
	} 
	
	private static void SessionStateChanged(int sessionState) {
		// Stored before notifying, so StartFacebook can replay the latest value when JNI becomes
		// ready.
		m_sessionState = sessionState;
		
		wwUtil.Trace("wwFacebookUtil::SessionStateChanged(" + sessionState + "), m_jniReady == " + m_jniReady);
				
		if(m_jniReady)
		{
			JniSessionStateChanged(m_sessionState);
		}
	}
	
	/**
	 * The first session seen becomes the tracked one, and callbacks for any other session object
	 * are ignored. SDK states that are neither opened nor closed, such as opening, change nothing
	 * here.
	 */
	private static void OnSessionStateChange(Session session,
			SessionState state, Exception exception) {
		
		wwUtil.Trace("wwFacebookUtil::OnSessionStateChange(" + session + ", " + state + ", " + exception + ")");
		
		if(m_facebookSession == null)
		{
			m_facebookSession = session;
		}
		
		if(m_facebookSession == session)
		{   
			if(state.isOpened()) 
			{
				SessionStateChanged(wwSESSIONSTATE_OPEN);
			}
			else if(state.isClosed())
			{
				SessionStateChanged(wwSESSIONSTATE_CLOSED);
			}
		}
	}
	
	private static void HandlePermissionRequestComplete(Session session, SessionState state, Exception exception) {
		wwUtil.Trace("wwFacebookUtil::HandlePermissionRequestComplete");
		
		// The SDK leaves the request's callback on the session; only this completion should reach it.
		session.removeCallback(m_permissionRequestCallback);
		
		// Success depends only on the session's permission list after the request, not on the
		// exception; for example, asking for a and b when only a is granted gives false. An empty
		// request list gives true.
		boolean success = true;
		
		// No break, so every missing permission is traced.
		for(String permission : m_lastPermissionRequestPermissionList)
		{
			if(!PermissionGranted(permission))
			{
				wwUtil.Trace("wwFacebookUtil::HandlePermissionRequestComplete failed because permission: " + permission + " was not granted.");
				success = false;
			}
		}
		
		// Cleared after each completion; the next request sets its own list as it is made.
		m_lastPermissionRequestPermissionList = null;
		JniHandlePermissionRequestComplete(success);
	}

	// Request user info
	public static void RequestUserInfo(final NativeActivity activity) {
		wwUtil.Trace("wwFacebookUtil::RequestUserInfo");
		
		if (m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Request request = Request.newMeRequest(m_facebookSession, new Request.GraphUserCallback() {
						public void onCompleted(GraphUser user, Response response) {
							HandleUserInfoRequestComplete(user, response);
						}
					});
					request.executeAsync();
				}
			});
		}
	}
	
	/**
	 * Reads the Graph object at the path requestId; the response is flattened by
	 * HandleRequestNotificationComplete.
	 */
	public static void RequestRequestNotificationInfo(final NativeActivity activity, final String requestId)
	{
		wwUtil.Trace("wwFacebookUtil::RequestRequestNotificationInfo: " + requestId);
		
		if (m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
					Request requestNotificationInfoRequest = Request.newGraphPathRequest(m_facebookSession, requestId, new Request.Callback() {
						public void onCompleted(Response response) {
							wwUtil.Trace("wwFacebookUtil::RequestRequestNotificationInfo onCompleted response: " + response);
							HandleRequestNotificationComplete(response);
						}
					});
					requestNotificationInfoRequest.executeAsync();
				}
			});
		}
	}

	// Publish types
	private static final int wwPUBLISHTYPE_MESSAGE 		= 0;
	/**
	 * Only the message type is acted on in HandlePublishRequestComplete; other values are only
	 * traced there.
	 */
	private static final int wwPUBLISHTYPE_ACTIONOBJECT = 1;
	private static final int wwPUBLISHTYPE_ACHIEVEMENT 	= 2;
	private static final int wwPUBLISHTYPE_SCORE 		= 3;
	
	public static void PublishMessage(final NativeActivity activity, final String action, final String[] params, final int publishType) {
		wwUtil.Trace("wwFacebookUtil::PublishMessage action(" + action + ") params(" + params + ")");
		if(m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Bundle dialogParams = new Bundle();
					// params is a flat key/value array, keys at even indexes and values at odd
					// ones; an odd-length array drops its last element, so 5 entries give 2 pairs.
					int numParams = params.length / 2;
					for(int i = 0; i < numParams; ++i)
					{
						wwUtil.Trace("wwFacebookUtil::PublishMessage params[" + i + "] " + params[i*2] + "=" + params[i*2 + 1]);
						dialogParams.putString(params[i*2], params[i*2 + 1]);
					}
					// action names the dialog to open, and publishType rides along so the listener
					// can route the result.
					WebDialog dialog = (new WebDialog.Builder(activity, m_facebookSession, action, dialogParams)).setOnCompleteListener(
							new WebDialog.OnCompleteListener() {
								public void onComplete(Bundle values, FacebookException error) {
									HandlePublishRequestComplete(publishType, values, error);
								}
							}).build();
					
					// Send the webdialog to full screen from sliding over
					Window dialog_window = dialog.getWindow();
					// Passing FLAG_FULLSCREEN as the mask too changes only that flag; it is set
					// before show so the dialog opens full screen.
					dialog_window.setFlags(
						    WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						    WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
					dialog.show();
				} 
			});
		}
	}
	
	public static void PublishActionObject(final NativeActivity activity, final String action, final String[] params, final int publishType) {
		wwUtil.Trace("wwFacebookUtil::PublishMessage action(" + action + ") params(" + params + ")");
		if(m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Same pairing of params as PublishMessage, but the pairs become properties
					// posted to the Graph path action.
					GraphObject actionObject = GraphObject.Factory.create();
					int numParams = params.length / 2;
					for(int i = 0; i < numParams; ++i)
					{
						wwUtil.Trace("wwFacebookUtil::PublishActionObject params[" + i + "] " + params[i*2] + "=" + params[i*2 + 1]);
						actionObject.setProperty(params[i*2], params[i*2 + 1]);
					}
					
					// The completion is only traced; nothing about this post reaches native code.
					Request actionStatusRequest = Request.newPostRequest(m_facebookSession, action, actionObject, new Request.Callback() {
						public void onCompleted(Response response) {
							wwUtil.Trace("wwFacebookUtil::PublishActionObject onCompleted response: " + response);
						}
					});
					
					actionStatusRequest.executeAsync();
				} 
			});
		}
	}
	
	public static void SendRequestMessage(final NativeActivity activity, final String[] params) {
		wwUtil.Trace("wwFacebookUtil::PublishMessage params(" + params + ")");
		if(m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Bundle dialogParams = new Bundle();
					int numParams = params.length / 2;
					for(int i = 0; i < numParams; ++i)
					{
						wwUtil.Trace("wwFacebookUtil::SendRequestMessage params[" + i + "] " + params[i*2] + "=" + params[i*2 + 1]);
						dialogParams.putString(params[i*2], params[i*2 + 1]);
					}
					// Always the apprequests dialog; its result goes to
					// HandleRequestMessageComplete, which extracts the recipient IDs.
					WebDialog dialog = (new WebDialog.Builder(activity, m_facebookSession, "apprequests", dialogParams)).setOnCompleteListener(
							new WebDialog.OnCompleteListener() {
								public void onComplete(Bundle values, FacebookException error) {
									HandleRequestMessageComplete(values, error);
								}
							}).build();
					
					// Send the webdialog to full screen from sliding over
					Window dialog_window = dialog.getWindow();
					dialog_window.setFlags(
						    WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						    WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
					dialog.show();
				} 
			});
		}
	}
	
	public static void DeleteRequestNotificationFromServer(final NativeActivity activity, 
																final String currentUserId, 
																final String requestId)
	{
		wwUtil.Trace("wwFacebookUtil::DeleteRequestNotificationFromServer requestId(" + requestId + ")");
		if(m_facebookSession != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The path joins the two IDs with an underscore, for example request 123 and
					// user 456 give 123_456, deleted with HTTP DELETE and no parameters.
					Request deleteFBRequestRequest = new Request(m_facebookSession, requestId + "_" + currentUserId, new Bundle(), HttpMethod.DELETE,  new Request.Callback() { 
						public void onCompleted(Response response) {
							wwUtil.Trace("wwFacebookUtil::DeleteRequestNotificationFromServer onCompleted response(" + response + ")");
						}
					});
					
					// A batch of one request; its result is only traced.
					Request.executeBatchAsync(deleteFBRequestRequest);
				} 
			});
		}
	}

	public static void HandlePublishRequestComplete(int publishType, Bundle values, FacebookException exception)
	{
		wwUtil.Trace("wwFacebookUtil::HandlePublishRequestComplete publishType(" + publishType + ") values(" + values + ") FacebookException(" + exception + ")");
		switch (publishType)
		{
			case wwPUBLISHTYPE_MESSAGE:
			{
				boolean success = true;
				// Success means no exception; the returned values are not inspected.
				if(exception != null)
				{
					success = false;
				}
				JniHandlePublishMessageComplete(success);
			}
			break;
		}
	}
	
	public static void HandleRequestMessageComplete(Bundle values, FacebookException exception)
	{
		// Success is judged by the exception alone, while recipient IDs are still gathered from
		// any returned values.
		boolean success = true;
		if(exception != null)
		{
			success = false;
		}
		wwUtil.Trace("wwFacebookUtil::HandleRequestMessageComplete values(" + values + ") FacebookException(" + exception + ")");
		
		String[] requestUserIds = null;
		if(values != null)
		{
			List<String> requestUserIdList = new ArrayList<String>();
			
			Set<String> userIdKeys = values.keySet();
			for(String userIdKey : userIdKeys )
			{
				Object userIdObject = values.get(userIdKey);
				wwUtil.Trace("wwFacebookUtil::HandleRequestMessageComplete o = " + userIdObject);
				
				if(userIdObject instanceof String)
				{
					// Recipient ids come under the key "to" or "to[n]"
					wwUtil.Trace("wwFacebookUtil::HandleRequestMessageComplete key(" + userIdKey + ") checking match to regex");
					// matches needs the whole key, so "to" and "to[3]" qualify, as does "to[]"
					// since the digits may be empty, while "tokens" does not.
					if(userIdKey.matches("to") || userIdKey.matches("to\\[[0-9]*\\]"))
					{
						wwUtil.Trace("wwFacebookUtil::HandleRequestMessageComplete MATCHES!");
						String userId = (String)userIdObject;
						requestUserIdList.add(userId);
					}
				}
				
			}
			
			wwUtil.Trace("wwFacebookUtil::HandleRequestMessageComplete found " + requestUserIdList.size() + " matches");
			// Null when the dialog returned no values, otherwise an array that may be empty; the
			// order follows the Bundle's key iteration, not the bracketed index.
			requestUserIds = requestUserIdList.toArray(new String[requestUserIdList.size()]);
		}
		
		JniHandleRequestMessageComplete(success, requestUserIds);
	}
	
	public static void HandleUserInfoRequestComplete(GraphUser user, Response response)
	{
		wwUtil.Trace("wwFacebookUtil::HandleUserInfoRequestComplete user(" + user + ") response(" + response + ")");
			
		// Get user info, store in sharedPref and pass to Game via JNI
		if (user != null) {
			// Any exception here abandons both the native update and the cache write without
			// notice.
			try {
				String[] userInfo = { 
						user.getId(), 
						user.getName(), 
						user.getFirstName(),
						user.getMiddleName(),
						user.getLastName(),
						user.getLink(),
						user.getUsername()
				};

				// Native code is updated before the cache, so a failed cache write still leaves
				// the game with the current user.
				JniSetUserInfo(userInfo);
				
				// Store the basics in SharedPreferences
				final SharedPreferences sharedPref = wwUtil.GetNativeActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(wwKEY_USERINFO_ID, userInfo[0]);
				editor.putString(wwKEY_USERINFO_NAME, userInfo[1]);
				editor.putString(wwKEY_USERINFO_FIRSTNAME, userInfo[2]);
				editor.putString(wwKEY_USERINFO_MIDDLENAME, userInfo[3]);
				editor.putString(wwKEY_USERINFO_LASTNAME, userInfo[4]);
				editor.putString(wwKEY_USERINFO_LINK, userInfo[5]);
				editor.putString(wwKEY_USERINFO_USERNAME, userInfo[6]);
				editor.commit();
			} catch (Exception e) {
			}
		}	

		// Success
		if (response.getError() == null) {
		} 
		
		// Failure
		else {
		}
	}

	public static void HandleRequestNotificationComplete(Response response)
	{
		wwUtil.Trace("wwFacebookUtil::HandleRequestNotificationComplete response(" + response + ")");
			
		// Get request info and pass to Game via JNI
		if (response != null && response.getError() == null) {
			try {
				// Flattens the Graph object into alternating key and value strings; for example id
				// 1 with from holding id 9 and a name becomes id, 1, from, 9, in the map's
				// iteration order.
				Map<String, Object> requestObject = response.getGraphObject().asMap();
				List<String> requestInfoList = new ArrayList<String>();
				for(Map.Entry<String, Object> entry : requestObject.entrySet()) 
				{
					requestInfoList.add(entry.getKey());
					
					Object value = entry.getValue();
					if(value instanceof JSONObject)
					{
						JSONObject valueJSONObject = (JSONObject)value;
						// For to, from and application only the nested id is kept; a missing id
						// throws JSONException and nothing is sent.
						if(entry.getKey().equals("to"))
						{
							requestInfoList.add(valueJSONObject.getString("id"));
						}
						else if(entry.getKey().equals("from"))
						{
							requestInfoList.add(valueJSONObject.getString("id"));
						}
						else if(entry.getKey().equals("application"))
						{
							requestInfoList.add(valueJSONObject.getString("id"));
						}
						else
						{
							// Other nested objects and plain values are passed as their toString
							// form.
							requestInfoList.add(value.toString());
						}
					}
					else
					{
						requestInfoList.add(value.toString());
					}
				}
				
				String[] requestInfoArray = requestInfoList.toArray(new String[requestInfoList.size()]);
				
				JniHandleRequestNotificationComplete(requestInfoArray);
			} catch (Exception e) {
			}
		}	

		// Success
		if (response.getError() == null) {
		} 
		
		// Failure
		else {
		}
	}

	
	
	static public Session GetFacebookSession() { return m_facebookSession; }
	
	/**
	 * Before ProcessStoredDeeplink has run the link is stored rather than sent.
	 */
	public static void ReceiveDeeplink(String deeplink)
	{			
		wwUtil.Trace("wwFacebookUtil::ReceiveDeeplink - deeplink: " + deeplink);
		
		if(m_deeplinkReady)
		{
			JniHandleDeeplink(deeplink);
		}
		else
		{
			m_storedDeeplink= deeplink;
		}
	}
	
	public static void ProcessStoredDeeplink()
	{
		// Set first, so links that arrive later go straight to native code instead of being
		// stored.
		m_deeplinkReady = true;
		if(m_storedDeeplink != null && m_storedDeeplink.length() > 0)
		{
			JniHandleDeeplink(m_storedDeeplink);
			// Reset to empty so the same link is not delivered twice.
			m_storedDeeplink = "";
		}
	}
	
	/**
	 * If the Facebook app is installed, open the Facebook page in the app.
	 * Otherwise, or if that fails, open the page in the default browser.
	 */
	public static void OpenFacebookAtPage(final NativeActivity activity, String pageID, String pageName)
	{
		boolean facebookSuccess = false;
		try {
			// getPackageInfo throws when the app is not installed, which skips straight to the
			// browser fallback; a failing startActivity does the same.
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageID));
			activity.startActivity(intent);
			facebookSuccess = true;
		} catch (Exception exception) 
		{
			facebookSuccess = false;
		}
		
		if(!facebookSuccess)
		{
			// Any failure here is swallowed, so the call may end with nothing opened.
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageName));
				activity.startActivity(intent);
			}
			catch(Exception exception)
			{
				
			}
		}
	}
	
	public static boolean IsEnabled()
	{
		// Checks only that a session object exists, unlike IsSessionValid, so it stays true after
		// SignOut closes the session.
		return m_facebookSession != null;
	}
	
	
	
	// JNI functions 
	private static native void JniSetUserInfo(String[] userInfo);
	/**
	 * Their bodies come from a native library, which must already be loaded when any of them is
	 * called or the call throws UnsatisfiedLinkError.
	 */
	private static native void JniSessionStateChanged(int sessionState);
	private static native void JniHandleRequestMessageComplete(boolean success, String[] requestUserIds);
	private static native void JniHandlePublishMessageComplete(boolean success);
	private static native void JniHandleRequestNotificationComplete(String[] requestInfo);
	private static native void JniHandleDeeplink(String deeplink);
	private static native void JniHandlePermissionRequestComplete(boolean success);
	private static native void JniAddSelectedFriendUserInfo(String[] userInfo);
	private static native void JniHandleFriendSelectorComplete();


	/*******************************************************************************
	 * Private constructor. wwFacebookUtil objects are never instantiated.
	 ******************************************************************************/
	private wwFacebookUtil() { throw new AssertionError(); }
}
