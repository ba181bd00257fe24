package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class wwFlurryUtil 
{
   // the session key provided by flurry.com.
   static String m_sessionID = "";
   
   // keeps track of whether the session is open or not.
   static boolean m_sessionOpen = false;
    
   private wwFlurryUtil() 
   {
       throw new AssertionError();
   }
   

   // opens a session with the specified id.
   public static void StartSession( final NativeActivity activity, String sessionID )
   {
      wwUtil.Trace( "wwFlurryUtil::StartSession - activity: " + activity + 
                    " sessionID: " + sessionID );  
      
      // Stored before posting to the UI thread, because the runnable reads the field rather than
      // the argument and RestoreSession later reuses the same id.
      m_sessionID = sessionID;
      
      // run the flurry session on the UI thread.
      activity.runOnUiThread( new Runnable() {
          public void run() 
          {  
              FlurryAgent.onStartSession( activity, m_sessionID );
              // Set only when the UI thread runs this, so IsSessionActive can still return false
              // right after StartSession returns.
              m_sessionOpen = true;
          }});
   }
   
   
   // restore the session to the specified activity. The session id should already be set.
   public static void RestoreSession( final NativeActivity activity )
   {
      wwUtil.Trace( "wwFlurryUtil::RestoreSession - activity: " + 
                    activity + " m_sessionID: " + m_sessionID );  
      
      
      activity.runOnUiThread( new Runnable() {
         public void run() 
         {  
             FlurryAgent.onStartSession( activity, m_sessionID );
             m_sessionOpen = true;
         }});      
      
   }
   
   
   // send the stop session message to flurry on the UI thread.
   public static void EndSession( final NativeActivity activity )
   {
      wwUtil.Trace( "wwFlurryUtil::EndSession - activity: " + activity );
      
      activity.runOnUiThread( new Runnable() {
         public void run() 
         {  
             FlurryAgent.onEndSession( activity );
             m_sessionOpen = false;
         }});
   }

   
   // returns whether the session is currently open. 
   public static boolean IsSessionActive()
   {
      return m_sessionOpen;
   }


   // returns whether the session id is valid.
   public static boolean IsSessionIDValid()
   {
      // True once any non-empty id has been stored.
      return m_sessionID.compareTo("") != 0;
   }


   // pass the analytics data over to Flurry for uploading to your dashboard.
   public static void RegisterAnalyticsData( String eventName, String [] params )
   {
      wwUtil.Trace( "wwFlurryUtil::RegisterAnalyticsData - eventName: " + 
                    eventName + " params: " + params );
      
      Map<String, String> paramMap = new HashMap<String, String>();
      // params is a flat key/value list: ["level","3","mode","hard"] gives 2 entries. An odd
      // trailing element is dropped, and a repeated key keeps its last value.
      int keyValuePairCount = params.length / 2;

      for ( int i = 0; i < keyValuePairCount; i++ )
      {
         paramMap.put( params[( i * 2)], params[( i * 2 ) + 1] );
      }
      FlurryAgent.logEvent( eventName, paramMap );
   }
}
