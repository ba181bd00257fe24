package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

/** Miscellaneous utility functions */

public class wwUtil 
{
   //
   //=========================================================
   // public functions
   //=========================================================
   //
   
   /** Declare a private constructor to avoid instantiation of this class. */
   private wwUtil() 
   {
       throw new AssertionError();
   }
   
   
   /** Return a reference to the native activity instance. */
   public static NativeActivity GetNativeActivity()
   {
      return JniGetNativeActivity();
   }
   
   
   /** Return a reference to the native activity instance cast as a wwExpansionActivity. */
   public static wwExpansionActivity GetExpansionActivity()
   {
      // Throws ClassCastException if the native activity is not a wwExpansionActivity.
      return ( wwExpansionActivity ) JniGetNativeActivity();
   }
   
   
   /** Return true if the device has a connection or is attempting to establish one. */
   public static boolean HasNetworkConnectivityOrConecting( NativeActivity activity )
   {
      boolean has_connection = false;
      
      // getSystemService may return null. That case, like having no active network, gives false.
      ConnectivityManager cm = ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE );
      if ( cm != null )
      {
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         // Also counts a network that is still connecting. HasNetworkConnectivity below requires
         // an established connection.
         if ( ( netInfo != null ) && ( netInfo.isConnectedOrConnecting() ) )
         {
            has_connection = true;
         }
      }
      
      return( has_connection );
   }
   
   
   /** Return true if the device has a connection. */
   public static boolean HasNetworkConnectivity( NativeActivity activity )
   {
      boolean has_connection = false;
      
      ConnectivityManager cm = ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE );
      if ( cm != null )
      {
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         if ( ( netInfo != null ) && ( netInfo.isConnected() ) )
         {
            has_connection = true;
         }
      }
      
      return( has_connection );
   }
   
   
   
   /** Function that takes in a char * with percent escapes and returns back a string with then unescaped properly. */
   public static String ConvertToUnicodeStringUsingPercentEscapes( String stringToConvert )
   {
      String resultString = "";
      
      try
      {
         // This is a wrapper class of java.net that will convert the encoded string back to a plain unicode type.
         resultString = URLDecoder.decode( stringToConvert, "UTF-8" );
      }
      catch (Exception e)
      {
         // Since we don't have a valid string, send back an empty one.
         resultString = "";
      }
      
      return( resultString );
   }
   
   
   
   /** Open the specified URL by shooting an intent to open it up in a normal web browser on the system. */
   public static void OpenURL( NativeActivity a_activity, String url)
   {
      Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ).setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND );
      a_activity.startActivity( intent );
   }
   
   
   /** Returns the language code associated with the system default/current locale. */
   public static String GetLanguageCode()
   {
      String languageCode = Locale.getDefault().getLanguage();
      return( languageCode );
   }
   
   
   /** Suspend the native activity by moving it to the back of the task stack. */
   public static void SuspendNativeActivity( NativeActivity a_activity )
   {
      // true moves the whole task back even when this activity is not its root.
      a_activity.moveTaskToBack( true );
   }
   
   
   /** Return the system's device type. */
   public static String GetDeviceType()
   {
      return( Build.DEVICE );
   }
   
   
   /** This is the end-user-visible name for the end product. */
   public static String GetDeviceModel()
   {
      return( Build.MODEL );
   }
   
   
   /** This is the industrial name of the device. */
   public static String GetDeviceProduct()
   {
      return( Build.PRODUCT );
   }
   
   
   /** Return the SDK version string of the framework. */
   public static String GetDeviceSdk()
   {
      // String form of the API level; GetDeviceSdkId returns it as an int.
      return( Build.VERSION.SDK );
   }
   
   
   /** Return the SDK version number of the framework */
   public static int GetDeviceSdkId()
   {
      return( Build.VERSION.SDK_INT );
   }
   
   
   /** Get the total device memory, read from the first line of /proc/meminfo. */
   public static int GetTotalDeviceMemory()
   {
      String meminfoPath = "/proc/meminfo";    
      int    total_memory = 0;     
      
      try
      {         
         FileReader fileReader = new FileReader( meminfoPath );
         BufferedReader reader = new BufferedReader( fileReader, 8192 );
         
         // The first line looks like "MemTotal:  1024000 kB". Splitting on whitespace puts the
         // number at index 1, and kB times 1024 gives bytes: 1048576000. Bytes past what the int
         // holds, above 2 GiB, are reported as Integer.MAX_VALUE.
         total_memory = ( int )Math.min( Long.parseLong( reader.readLine().split( "\\s+" )[1] ) * 1024, Integer.MAX_VALUE );
         reader.close();
      }
      catch (IOException e)
      {
      }
      
      return  total_memory;
   }
   
   
   
   /** Send the passed in string to logcat on a D type call. */
   public static void Trace( String debugText )
   {
      // Nothing is logged unless tracing is enabled. Everything uses the wwTRACE tag, the same tag
      // given to the GameHelper debug log.
      if ( wwActivity.TraceEnabled() )
      {
         Log.d( "wwTRACE", debugText );
      }	             
   }
   

   /** send the passed in string to logcat on an error type call */
   public static void TraceError( String debugText )
   {
      if ( wwActivity.TraceEnabled() )
      {
         Log.e( "wwTRACE", debugText );
      }	             
   }
   
   
   /** Native function to pass the call to the native library to fetch the native activity reference that had been passed back in when the apk was initialized.  */
   native private static NativeActivity JniGetNativeActivity();
}
