/*
 * Checks wwFlurryUtil and wwLocalyticsUtil against the exact lines logged under the FlurryAgent
 * and Localytics tags, so the order and count of session, event and upload calls all matter.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NativeActivity;

import org.junit.Test;

public class wwAnalyticsTest extends wwTestCase 
{
   @Test
   public void FlurrySessionCarriesTheEvents()
   {
      NativeActivity activity = Start();
      assertFalse( wwFlurryUtil.IsSessionIDValid() );
      wwFlurryUtil.StartSession( activity, "FLURRYKEY" );
      assertTrue( wwFlurryUtil.IsSessionActive() );
      assertTrue( wwFlurryUtil.IsSessionIDValid() );
      // Parameters come in key, value pairs; the trailing "stars" has no value and is dropped, so
      // the event logs only {level=3}.
      wwFlurryUtil.RegisterAnalyticsData( "level_won", new String[] { "level", "3", "stars" } );
      // Ending the session reports the one event logged; RestoreSession then starts a new session
      // with the same key.
      wwFlurryUtil.EndSession( activity );
      assertFalse( wwFlurryUtil.IsSessionActive() );
      wwFlurryUtil.RestoreSession( activity );
      assertTrue( wwFlurryUtil.IsSessionActive() );
      assertEquals( "session started: FLURRYKEY\nevent logged: level_won {level=3}\nsession ended: FLURRYKEY, 1 events\nsession started: FLURRYKEY\n",
                    Log( "FlurryAgent" ) );
   }
   
   
   @Test
   public void LocalyticsSessionTagsAndUploads()
   {
      wwLocalyticsUtil.StartSession( Start(), "LOCALYTICSKEY" );
      // As with Flurry, the unpaired "price" is dropped, leaving {item=sword}.
      wwLocalyticsUtil.RegisterAnalyticsData( "shop", new String[] { "item", "sword", "price" } );
      wwLocalyticsUtil.CloseAndUpload();
      wwLocalyticsUtil.ResumeAndUpload();
      // Every open and every close is followed by an upload: the close uploads the one tagged
      // event, each open uploads 0.
      assertEquals( "session opened: LOCALYTICSKEY\nupload: 0 events\nevent tagged: shop {item=sword}\nsession closed: LOCALYTICSKEY\n"
                    + "upload: 1 events\nsession opened: LOCALYTICSKEY\nupload: 0 events\n", Log( "Localytics" ) );
   }
}
