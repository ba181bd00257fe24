/*
 * Tests wwFacebookUtil against the Facebook SDK with its network answered in-process by
 * wwFakeGraph, which takes over every https URL, records each request and returns one canned body.
 * Settings.setExecutor(Runnable::run) makes the SDK run its tasks on the calling thread, so Graph
 * calls finish before the asserts. The login screen and web dialogs are driven through Robolectric
 * shadows, and the Jni calls are read back in order from Received, including the session state
 * numbers each step reports.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.LoginActivity;
import com.facebook.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class wwFacebookUtilTest extends wwTestCase 
{
   /** Stands in for the Graph API, which isn't reachable here: keeps each request and gives one answer. */
   static class wwFakeGraph extends URLStreamHandler
   {
      /**
       * Shared by every test and cleared before each one; Request searches it in the order the
       * requests were made.
       */
      static final List<String> m_requests = new ArrayList<String>();
      static String m_answer = "{}";
      
      static
      {
         // URL accepts a stream handler factory only once per JVM, which the static block
         // respects; https goes to this fake and any other protocol returns null, leaving it to
         // the default handler.
         URL.setURLStreamHandlerFactory( protocol -> protocol.equals( "https" ) ? new wwFakeGraph() : null );
      }
      
      @Override
      protected URLConnection openConnection( URL url )
      {
         // The connection never touches the network: connect and disconnect do nothing, every
         // response code is 200, and whatever the SDK writes lands in m_body.
         return new HttpURLConnection( url )
         {
            final ByteArrayOutputStream m_body = new ByteArrayOutputStream();
            
            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
            @Override public OutputStream getOutputStream() { return m_body; }
            @Override public int getResponseCode() { return 200; }
            
            @Override
            public InputStream getInputStream() throws IOException
            {
               // the SDK gzips what it posts
               byte[] body = m_body.toByteArray();
               // Gzip data starts with the bytes 0x1f 0x8b; the length check keeps a body of 0 or
               // 1 bytes from being indexed past its end.
               if ( ( body.length > 1 ) && ( body[0] == ( byte )0x1f ) && ( body[1] == ( byte )0x8b ) )
               {
                  body = new GZIPInputStream( new ByteArrayInputStream( body ) ).readAllBytes();
               }
               // Each request is stored as method, space, URL, newline, then the unzipped body,
               // the shape that Request matches against.
               m_requests.add( getRequestMethod() + " " + url + "\n" + new String( body ) );
               // The request is recorded only here, when the response is read, so a call whose
               // answer is never read is missing from m_requests.
               return new ByteArrayInputStream( m_answer.getBytes() );
            }
         };
      }
      
      /** The request that starts with the method and the Graph path, e.g. "GET /me". */
      static String Request( String methodAndPath )
      {
         String start = methodAndPath.replace( " /", " https://graph.facebook.com/v2.2/" );
         for ( String request : m_requests )
         {
            // Prefix match with the first hit winning, so "GET /7?" matches whatever query string
            // follows.
            if ( request.startsWith( start ) )
            {
               return request;
            }
         }
         // A request not found fails the test and prints everything that was requested.
         throw new AssertionError( methodAndPath + " not in " + m_requests );
      }
   }
   
   
   @Before
   public void AnswerGraphRequestsHere()
   {
      // m_requests is static, so clearing it here keeps one test's requests out of the next.
      wwFakeGraph.m_requests.clear();
      Settings.setExecutor( Runnable::run );
   }
   
   
   /** The user leaves Facebook's login screen without deciding. */
   static void CloseLoginScreen( NativeActivity activity )
   {
      // The SDK must have started its own LoginActivity for a result; answering it RESULT_CANCELED
      // is how leaving the screen undecided looks.
      Intent login = shadowOf( activity ).getNextStartedActivityForResult().intent;
      assertEquals( LoginActivity.class.getName(), login.getComponent().getClassName() );
      shadowOf( activity ).receiveResult( login, Activity.RESULT_CANCELED, null );
      Idle();
   }
   
   
   /** Facebook's web dialog redirects to the url, as when the user finishes with it. */
   static void FinishWebDialog( String url )
   {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // The web dialog must be full screen.
      assertTrue( ( dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) != 0 );
      WebView webView = FindWebView( dialog.getWindow().getDecorView() );
      // The dialog learns it is finished only from the redirect its WebViewClient sees.
      shadowOf( webView ).getWebViewClient().shouldOverrideUrlLoading( webView, url );
   }
   
   
   static WebView FindWebView( View view )
   {
      // Depth first: children are searched before the view itself, and a view that isn't a
      // ViewGroup skips the loop and is tested directly.
      for ( int i = 0; ( view instanceof ViewGroup ) && ( i < ( ( ViewGroup )view ).getChildCount() ); i++ )
      {
         WebView found = FindWebView( ( ( ViewGroup )view ).getChildAt( i ) );
         if ( found != null )
         {
            return found;
         }
      }
      return ( view instanceof WebView ) ? ( WebView )view : null;
   }
   
   
   /** Start a product whose earlier Facebook sign-in is kept, so that its session opens again. */
   static NativeActivity StartSignedIn()
   {
      // Both permissions are cached, so user_friends counts as granted without asking again.
      CacheFacebookToken( "public_profile", "user_friends" );
      NativeActivity activity = Start();
      Idle();
      return activity;
   }
   
   
   @Test
   public void StartFacebookSendsCachedUserAndPendingState()
   {
      NativeActivity activity = Start();
      // The id and name cached in the activity's preferences become the user info StartFacebook
      // sends, with null for the five fields not stored.
      activity.getPreferences( Context.MODE_PRIVATE ).edit().putString( "wwFBUserInfo_id", "42" ).putString( "wwFBUserInfo_name", "Ann" ).commit();
      // SignIn before StartFacebook sends nothing to native; the state is sent after the user info
      // once StartFacebook runs.
      wwFacebookUtil.SignIn( activity, true );
      assertEquals( Arrays.asList(), Received() );
      
      wwFacebookUtil.StartFacebook( "000000000000000", activity );
      assertEquals( Arrays.asList( "JniSetUserInfo([42, Ann, null, null, null, null, null])", "JniSessionStateChanged(2)" ), Received() );
   }
   
   
   @Test
   public void SignInAndOutReportEachSessionState()
   {
      NativeActivity activity = Start();
      wwFacebookUtil.StartFacebook( "000000000000000", activity );
      wwFacebookUtil.SignIn( activity, true );
      CloseLoginScreen( activity );
      assertFalse( wwFacebookUtil.IsSessionValid() );
      
      // A token kept from an earlier sign-in opens without the login screen.
      CacheFacebookToken( "public_profile" );
      wwFacebookUtil.SignIn( activity, false );
      Idle();
      // The cached token opens the session with SignIn(activity, false) and no login screen.
      assertTrue( wwFacebookUtil.IsSessionValid() );
      
      activity.getPreferences( Context.MODE_PRIVATE ).edit().putString( "wwFBUserInfo_id", "42" ).commit();
      wwFacebookUtil.SignOut( activity );
      Idle();
      assertFalse( wwFacebookUtil.IsSessionValid() );
      // Signing out leaves Facebook enabled and removes the cached user id from the preferences.
      assertTrue( wwFacebookUtil.IsEnabled() );
      assertFalse( activity.getPreferences( Context.MODE_PRIVATE ).contains( "wwFBUserInfo_id" ) );
      // Every state change is reported in order, one call each, across the failed login, the
      // sign-in from the cached token and the sign-out.
      assertEquals( Arrays.asList( "JniSessionStateChanged(2)", "JniSessionStateChanged(0)", "JniSessionStateChanged(2)",
                                   "JniSessionStateChanged(1)", "JniSessionStateChanged(3)", "JniSessionStateChanged(0)" ), Received() );
   }
   
   
   @Test
   public void ExtraPermissionsReportWhetherAllWereGranted() throws InterruptedException
   {
      NativeActivity activity = StartSignedIn();
      wwFacebookUtil.StartFacebook( "000000000000000", activity );
      // user_friends came with the cached token, and publish_actions was never granted.
      assertTrue( wwFacebookUtil.PermissionGranted( "user_friends" ) );
      assertFalse( wwFacebookUtil.PermissionGranted( "publish_actions" ) );
      
      wwFacebookUtil.RequestAdditionalReadPermissions( activity, new String[] { "user_friends" } );
      Intent login = shadowOf( activity ).getNextStartedActivityForResult().intent;
      shadowOf( activity ).receiveResult( login, Activity.RESULT_CANCELED, null );
      // native asks again, from its own thread, as the first request's answer is on its way
      shadowOf( Looper.getMainLooper() ).runOneTask();
      // The second request is made on a separate thread and joined, so it has been issued before
      // Idle lets the first request's answer finish.
      Thread engine = new Thread( () -> wwFacebookUtil.RequestAdditionalPublishPermissions( activity, new String[] { "user_friends", "publish_actions" } ) );
      engine.start();
      engine.join();
      Idle();
      CloseLoginScreen( activity );
      // a finished request no longer hears the session
      wwFacebookUtil.SignOut( activity );
      Idle();
      // The first request completes true and the second false; after the sign-out no further
      // permission result appears, only state changes.
      assertEquals( Arrays.asList( "JniSessionStateChanged(1)", "JniSessionStateChanged(1)", "JniHandlePermissionRequestComplete(true)",
                                   "JniSessionStateChanged(1)", "JniHandlePermissionRequestComplete(false)",
                                   "JniSessionStateChanged(3)", "JniSessionStateChanged(0)" ), Received() );
   }
   
   
   @Test
   public void UserInfoReachesNativeAndIsCached()
   {
      NativeActivity activity = StartSignedIn();
      // The Graph answer carries all seven fields, in the order JniSetUserInfo lists them.
      wwFakeGraph.m_answer = "{\"id\":\"42\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\",\"middle_name\":\"M\",\"last_name\":\"Lee\",\"link\":\"https://fb.example/ann\",\"username\":\"ann\"}";
      wwFacebookUtil.RequestUserInfo( activity );
      Idle();
      wwFacebookUtil.StartFacebook( "000000000000000", activity );
      String userInfo = "JniSetUserInfo([42, Ann Lee, Ann, M, Lee, https://fb.example/ann, ann])";
      // The user info reaches native twice: once from RequestUserInfo and again from
      // StartFacebook, then the session state.
      assertEquals( Arrays.asList( userInfo, userInfo, "JniSessionStateChanged(1)" ), Received() );
   }
   
   
   @Test
   public void RequestNotificationInfoIsFlattened()
   {
      NativeActivity activity = StartSignedIn();
      wwFakeGraph.m_answer = "{\"id\":\"7\",\"to\":{\"id\":\"11\",\"name\":\"Ann\"},\"from\":{\"id\":\"22\"},\"application\":{\"id\":\"33\"},\"data\":{\"level\":3}}";
      wwFacebookUtil.RequestRequestNotificationInfo( activity, "7" );
      Idle();
      // The lookup must have been a GET on the notification id.
      wwFakeGraph.Request( "GET /7?" );
      // The Jni call prints a bracketed list; stripping the call name and brackets and splitting
      // on ", " leaves alternating keys and values.
      String[] flat = Received().get( 0 ).replaceAll( "^JniHandleRequestNotificationComplete\\(\\[|\\]\\)$", "" ).split( ", " );
      Map<String, String> pairs = new HashMap<String, String>();
      for ( int i = 0; i < flat.length; i += 2 )
      {
         pairs.put( flat[i], flat[i + 1] );
      }
      // Nested objects are reduced to their id, while data is passed on as its raw JSON text.
      assertEquals( Map.of( "id", "7", "to", "11", "from", "22", "application", "33", "data", "{\"level\":3}" ), pairs );
      
      // a nested object without its id drops the whole result
      wwFakeGraph.m_answer = "{\"id\":\"8\",\"from\":{\"name\":\"Bob\"}}";
      wwFacebookUtil.RequestRequestNotificationInfo( activity, "8" );
      Idle();
      // Still one entry: nothing for "8" reached native.
      assertEquals( 1, Received().size() );
   }
   
   
   @Test
   public void PublishMessageDialogReportsItsCompletion()
   {
      NativeActivity activity = StartSignedIn();
      wwFacebookUtil.PublishMessage( activity, "feed", new String[] { "name", "Level 3", "link" }, 0 );
      // A success redirect with a post_id completes true; the cancel redirect completes false.
      FinishWebDialog( "fbconnect://success?post_id=5" );
      wwFacebookUtil.PublishMessage( activity, "feed", new String[] { "name", "Level 4" }, 0 );
      FinishWebDialog( "fbconnect://cancel" );
      assertEquals( Arrays.asList( "JniHandlePublishMessageComplete(true)", "JniHandlePublishMessageComplete(false)" ), Received() );
   }
   
   
   @Test
   public void PublishActionObjectPostsTheParams()
   {
      NativeActivity activity = StartSignedIn();
      wwFacebookUtil.PublishActionObject( activity, "me/games.celebrate", new String[] { "level", "3", "victory" }, 1 );
      Idle();
      String request = wwFakeGraph.Request( "POST /me/games.celebrate" );
      // The POST body must carry level=3 between other params, and the unpaired "victory" must not
      // appear at all.
      assertTrue( request, request.contains( "&level=3&" ) );
      assertFalse( request, request.contains( "victory" ) );
   }
   
   
   @Test
   public void RequestMessageHandsRecipientIdsToNative()
   {
      NativeActivity activity = StartSignedIn();
      wwFacebookUtil.SendRequestMessage( activity, new String[] { "message", "Join me" } );
      FinishWebDialog( "fbconnect://success?request=9&to%5B3%5D=11&tox=12" );
      // Only parameters shaped as to[n] count as recipients: to%5B3%5D is the URL-encoded to[3],
      // giving 11, while tox=12 is ignored.
      assertEquals( Arrays.asList( "JniHandleRequestMessageComplete(true, [11])" ), Received() );
   }
   
   
   @Test
   public void DeleteRequestNotificationJoinsTheIds()
   {
      NativeActivity activity = StartSignedIn();
      wwFacebookUtil.DeleteRequestNotificationFromServer( activity, "456", "123" );
      Idle();
      // The Graph path is the second argument, an underscore, then the first: "456" and "123" give
      // /123_456.
      wwFakeGraph.Request( "DELETE /123_456?" );
   }
   
   
   @Test
   public void OpenFacebookAtPageUsesTheAppWhenInstalled()
   {
      NativeActivity activity = Start();
      wwFacebookUtil.OpenFacebookAtPage( activity, "123", "examplegame" );
      assertEquals( "https://www.facebook.com/examplegame", shadowOf( activity ).getNextStartedActivity().getDataString() );
      
      PackageInfo facebookApp = new PackageInfo();
      facebookApp.packageName = "com.facebook.katana";
      shadowOf( activity.getPackageManager() ).installPackage( facebookApp );
      wwFacebookUtil.OpenFacebookAtPage( activity, "123", "examplegame" );
      assertEquals( "fb://page/123", shadowOf( activity ).getNextStartedActivity().getDataString() );
   }
}
