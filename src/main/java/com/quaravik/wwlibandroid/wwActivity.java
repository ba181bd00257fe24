package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** The base activity that joins the library to Android's lifecycle. */

public class wwActivity extends NativeActivity 
{
   // the product's switches; both stay off until the launch activity turns them on.
   static boolean m_traceEnabled = false;
   static boolean m_googlePlayIAPEnabled = false;
   
   // Facebook's forwarders have no null check, so they are called only once this is set.
   private boolean m_facebookEnabled = false;
   
   
   /** Return true if tracing to the log has been turned on. */
   public static boolean TraceEnabled()
   {
      return m_traceEnabled;
   }
   
   
   /** Return true if the product was built with Google IAP. */
   public static boolean GooglePlayIAPEnabled()
   {
      return m_googlePlayIAPEnabled;
   }
   
   
   /** Turn on tracing to the log. */
   public void EnableTrace()
   {
      m_traceEnabled = true;
   }
   
   
   /** Turn on Google IAP. */
   public void EnableGooglePlayIAP()
   {
      m_googlePlayIAPEnabled = true;
   }
   
   
   /** Create Facebook's lifecycle helper and forward the activity's lifecycle to it from now on. */
   public void EnableFacebook( Bundle savedInstanceState )
   {
      wwFacebookUtil.CreateUiLifecycleHelper( this );
      wwFacebookUtil.OnActivityCreate( savedInstanceState );
      m_facebookEnabled = true;
   }
   
   
   /** Set up Google Play Services with the requested clients. */
   public void EnableGooglePlayServices( int requestedClientFlags )
   {
      wwGooglePlayServicesUtil.Startup( this, requestedClientFlags );
   }
   
   
   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      ReceiveDeeplink( getIntent() );
   }
   
   
   @Override
   protected void onNewIntent( Intent newIntent )
   {
      super.onNewIntent( newIntent );
      ReceiveDeeplink( newIntent );
   }
   
   
   @Override
   protected void onStart()
   {
      super.onStart();
      wwGooglePlayServicesUtil.OnStart( this );
   }
   
   
   @Override
   protected void onResume()
   {
      super.onResume();
      if ( m_facebookEnabled )
      {
         wwFacebookUtil.OnActivityResume();
      }
   }
   
   
   @Override
   protected void onPause()
   {
      super.onPause();
      if ( m_facebookEnabled )
      {
         wwFacebookUtil.OnActivityPause();
      }
   }
   
   
   @Override
   protected void onSaveInstanceState( Bundle outState )
   {
      super.onSaveInstanceState( outState );
      if ( m_facebookEnabled )
      {
         wwFacebookUtil.OnActivitySaveInstanceState( outState );
      }
   }
   
   
   @Override
   protected void onStop()
   {
      super.onStop();
      wwGooglePlayServicesUtil.OnStop();
   }
   
   
   @Override
   protected void onActivityResult( int requestCode, int resultCode, Intent data )
   {
      super.onActivityResult( requestCode, resultCode, data );
      wwGooglePlayServicesUtil.OnActivityResult( requestCode, resultCode, data );
      if ( m_facebookEnabled )
      {
         wwFacebookUtil.OnActivityResult( requestCode, resultCode, data );
      }
   }
   
   
   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      if ( m_facebookEnabled )
      {
         wwFacebookUtil.OnActivityDestroy();
      }
   }
   
   
   /** Hand the intent's data URI, the deep link, on to Facebook, which holds it until native is ready. */
   private void ReceiveDeeplink( Intent intent )
   {
      Uri deeplink = ( intent != null ) ? intent.getData() : null;
      if ( deeplink != null )
      {
         wwFacebookUtil.ReceiveDeeplink( deeplink.toString() );
      }
   }
}
