/*
 * Tests wwUtil's device facts, network checks, percent decoding, URL opening, suspending and the
 * activity it gets from the engine. Tests that need an activity launch JLPremium through Start and
 * then check the results through Robolectric shadows of that activity and its connectivity
 * service.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class wwUtilTest extends wwTestCase 
{
   @Test
   public void DeviceFacts() throws Exception
   {
      ShadowBuild.setDevice( "tuna" );
      ShadowBuild.setModel( "Galaxy Nexus" );
      ShadowBuild.setProduct( "yakju" );
      // The default locale is set to France, so the language code is "fr".
      Locale.setDefault( Locale.FRANCE );
      assertEquals( "tuna", wwUtil.GetDeviceType() );
      assertEquals( "Galaxy Nexus", wwUtil.GetDeviceModel() );
      assertEquals( "yakju", wwUtil.GetDeviceProduct() );
      // The SDK level that Robolectric runs this test under; the string and the int getters report
      // the same level.
      assertEquals( "35", wwUtil.GetDeviceSdk() );
      assertEquals( 35, wwUtil.GetDeviceSdkId() );
      assertEquals( "fr", wwUtil.GetLanguageCode() );
      
      BufferedReader meminfo = new BufferedReader( new FileReader( "/proc/meminfo" ) );
      // The test reads the host's /proc/meminfo, whose first line looks like "MemTotal: 4194304
      // kB", so field 1 after splitting on whitespace is the size in kB. For example, 4194304 kB
      // is 4294967296 bytes, which is more than Integer.MAX_VALUE, so the expected value is
      // 2147483647.
      long totalKb = Long.parseLong( meminfo.readLine().split( "\\s+" )[1] );
      meminfo.close();
      // more than an int holds is reported as the most it holds, never less
      assertEquals( Math.min( totalKb * 1024, Integer.MAX_VALUE ), wwUtil.GetTotalDeviceMemory() );
   }
   
   
   @Test
   public void NetworkChecksTellConnectedFromConnecting()
   {
      NativeActivity activity = Start();
      ShadowConnectivityManager connectivity = shadowOf( ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE ) );
      
      // Only the state differs between these two setups: while CONNECTING, the check that accepts
      // connecting networks passes and the strict check fails.
      connectivity.setActiveNetworkInfo( ShadowNetworkInfo.newInstance( NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING ) );
      assertTrue( wwUtil.HasNetworkConnectivityOrConecting( activity ) );
      assertFalse( wwUtil.HasNetworkConnectivity( activity ) );
      
      connectivity.setActiveNetworkInfo( ShadowNetworkInfo.newInstance( NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED ) );
      assertTrue( wwUtil.HasNetworkConnectivityOrConecting( activity ) );
      assertTrue( wwUtil.HasNetworkConnectivity( activity ) );
      
      // With no active network, both checks return false.
      connectivity.setActiveNetworkInfo( null );
      assertFalse( wwUtil.HasNetworkConnectivityOrConecting( activity ) );
      assertFalse( wwUtil.HasNetworkConnectivity( activity ) );
   }
   
   
   @Test
   public void PercentEscapesDecodeAndBadInputGivesEmpty()
   {
      // "+" decodes to a space, %26 to "&", and the UTF-8 pair %C3%A9 to é.
      assertEquals( "caf\u00e9 & bar", wwUtil.ConvertToUnicodeStringUsingPercentEscapes( "caf%C3%A9+%26%20bar" ) );
      // A trailing "%" with no hex digits is a malformed escape, and it gives an empty string.
      assertEquals( "", wwUtil.ConvertToUnicodeStringUsingPercentEscapes( "100%" ) );
   }
   
   
   @Test
   public void OpenUrlInBrowserAndSuspend()
   {
      NativeActivity activity = Start();
      wwUtil.OpenURL( activity, "https://example.com/news" );
      // getNextStartedActivity takes the intent that OpenURL passed to startActivity.
      Intent intent = shadowOf( activity ).getNextStartedActivity();
      assertEquals( Intent.ACTION_VIEW, intent.getAction() );
      assertEquals( "https://example.com/news", intent.getDataString() );
      
      wwUtil.SuspendNativeActivity( activity );
      // The shadow sets this flag when moveTaskToBack is called on the activity.
      assertTrue( shadowOf( activity ).isTaskMovedToBack() );
   }
   
   
   @Test
   public void EngineHandsOutTheActivityItHolds()
   {
      // RLL2Minigame launches its wwNRLGoldActivity, and both getters return that same kept
      // activity.
      Activity activity = Launch( "RLL2Minigame" ).get();
      assertSame( activity, wwUtil.GetNativeActivity() );
      assertSame( activity, wwUtil.GetExpansionActivity() );
      
      // Creating a plain NativeActivity runs the engine stub's onCreate again, so that activity
      // replaces the kept one; GetExpansionActivity's cast then fails on it.
      Robolectric.buildActivity( NativeActivity.class ).create();
      assertThrows( ClassCastException.class, wwUtil::GetExpansionActivity );
   }
}
