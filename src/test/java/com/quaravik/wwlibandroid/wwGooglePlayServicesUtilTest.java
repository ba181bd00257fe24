/*
 * Tests wwGooglePlayServicesUtil: its sign-in across stop and restart, how achievements, scores
 * and screens depend on being signed in, its alerts, and the store link. Results are read through
 * Robolectric shadows and the GamesClient and wwTRACE logs. In these tests SignIn completes at
 * once, so IsSignedIn is checked right after it.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class wwGooglePlayServicesUtilTest extends wwTestCase 
{
   @Test
   public void SignInAndOutReachTheCallbacks()
   {
      wwActivity.m_traceEnabled = true;
      // Launching runs through start, where a sign-in attempt fails with SIGN_IN_REQUIRED, leaving
      // services enabled but the player signed out.
      ActivityController<? extends Activity> controller = Launch( "RLL2Minigame" );
      NativeActivity activity = wwUtil.GetNativeActivity();
      assertTrue( wwGooglePlayServicesUtil.IsEnabled() );
      assertFalse( wwGooglePlayServicesUtil.IsSignedIn() );
      assertTrue( Log( "wwTRACE" ).contains( "wwGooglePlayServicesUtil::OnSignInFailed - sign in error: SIGN_IN_REQUIRED" ) );
      
      wwGooglePlayServicesUtil.SignIn( activity );
      assertTrue( wwGooglePlayServicesUtil.IsSignedIn() );
      assertTrue( Log( "wwTRACE" ).contains( "wwGooglePlayServicesUtil::OnSignInSucceeded" ) );
      
      // started again, a player who signed in before is signed in again, until signing out
      controller.pause().stop();
      // Stopping leaves the player signed out until the next start.
      assertFalse( wwGooglePlayServicesUtil.IsSignedIn() );
      controller.restart();
      // The restart signs the player in again with no SignIn call, because they signed in earlier.
      assertTrue( wwGooglePlayServicesUtil.IsSignedIn() );
      wwGooglePlayServicesUtil.SignOut();
      assertFalse( wwGooglePlayServicesUtil.IsSignedIn() );
      controller.stop().restart();
      // After SignOut a restart no longer signs in.
      assertFalse( wwGooglePlayServicesUtil.IsSignedIn() );
   }
   
   
   @Test
   public void AchievementsAndScoresAreDroppedWhileSignedOut()
   {
      NativeActivity activity = Start();
      wwGooglePlayServicesUtil.UnlockAchievement( "ach_first" );
      wwGooglePlayServicesUtil.ReportLeaderboardScore( "lb_main", 100 );
      // While signed out both calls are dropped, so nothing reaches the GamesClient log.
      assertEquals( "", Log( "GamesClient" ) );
      
      wwGooglePlayServicesUtil.SignIn( activity );
      wwGooglePlayServicesUtil.UnlockAchievement( "ach_first" );
      wwGooglePlayServicesUtil.ReportLeaderboardScore( "lb_main", 100 );
      // The score line also reports the best score, here the same 100 that was submitted.
      assertEquals( "achievement unlocked: ach_first\nscore submitted: lb_main 100, best 100\n", Log( "GamesClient" ) );
   }
   
   
   @Test
   public void ScreensOpenAsChildActivities()
   {
      NativeActivity activity = Start();
      wwGooglePlayServicesUtil.ShowAchievementUi( activity );
      // While signed out ShowAchievementUi starts nothing.
      assertEquals( null, shadowOf( activity ).getNextStartedActivityForResult() );
      
      wwGooglePlayServicesUtil.SignIn( activity );
      wwGooglePlayServicesUtil.ShowAchievementUi( activity );
      wwGooglePlayServicesUtil.ShowLeaderboardUi( activity, "lb_main" );
      // the newest first
      ShadowActivity.IntentForResult leaderboard = shadowOf( activity ).getNextStartedActivityForResult();
      assertEquals( wwGooglePlayServicesUtil.REQUEST_LEADERBOARDS, leaderboard.requestCode );
      // The leaderboard screen gets its id as an extra.
      assertEquals( "lb_main", leaderboard.intent.getStringExtra( GamesClient.EXTRA_LEADERBOARD_ID ) );
      ShadowActivity.IntentForResult achievements = shadowOf( activity ).getNextStartedActivityForResult();
      assertEquals( wwGooglePlayServicesUtil.REQUEST_ACHIEVEMENTS, achievements.requestCode );
      assertEquals( GamesClient.ACTION_VIEW_ACHIEVEMENTS, achievements.intent.getAction() );
   }
   
   
   @Test
   public void AlertShowsTitleAndMessage()
   {
      Start();
      wwGooglePlayServicesUtil.ShowAlert( "Achievement", "Well done" );
      ShadowAlertDialog alert = shadowOf( ShadowAlertDialog.getLatestAlertDialog() );
      assertEquals( "Achievement", alert.getTitle() );
      assertEquals( "Well done", alert.getMessage() );
      
      wwGooglePlayServicesUtil.ShowAlert( "No title" );
      alert = shadowOf( ShadowAlertDialog.getLatestAlertDialog() );
      // The one-argument ShowAlert leaves the title empty rather than null.
      assertEquals( "", alert.getTitle().toString() );
      assertEquals( "No title", alert.getMessage() );
   }
   
   
   @Test
   public void OpenAppInGooglePlayFallsBackToTheWeb()
   {
      NativeActivity activity = Start();
      // With checkActivities on, starting an intent that nothing resolves fails, so the fallback
      // can be seen.
      shadowOf( activity.getApplication() ).checkActivities( true );
      Intent web = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=com.example.game" ) );
      Intent market = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.example.game" ) );
      ResolveInfo handler = new ResolveInfo();
      handler.activityInfo = new ActivityInfo();
      handler.activityInfo.packageName = "com.example.handler";
      handler.activityInfo.name = "Handler";
      
      shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( web, handler );
      wwGooglePlayServicesUtil.OpenAppInGooglePlay( "com.example.game" );
      // With only the web intent resolvable, the store link falls back to the play.google.com URL.
      assertEquals( web.getData(), shadowOf( activity ).getNextStartedActivity().getData() );
      
      shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( market, handler );
      wwGooglePlayServicesUtil.OpenAppInGooglePlay( "com.example.game" );
      assertEquals( market.getData(), shadowOf( activity ).getNextStartedActivity().getData() );
   }
}
