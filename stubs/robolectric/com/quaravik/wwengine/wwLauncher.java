/*
 * Stand-in for Android's launcher: starts one product's launch activity under Robolectric, as the
 * launcher would (a MAIN intent with the LAUNCHER category), takes it through resume, pause, stop
 * and destroy, and prints what came of it. The product is the first argument (default JLPremium).
 */
package com.quaravik.wwengine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.Session;
import com.quaravik.wwlibandroid.wwGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class wwLauncher 
{
   public static void main( String[] args )
   {
      System.setProperty( "ww.product", ( args.length > 0 ) ? args[0] : "JLPremium" );
      Result result = new JUnitCore().run( Launch.class );
      for ( Failure failure : result.getFailures() )
      {
         System.err.println( failure.getTrace() );
      }
      System.exit( result.wasSuccessful() ? 0 : 1 );
   }
   
   
   /** The launch class name of a product: JL products hold wwJLGoldActivity, the others wwNRLGoldActivity. */
   public static String LaunchActivityName( String product )
   {
      return "com.zalritra." + product + ( product.startsWith( "JL" ) ? ".wwJLGoldActivity" : ".wwNRLGoldActivity" );
   }
   
   
   @RunWith( RobolectricTestRunner.class )
   public static class Launch
   {
      @Test
      public void launch() throws Exception
      {
         String product = System.getProperty( "ww.product" );
         Class<? extends Activity> activityClass = Class.forName( LaunchActivityName( product ) ).asSubclass( Activity.class );
         Intent intent = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
         
         ActivityController<? extends Activity> controller = Robolectric.buildActivity( activityClass, intent ).setup();
         Activity activity = controller.get();
         System.out.println( "product: " + product + " (" + activityClass.getName() + ")" );
         System.out.println( "requested orientation: " + activity.getRequestedOrientation() );
         System.out.println( "toast: " + ShadowToast.getTextOfLatestToast() );
         Session session = Session.getActiveSession();
         System.out.println( "facebook session: " + ( ( session != null ) ? session.getState() : "none" ) );
         System.out.println( "play services enabled: " + wwGooglePlayServicesUtil.IsEnabled() );
         
         controller.pause().stop().destroy();
         System.out.println( "android log:" );
         for ( ShadowLog.LogItem item : ShadowLog.getLogs() )
         {
            System.out.println( "  " + "VDIWEA".charAt( item.type - Log.VERBOSE ) + "/" + item.tag + ": " + item.msg );
         }
         System.out.println( "engine received: " + wwEngine.m_received );
      }
   }
}
