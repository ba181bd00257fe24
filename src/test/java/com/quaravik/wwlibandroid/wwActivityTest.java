/*
 * Exercises wwActivity and the launch activities built on it under Robolectric, driving them
 * through ActivityController from the shared wwTestCase helpers. Tests flip wwActivity's static
 * switches directly where tracing is needed, then check the effects they can observe: the wwTRACE
 * log, toasts, the active Facebook session, whether Google Play Services is enabled, and the Jni
 * calls listed by Received. The lifecycle test depends on the controller driving start, result,
 * save, pause, stop and destroy in that order.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class wwActivityTest extends wwTestCase 
{
   @Test
   public void EachProductLaunches() throws Exception
   {
      // Each product in PRODUCTS is launched from scratch; ResetLibrary and ShadowLog.clear run
      // first so that one product's key, log lines and switches can't satisfy the next product's
      // asserts.
      for ( String product : PRODUCTS )
      {
         ResetLibrary();
         ShadowLog.clear();
         // Tracing is forced on before the launch because the printPublicKey and GameHelper lines
         // are looked for only in the wwTRACE log.
         wwActivity.m_traceEnabled = true;
         // The toast count is taken before the launch, so the check below compares against it and
         // not against an absolute number.
         int toasts = ShadowToast.shownToastCount();
         
         Activity activity = Launch( product ).get();
         
         // Each launch activity exposes its key as a public static field, read by reflection with
         // a null receiver; it must equal the key wwDownloadUtil kept.
         String key = ( String )activity.getClass().getField( "BASE64_PUBLIC_KEY" ).get( null );
         assertEquals( key, wwDownloadUtil.m_publicKey );
         assertTrue( Log( "wwTRACE" ).contains( "wwDownloadUtil::printPublicKey - " + key ) );
         assertEquals( ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation() );
         // CREATED, not opened: launching only builds the Facebook session.
         assertEquals( SessionState.CREATED, Session.getActiveSession().getState() );
         assertTrue( wwGooglePlayServicesUtil.IsEnabled() );
         assertTrue( Log( "wwTRACE" ).contains( "GameHelper: setup: clients 1" ) );
         // Only JLPremium may add one toast; every other product must leave the count unchanged,
         // and the product name is the assert message, so a failure names the product.
         assertEquals( product, product.equals( "JLPremium" ) ? toasts + 1 : toasts, ShadowToast.shownToastCount() );
      }
      // After the loop the latest toast must be JLPremium's, since no other product adds one.
      assertEquals( "www.apps.example", ShadowToast.getTextOfLatestToast() );
   }
   
   
   @Test
   public void RelaunchFromLauncherIntoExistingTaskStopsAfterCreate()
   {
      // The controller is built first and moved through create only afterwards, so
      // setIsTaskRoot(false) is already in place when onCreate runs.
      ActivityController<? extends Activity> relaunch = Build( "RLL2Quickmatch", LauncherIntent() );
      shadowOf( relaunch.get() ).setIsTaskRoot( false );
      relaunch.create();
      // the user is handed back to the task that exists
      assertTrue( relaunch.get().isFinishing() );
      // A launcher intent into an existing task must set up neither Facebook nor Play Services:
      // there is no active session and Play Services stay disabled.
      assertNull( Session.getActiveSession() );
      assertFalse( wwGooglePlayServicesUtil.IsEnabled() );
      
      // Any other intent into a task that exists still gets the full setup.
      ActivityController<? extends Activity> other = Build( "RLL2Quickmatch", new Intent( Intent.ACTION_VIEW ) );
      // Same product and same non-root task, but an ACTION_VIEW intent, so the launcher intent is
      // the only difference from the case above.
      shadowOf( other.get() ).setIsTaskRoot( false );
      other.create();
      assertTrue( wwGooglePlayServicesUtil.IsEnabled() );
   }
   
   
   @Test
   public void LifecycleIsForwardedToPlayServicesAndFacebook()
   {
      // A cached token with public_profile lets the session open on resume without the login
      // screen.
      CacheFacebookToken( "public_profile" );
      wwActivity.m_traceEnabled = true;
      ActivityController<? extends Activity> controller = Launch( "RLL2Premium" );
      Idle();
      // start: Play Services try to sign in again; resume: Facebook opens the cached session.
      assertTrue( Log( "wwTRACE" ).contains( "GameHelper: onStart: sign-in failed" ) );
      assertTrue( wwFacebookUtil.IsSessionValid() );
      
      Intent child = new Intent( "child" );
      // Request code 7 and RESULT_OK, which is -1, must both show in the GameHelper trace, showing
      // that onActivityResult forwards the result to Play Services.
      controller.get().startActivityForResult( child, 7 );
      shadowOf( controller.get() ).receiveResult( child, Activity.RESULT_OK, null );
      assertTrue( Log( "wwTRACE" ).contains( "GameHelper: onActivityResult: 7, -1" ) );
      
      Bundle saved = new Bundle();
      // Save runs before pause and stop; the Facebook session key lands in the bundle only because
      // wwActivity forwards onSaveInstanceState once m_facebookEnabled is set.
      controller.saveInstanceState( saved ).pause().stop();
      assertTrue( saved.containsKey( "com.facebook.sdk.Session.saveSessionKey" ) );
      assertTrue( Log( "wwTRACE" ).contains( "GameHelper: onStop" ) );
      
      // once destroyed, the helper no longer reports the session's changes
      controller.destroy();
      Session.getActiveSession().closeAndClearTokenInformation();
      Idle();
      // m_sessionState must still read 1 after the session is closed and cleared, so the closing
      // change never reached wwFacebookUtil.
      assertEquals( 1, wwFacebookUtil.m_sessionState );
   }
   
   
   @Test
   public void TraceAndIapFollowTheProductSwitches()
   {
      // JLMinigame leaves both switches off, so Trace and even TraceError must write nothing.
      wwActivity activity = ( wwActivity )Launch( "JLMinigame" ).get();
      assertFalse( wwActivity.TraceEnabled() );
      assertFalse( wwActivity.GooglePlayIAPEnabled() );
      wwUtil.Trace( "hidden" );
      wwUtil.TraceError( "hidden" );
      assertEquals( "", Log( "wwTRACE" ) );
      
      // The switches are static, so turning them on through this activity changes what
      // TraceEnabled and GooglePlayIAPEnabled return for every caller.
      activity.EnableTrace();
      activity.EnableGooglePlayIAP();
      assertTrue( wwActivity.GooglePlayIAPEnabled() );
      wwUtil.Trace( "shown" );
      wwUtil.TraceError( "failed" );
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag( "wwTRACE" );
      // Trace logs at DEBUG and TraceError at ERROR, both under the wwTRACE tag, and Log returns
      // the messages with a newline after each.
      assertEquals( Log.DEBUG, logs.get( 0 ).type );
      assertEquals( Log.ERROR, logs.get( 1 ).type );
      assertEquals( "shown\nfailed\n", Log( "wwTRACE" ) );
   }
   
   
   @Test
   public void DeeplinksAreHeldUntilNativeIsReady()
   {
      // The first link arrives with the launch intent, through onCreate, and the second through
      // onNewIntent.
      ActivityController<? extends Activity> controller = Launch( "JLQuickmatch", new Intent( Intent.ACTION_VIEW, Uri.parse( "game://first" ) ) );
      controller.newIntent( new Intent( Intent.ACTION_VIEW, Uri.parse( "game://second" ) ) );
      // Neither link has reached native before ProcessStoredDeeplink runs.
      assertEquals( Arrays.asList(), Received() );
      
      wwFacebookUtil.ProcessStoredDeeplink();
      wwFacebookUtil.ProcessStoredDeeplink();
      assertEquals( Arrays.asList( "JniHandleDeeplink(game://second)" ), Received() );
      
      controller.newIntent( new Intent( Intent.ACTION_VIEW, Uri.parse( "game://third" ) ) );
      // Once the stored link is processed, a later link goes through at once without another
      // ProcessStoredDeeplink call.
      assertEquals( Arrays.asList( "JniHandleDeeplink(game://second)", "JniHandleDeeplink(game://third)" ), Received() );
   }
}
