package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

import com.localytics.android.LocalyticsSession;

import java.util.HashMap;
import java.util.Map;

// wwLocalyticsUtil: Provide hooks in Java for JNI so we can get to the Localytics library
// bindings to perform our analytics tracking.
public class wwLocalyticsUtil 
{
	// store the Localytics session for interfacing with it on both the UI and game threads.
	private static LocalyticsSession m_localyticsSession = null;
	
	private wwLocalyticsUtil() 
    {
        throw new AssertionError();
    }
	
	
	// wwLocalyticsUtil::StartSession - open a session with the specified id on the specified activity
	public static void StartSession( NativeActivity activity, String sessionID )
	{
		// Uses the application context, which outlives the activity that is passed in.
		m_localyticsSession = new LocalyticsSession( activity.getApplicationContext(),  // Context used to access device resources
                sessionID );     // Your API key         
		
	    m_localyticsSession.open();  // Opens a session, optionally generating an Open event
		m_localyticsSession.upload();  // Launches a background thread to attempt to upload any stored data to the webservice
	}
	
	
	// wwLocalyticsUtil::ResumeAndUpload: start the session back up and upload back up the analytics data
	public static void ResumeAndUpload()
	{
	      // Requires StartSession first. Until then m_localyticsSession is null and this throws
	      // NullPointerException, as do CloseAndUpload and RegisterAnalyticsData.
	      m_localyticsSession.open();  // Opens a session, optionally generating an Open event
	      m_localyticsSession.upload();  // Launches a background thread to attempt to upload any stored data to the webservice
	}
	
	
	// wwLocalyticsUtil::CloseAndUpload: close the session and upload any existing analytics data.
    public static void CloseAndUpload()
	{
	      // Closes first, then uploads.
	      m_localyticsSession.close();
	      m_localyticsSession.upload();
	}
	
	
	// wwLocalyticsUtil::RegisterAnalyticsData: passed in an event name and a collection of name/value
	// pairs in the form of a string array, we pass this over to the Localytics interface so that it
    // can properly track that data for us when it gets uploaded.
	public static void RegisterAnalyticsData( String eventName, String [] params )
	{
	      Map<String, String> paramMap = new HashMap<String, String>();
		  
          // Same flat key/value layout as the Flurry version: ["a","1","b"] gives one entry, and
          // the odd trailing "b" is dropped.
          int keyValuePairCount = params.length / 2;
		  
          for ( int i = 0; i < keyValuePairCount; i++ )
          {
              paramMap.put( params[( i * 2)], params[( i * 2 ) + 1] );
          }
		  
          m_localyticsSession.tagEvent( eventName, paramMap );
	}
}
