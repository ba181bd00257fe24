package com.zalritra.JLMinigame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.quaravik.wwlibandroid.wwDownloadUtil;
import com.quaravik.wwlibandroid.wwExpansionActivity;
import com.quaravik.wwlibandroid.wwUtil;

/**
 * Activity built on wwExpansionActivity. onCreate installs the download public key and then turns
 * on optional services. Every other override only traces and hands off to the superclass, so the
 * real behaviour lives there.
 */
public class wwJLGoldActivity
	extends wwExpansionActivity
{
	// Catapult King Lib Feature defines
	private static final boolean wwCATAPULTKING_FLURRY_ENABLED            = false;
    private static final boolean wwCATAPULTKING_BURSTLY_ENABLED           = false;
    private static final boolean wwCATAPULTKING_FACEBOOK_ENABLED          = true;
    private static final boolean wwCATAPULTKING_TERMS_ENABLED             = false;
	private static final boolean wwCATAPULTKING_TRACE_ENABLED             = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED     = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED= true;
	// =================================================================== //    
	
    public static String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuqclGxonGkbjall7SK3QaUsg2O0fZtiUadauKW++MKiM0UgtodL2Xll1yfd+xPSOr18Wta2bF8gt7DEePLdpmvmi6EPb4YqqP9dsVdEnR/rSfw3/hOVUQNInS17rlv6C30Ne3pSg2YtPgK576LTOp1/T0Jt/PRq5cYD4d/g0LHXlihBttAaX71W69AdZLnbiqfCijziCRjYomgBqmXByUd+pd4wmAAyGhzFpYQ0MjOljtBnNmtnWGnMwRvOhfWAgeq+b/TgREt/0peadKuCl4ngL/CzlJglZDsFyG/4lNtGnVvvwOy0hdZLPYkVz4O9NlzxMgB0reQINvgaZrlEcawIDAQAB";
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {	
        if(wwCATAPULTKING_TRACE_ENABLED == true)
        {
        	EnableTrace();
        }
        
        if(wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED == true)
        {
        	EnableGooglePlayIAP();
        }
        
		// Set before super.onCreate so the key is already in place for anything the superclass
		// does while it is being created.
		wwDownloadUtil.setPublicKey(BASE64_PUBLIC_KEY);		
		wwDownloadUtil.printPublicKey();
		       
		// fix for android 4.3 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    // SDK 18 is Android 4.3, the level that added USER_LANDSCAPE. It keeps the game in
		    // landscape and allows either landscape side, following the user's rotation lock.
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE); // for landscape games
		}
		
		wwUtil.Trace("wwJLGoldActivity( "+this+")::onCreate - savedInstanceState:"+savedInstanceState+" getIntent():"+getIntent());	
		
        // Call super
        super.onCreate(savedInstanceState);
        
        // Skip the remaining setup when relaunched from the launcher while the task already exists
        if (!isTaskRoot()) 
        {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Both the LAUNCHER category and the MAIN action must match. getAction() can be null,
            // so it is checked before equals. Any other intent that reaches a non-root instance
            // still gets full setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) 
            {
                // Returning here also skips the Facebook and Play Services setup below.
                finish();
                return;
            }
        	
        }

        // These flags are compile-time constants, so a disabled branch is dropped at compile time
        // and toggling one needs a rebuild.
        if(wwCATAPULTKING_FACEBOOK_ENABLED == true)
        {
        	// savedInstanceState is null on a first start and holds the saved state after
        	// recreation.
        	EnableFacebook(savedInstanceState);
        }
        
         
        if(wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED == true)
        {
            // pass it the version level
			EnableGooglePlayServices(1);
        }
    }

	/**
	 * Called when the Activity starts (after onCreate or after onRestart when the Activity had been stopped, but is now again being displayed to the user)
	 */
	@Override
	protected void onStart()
	{
		wwUtil.Trace("wwJLGoldActivity::onStart getIntent(): "+getIntent());	
	
		super.onStart();
	}
	
	/**
	 * Called after the main Activity window gains or loses focus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{	
		wwUtil.Trace("wwJLGoldActivity::onWindowFocusChanged - hasFocus:"+hasFocus);	
		
		// Call super
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Called after "onStop" when the current Activity is being re-displayed to the user
	 */
	@Override
	protected void onRestart()
	{
		wwUtil.Trace("wwJLGoldActivity::onRestart");
		super.onRestart();
	}
	
	/**
	 * Called when the Activity is resumed (after it was previously paused) or at the end of onCreate
	 */
	@Override
	protected void onResume()
	{
		wwUtil.Trace("wwJLGoldActivity::onResume");
		super.onResume();
	}
	
	/**
	 * Called when the Activity has been paused (this could be the case when another activity has been launched on-top of this one)
	 */
	@Override
	protected void onPause()
	{
		wwUtil.Trace("wwJLGoldActivity::onPause");
		super.onPause();
	}
	
	/**
	 * Called when the Activity is no longer visible, the Activity is still alive and may be brought back to the foreground
	 */
	@Override
	protected void onStop()
	{
		wwUtil.Trace("wwJLGoldActivity::onStop");
		super.onStop();
	}
	
	/**
	 * Called when the Activity is closing, for example by the user hitting the back button
	 */
	@Override
	protected void onDestroy()
	{
		wwUtil.Trace("wwJLGoldActivity::onDestroy");
		super.onDestroy();
	}

	/**
	 * Called when the Activity has not actually been recreated from being disposed, instead the same Activity is used with a new Intent as soon 
	 * the Activity receives a new Intent in response to a Notification or something like that
	 */
	@Override
	public void onNewIntent(Intent newIntent)
	{
		// getIntent() keeps returning the launch intent unless setIntent is called, so later
		// traces of getIntent() need not match newIntent.
		wwUtil.Trace("wwJLGoldActivity::onNewIntent - newIntent:"+newIntent);	
			
		// Call super
		super.onNewIntent(newIntent);
	}
	
	/**
	 * Callback for an Actvity in response to a previous called activity result (for example when another Activity finishes and gives access back to us)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		wwUtil.Trace("wwJLGoldActivity::onActivityResult - requestCode:"+requestCode+" resultCode:"+resultCode+" data:"+data);
		// Call super
		super.onActivityResult(requestCode, resultCode, data);
	}
}
