/*
 * A base class that every library test extends, run under Robolectric. Before each test it empties
 * the engine stub's call record and clears static state in the library, the Facebook SDK and
 * LocalBroadcastManager. Its helpers start a product's launch activity, whose class name comes
 * from wwLauncher.LaunchActivityName, and take it through resume. They also fetch the activity
 * that the engine stub kept during that launch, read the engine's recorded calls and the log by
 * tag, run the main looper and seed the Facebook token cache.
 */
package com.quaravik.wwlibandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.quaravik.wwengine.wwEngine;
import com.quaravik.wwengine.wwLauncher;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Runs each test from a fresh library state: the sandbox keeps static fields from test to test. */
@RunWith( RobolectricTestRunner.class )
public abstract class wwTestCase 
{
   /**
    * Product names as LaunchActivityName takes them: "JLPremium" becomes
    * com.zalritra.JLPremium.wwJLGoldActivity, and "RLL2Minigame" becomes
    * com.zalritra.RLL2Minigame.wwNRLGoldActivity.
    */
   static final String[] PRODUCTS = { "JLPremium", "JLMinigame", "JLQuickmatch", "RLL2Premium", "RLL2Minigame", "RLL2Quickmatch" };
   
   
   @Before
   public void ResetLibrary()
   {
      // m_received is a static list in the engine stub, so without this a test would also see the
      // engine calls made in earlier tests.
      wwEngine.m_received.clear();
      wwActivity.m_traceEnabled = false;
      wwActivity.m_googlePlayIAPEnabled = false;
      wwFacebookUtil.m_facebookSession = null;
      wwFacebookUtil.m_storedDeeplink = "";
      wwFacebookUtil.m_deeplinkReady = false;
      wwFacebookUtil.m_jniReady = false;
      wwFacebookUtil.m_sessionState = 0;
      wwFlurryUtil.m_sessionID = "";
      wwFlurryUtil.m_sessionOpen = false;
      // The Facebook SDK keeps the last test's session, the first test's application and its
      // broadcast receivers.
      ReflectionHelpers.setStaticField( Session.class, "activeSession", null );
      ReflectionHelpers.setStaticField( Session.class, "staticContext", null );
      ReflectionHelpers.setStaticField( LocalBroadcastManager.class, "mInstance", null );
      ReflectionHelpers.setStaticField( wwGooglePlayServicesUtil.class, "m_gameHelper", null );
   }
   
   
   /**
    * The same MAIN intent with the LAUNCHER category that wwLauncher builds, so tests start
    * activities the way that runner does.
    */
   static Intent LauncherIntent()
   {
      return new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
   }
   
   
   /** Start a product's launch activity as Android's launcher does, through resume. */
   static ActivityController<? extends Activity> Launch( String product )
   {
      return Launch( product, LauncherIntent() );
   }
   
   
   static ActivityController<? extends Activity> Launch( String product, Intent intent )
   {
      // Robolectric's setup takes the activity through create, start, postCreate, resume and
      // visible.
      return Build( product, intent ).setup();
   }
   
   
   /** Start a product and return the activity that the engine then hands to the library. */
   static NativeActivity Start()
   {
      // Creating the launch activity runs the engine stub's NativeActivity onCreate, which keeps
      // the activity, and GetNativeActivity then hands that kept activity back.
      Launch( "JLPremium" );
      return wwUtil.GetNativeActivity();
   }
   
   
   static ActivityController<? extends Activity> Build( String product, Intent intent )
   {
      try
      {
         // asSubclass throws ClassCastException if the named class isn't an Activity.
         Class<? extends Activity> activityClass = Class.forName( wwLauncher.LaunchActivityName( product ) ).asSubclass( Activity.class );
         return Robolectric.buildActivity( activityClass, intent );
      }
      catch ( ClassNotFoundException e )
      {
         // A product without a launch class fails the test as an assertion error instead of a
         // checked exception.
         throw new AssertionError( e );
      }
   }
   
   
   static List<String> Received()
   {
      // This is the stub's live list, not a copy, so it also shows calls made after it is fetched.
      return wwEngine.m_received;
   }
   
   
   /** Every message logged under the tag, one a line. */
   static String Log( String tag )
   {
      StringBuilder text = new StringBuilder();
      for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
      {
         // Each message ends with a newline, so messages "a" and "b" give "a\nb\n".
         text.append( item.msg ).append( "\n" );
      }
      return text.toString();
   }
   
   
   static void Idle()
   {
      // Runs the tasks that are due on the main looper, so work the library posted to a handler
      // has finished before the test asserts.
      shadowOf( Looper.getMainLooper() ).idle();
   }
   
   
   /** Leave a Facebook token in the SDK's cache, as an earlier sign-in would have. */
   static void CacheFacebookToken( String... permissions )
   {
      Bundle token = new Bundle();
      TokenCachingStrategy.putToken( token, "token" );
      // The token expires 3600000 ms, one hour, from now, so the SDK still finds it valid when it
      // reads it.
      TokenCachingStrategy.putExpirationDate( token, new Date( System.currentTimeMillis() + 3600000L ) );
      TokenCachingStrategy.putLastRefreshDate( token, new Date() );
      TokenCachingStrategy.putSource( token, AccessTokenSource.FACEBOOK_APPLICATION_WEB );
      TokenCachingStrategy.putPermissions( token, Arrays.asList( permissions ) );
      // Calling with no permissions stores an empty permission list.
      new SharedPreferencesTokenCachingStrategy( RuntimeEnvironment.getApplication() ).save( token );
   }
}
