/*
 * Stand-in for the game's native engine, which isn't here: Robolectric shadows, named in
 * src/test/resources/robolectric.properties. NativeActivity's onCreate runs Activity's own onCreate,
 * loads no native code and keeps the activity as the engine would, for JniGetNativeActivity to
 * answer. Each other Jni* native method of the library records what the engine received, its name
 * and arguments in call order. It calls nothing on its own: it plays no game.
 */
package com.quaravik.wwengine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import com.quaravik.wwlibandroid.wwFacebookUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class wwEngine 
{
   /** What the engine received, one "Name(arguments)" entry a call, in call order. */
   public static final List<String> m_received = new ArrayList<String>();
   
   // the activity that the engine holds, as the native loader hands it in.
   static NativeActivity m_nativeActivity = null;
   
   
   static void Receive( String name, Object... args )
   {
      StringBuilder entry = new StringBuilder( name ).append( "(" );
      for ( int i = 0; i < args.length; i++ )
      {
         entry.append( i > 0 ? ", " : "" );
         entry.append( ( args[i] instanceof Object[] ) ? Arrays.toString( ( Object[] )args[i] ) : String.valueOf( args[i] ) );
      }
      m_received.add( entry.append( ")" ).toString() );
   }
   
   
   @ForType( Activity.class )
   interface ActivityReflector
   {
      @Direct
      void onCreate( Bundle savedInstanceState );
   }
   
   
   /** The engine's loader: Activity's own onCreate, then the activity is kept. */
   @Implements( NativeActivity.class )
   public static class NativeActivityShadow extends ShadowActivity
   {
      @Implementation
      protected void onCreate( Bundle savedInstanceState )
      {
         reflector( ActivityReflector.class, realActivity ).onCreate( savedInstanceState );
         m_nativeActivity = ( NativeActivity )realActivity;
      }
   }
   
   
   @Implements( wwUtil.class )
   public static class UtilShadow
   {
      @Implementation
      protected static NativeActivity JniGetNativeActivity()
      {
         return m_nativeActivity;
      }
   }
   
   
   @Implements( wwFacebookUtil.class )
   public static class FacebookUtilShadow
   {
      @Implementation
      protected static void JniSetUserInfo( String[] userInfo ) { Receive( "JniSetUserInfo", ( Object )userInfo ); }
      
      @Implementation
      protected static void JniSessionStateChanged( int sessionState ) { Receive( "JniSessionStateChanged", sessionState ); }
      
      @Implementation
      protected static void JniHandleRequestMessageComplete( boolean success, String[] requestUserIds ) { Receive( "JniHandleRequestMessageComplete", success, requestUserIds ); }
      
      @Implementation
      protected static void JniHandlePublishMessageComplete( boolean success ) { Receive( "JniHandlePublishMessageComplete", success ); }
      
      @Implementation
      protected static void JniHandleRequestNotificationComplete( String[] requestInfo ) { Receive( "JniHandleRequestNotificationComplete", ( Object )requestInfo ); }
      
      @Implementation
      protected static void JniHandleDeeplink( String deeplink ) { Receive( "JniHandleDeeplink", deeplink ); }
      
      @Implementation
      protected static void JniHandlePermissionRequestComplete( boolean success ) { Receive( "JniHandlePermissionRequestComplete", success ); }
      
      @Implementation
      protected static void JniAddSelectedFriendUserInfo( String[] userInfo ) { Receive( "JniAddSelectedFriendUserInfo", ( Object )userInfo ); }
      
      @Implementation
      protected static void JniHandleFriendSelectorComplete() { Receive( "JniHandleFriendSelectorComplete" ); }
   }
   
   
   @Implements( wwInAppPurchaseUtil.class )
   public static class InAppPurchaseUtilShadow
   {
      @Implementation
      protected static void JniSetBillingSupported( boolean isSupported ) { Receive( "JniSetBillingSupported", isSupported ); }
      
      @Implementation
      protected static void JniUpdateTransactionState( String purchaseID, int transactionState, boolean errorOccurred ) { Receive( "JniUpdateTransactionState", purchaseID, transactionState, errorOccurred ); }
   }
}
