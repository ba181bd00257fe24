package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.GameHelper;

/**
 * All methods share one static GameHelper. Before Startup every call does nothing, and the queries
 * return false.
 */
public class wwGooglePlayServicesUtil 
{
   private static wwGameHelperListener m_helperListener = null;

   /** This is an object on our side that helps us manage the connection to Google Play Services */
   private static GameHelper m_gameHelper = null;

   private static boolean m_firstSignIn = true;

   // identifiers for passing to startActivityForResult when launching additional activities.
   public static final int REQUEST_ACHIEVEMENTS = 1;
   /**
    * Request codes for the child activities started below. OnActivityResult passes every code on
    * to the helper unchanged.
    */
   public static final int REQUEST_LEADERBOARDS = 2;

    
   /** Private constructor to avoid instantiation of this class. */
   private wwGooglePlayServicesUtil() 
   {
       throw new AssertionError();
   }

   
   /** Create the m_gameHelper object, enabling or disabling the logging as requested and seting up the client */
   public static void Startup( NativeActivity activity, int requestedClientFlags )
   {
      // The listener is created first because setup needs it.
      m_helperListener = new wwGameHelperListener();         
      m_gameHelper = new GameHelper( activity );
      
      if ( m_gameHelper != null )
      {  
         // if trace is enabled, turn on google play's logging as well.
         if ( wwActivity.TraceEnabled() )
         {   
            // Logging is only ever switched on here, never off.
            m_gameHelper.enableDebugLog( wwActivity.TraceEnabled(), "wwTRACE" );            
         }
         
         // setup comes last, so the logging configured above already covers it.
         m_gameHelper.setup( m_helperListener, requestedClientFlags );         
      } 
   }
   
   
   /** notify the game helper that the activity has started so we can auto sign in. */
   public static void OnStart( NativeActivity activity )
   {
      if ( m_gameHelper!= null )
      {
         // Lets the helper try an automatic sign-in when the activity starts.
         m_gameHelper.onStart( activity );            
      }       
   }

    
   /** inform the game helper that the android activity has stopped */
   public static void OnStop()
   {
      if ( m_gameHelper!= null )
      {  
         m_gameHelper.onStop();         
      }      
   }

    
   /** inform the game helper that an activity result has called */
   public static void OnActivityResult( int request, int response, Intent data )
   {         
      if ( m_gameHelper != null )
      {
         m_gameHelper.onActivityResult( request, response, data );            
      }  
   }

   
   /** check to see if the user is signed in to google play. */
   public static boolean IsSignedIn()
   {
      if ( m_gameHelper != null )
      {
         return m_gameHelper.isSignedIn();
         
      }
      
      return false;
   }

   /** check to see if the game helper is enabled. */
   public static boolean IsEnabled()
   {
      return ( m_gameHelper != null );
   }
   
   
   /** attempt to sign in to google play */
   public static void SignIn( NativeActivity activity )
   {
      if ( m_gameHelper != null )
      {
         try
         {
            // The sign-in is posted to the UI thread. The catch only covers posting it; errors
            // thrown later inside run() are not caught here.
            activity.runOnUiThread( new Runnable() 
            {
                public void run() 
                {
                   m_gameHelper.beginUserInitiatedSignIn();
                }
            });
         }
         catch( Exception e )
         {
            wwUtil.Trace( "wwGooglePlayServicesUtil::SignIn: catching exception: " + e );   
         }
      }
   }


   /** sign out of google play */
   public static void SignOut()
   { 
      if ( m_gameHelper != null )
      {
         m_gameHelper.signOut();
      }
   }


   /** unlock the achievement with the matching key, if play services are signed in */
   public static void UnlockAchievement( String achievementKey )
   { 
      // Unlocks while signed out are dropped, not queued.
      if ( IsSignedIn() && m_gameHelper != null )
      {
         GamesClient gamesClient = m_gameHelper.getGamesClient();
   
         if ( gamesClient != null )
         {  
            gamesClient.unlockAchievement( achievementKey );
         }
      }
   }

    
   /** report a score for sending to the leaderboard.  */
   public static void ReportLeaderboardScore( String leaderboardKey, int score )
   { 
      if ( IsSignedIn() && m_gameHelper != null )
      {
         GamesClient gamesClient = m_gameHelper.getGamesClient();
   
         if ( gamesClient != null )
         {
            wwUtil.Trace( "wwGooglePlayServicesUtil::ReportLeaderboardScore: gamesClient.submitScore("
                           + leaderboardKey + ", " + score + ")" );
            
            // Scores are sent only while signed in; otherwise they are lost.
            gamesClient.submitScore( leaderboardKey, score );
         }
      }
   }
    
    
   /** show the achievement ui in as a child activity */
   public static void ShowAchievementUi( NativeActivity activity )
   {
      if ( activity != null )
      {
        if ( IsSignedIn() && m_gameHelper != null )
        {
           GamesClient gamesClient = m_gameHelper.getGamesClient();
     
           if ( gamesClient != null )
           {
              // The result returns through OnActivityResult with REQUEST_ACHIEVEMENTS.
              activity.startActivityForResult( gamesClient.getAchievementsIntent(),
                                               REQUEST_ACHIEVEMENTS );
           }
        }
      }
   }

    
   /** show the leaderboard ui as a child activiy */
   public static void ShowLeaderboardUi( NativeActivity activity, String leaderboardKey )
   {
      if ( activity != null )
      {
        if ( IsSignedIn() && m_gameHelper != null )
        {
           GamesClient gamesClient = m_gameHelper.getGamesClient();
     
           if ( gamesClient != null )
           {
              // The result returns through OnActivityResult with REQUEST_LEADERBOARDS.
              activity.startActivityForResult( gamesClient.getLeaderboardIntent( leaderboardKey ),
                                               REQUEST_LEADERBOARDS );
           }
        }
      }
   }
    

   /** show a simple alert window */
   public static void ShowAlert( String title, String message)
   {
      if ( m_gameHelper != null )
      {
         m_gameHelper.showAlert( title, message );
      }
   }

    
   /** show a simple alert window */
   public static void ShowAlert( String message )
   {
      if ( m_gameHelper != null )
      {
         m_gameHelper.showAlert( message );
      }
   }

   
   /** the game helper has reported that sign in failed.  */
   public static void OnSignInFailed()
   {
      // m_gameHelper is read without a null check. This is only reached through the listener
      // registered in Startup, after the helper exists.
      wwUtil.Trace( "wwGooglePlayServicesUtil::OnSignInFailed - sign in error: " +
                    m_gameHelper.getSignInError() );
      
      if ( m_firstSignIn )
      {
         m_firstSignIn = false;      
      }      
   }

   
   /** the game helper has reported that sign in succeeded */
   public static void OnSignInSucceeded()
   {
      wwUtil.Trace( "wwGooglePlayServicesUtil::OnSignInSucceeded" );          
   }


   /** open the app's page in the google play store */
   public static void OpenAppInGooglePlay( String appPackageName ) 
   {
      wwUtil.Trace( "wwGooglePlayServicesUtil::OpenAppInGooglePlay" );
          
      // The market: scheme needs an app that handles it. If none does, ActivityNotFoundException
      // falls through to the web URL. The fallback itself is not guarded.
      try 
      {
          // try the google play store app first.
          wwUtil.GetNativeActivity().startActivity(
                  new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" 
                                                           + appPackageName ) ) );
      } 
      catch ( ActivityNotFoundException anfe ) 
      {
          // play store isn't installed, just go to the URL.
          wwUtil.GetNativeActivity().startActivity( 
                  new Intent( Intent.ACTION_VIEW, Uri.parse( 
                           "http://play.google.com/store/apps/details?id=" + appPackageName ) ) );
      }
   }

   
   /** Internal class we use to respond to notifications from the game helper */
   public static class wwGameHelperListener implements GameHelper.GameHelperListener 
   {
      /**
       * Both callbacks only trace and then forward to the static handlers above.
       */
      public void onSignInFailed() 
      {
         wwUtil.Trace( "wwGameHelperListener::onSignInFailed" );            
         wwGooglePlayServicesUtil.OnSignInFailed();
      }
    
      public void onSignInSucceeded() 
      {
         wwUtil.Trace( "wwGameHelperListener::onSignInSucceeded" );          
         wwGooglePlayServicesUtil.OnSignInSucceeded();
      }
   }
}
