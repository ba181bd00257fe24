/*
 * Runs as the game's activity on top of wwExpansionActivity. onCreate enables optional features
 * according to private boolean flags, passes the licensing public key to wwDownloadUtil, requests
 * user-rotatable landscape, and then calls super.onCreate. A non-root instance opened by a
 * launcher MAIN intent finishes right after that call, before the EnableFacebook and
 * EnableGooglePlayServices hooks run. Every other override records one wwUtil.Trace line and then
 * hands its arguments to the superclass unchanged.
 */
package com.zalritra.RLL2Quickmatch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.quaravik.wwlibandroid.wwDownloadUtil;
import com.quaravik.wwlibandroid.wwExpansionActivity;
import com.quaravik.wwlibandroid.wwUtil;

/**
 * None of the Enable methods used in onCreate is declared here; they are inherited from
 * wwExpansionActivity's hierarchy.
 */
public class wwNRLGoldActivity extends wwExpansionActivity {
	
	// Product specific defines
	private static final boolean wwCATAPULTKING_TRACE_ENABLED = false;
	/**
	 * onCreate checks only the trace, IAP, Facebook and Play Services flags; as set, only the
	 * Facebook and Play Services hooks are called.
	 */
	private static final boolean wwCATAPULTKING_BURSTLY_ENABLED = false;
	private static final boolean wwCATAPULTKING_FACEBOOK_ENABLED = true;
	private static final boolean wwCATAPULTKING_FLURRY_ENABLED = false;
	private static final boolean wwCATAPULTKING_TERMS_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED = true;
	
	// Licensing public key for this product
	public static String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA22fxETCyvFcgc/vtL6rMKPQEZT9sQj7cqGN+VSK++Kze0f7MbNd+EK3ZyHecBFcapZyebYMtD2hAhUWHJXTKKD25MYsmDLaufKdlyXlJOpFI4eAdrSd7CCu68TkUzun2/dmd7Q1vEt1/7XzGfbIPUdpeFS6pvxbPDsfBNQGT8gz9CtOvDAgXMfOjqM364RnM+Po3wiULdT0ox21pdzRaufgLXFH/qxMLLXZ28smk/pwVyGPnrI9hVSMeXxbY6Ms75Vg0kmqsA/iyL4ss2rKigESRv+G6nfqKnpi74gYyM++O1x5/968UFGIoDbjWawke8ivTA9j7x60kZgx87dc6owIDAQAB";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
        // Trace and IAP are enabled ahead of super.onCreate, so they are set before the
        // superclass's creation step runs.
        if (wwCATAPULTKING_TRACE_ENABLED) {
        	this.EnableTrace();
        }
        
        if (wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED) {
        	this.EnableGooglePlayIAP();
        }
		// Passed in before super.onCreate so wwDownloadUtil holds this product's key from the
		// start of the superclass's setup.
		wwDownloadUtil.setPublicKey(BASE64_PUBLIC_KEY);
		
		// You must debug BASE64_PUBLIC_KEY carefully
		wwDownloadUtil.printPublicKey();

	    // Keep the app in landscape, following the user's rotation preference.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    // USER_LANDSCAPE needs API 18 (JELLY_BEAN_MR2); on older versions the guard skips it
		    // and no orientation is requested here.
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		}

		wwUtil.Trace("wwNRLGoldActivity( " + this + ")::onCreate - savedInstanceState:" + savedInstanceState + " getIntent():" + getIntent());
		
		// Comes before the task-root test, so even an instance about to finish has gone through
		// the superclass's creation.
		super.onCreate(savedInstanceState);
		
        // Launched again from the launcher while the task already exists:
        // skip the rest of the setup.
        // Setup ends early only for a non-root instance started by a launcher MAIN intent. Other
        // intents still get full setup.
        if (!isTaskRoot()) {
            Intent startingIntent = getIntent();
            String intentAction = startingIntent.getAction();
            // The null check on intentAction prevents equals from throwing for a launcher-category
            // intent without an action.
            if (startingIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                // Returning right after finish keeps both feature hooks below from running on this
                // instance.
                finish();
                return;
            }
        }
        
        if (wwCATAPULTKING_FACEBOOK_ENABLED) {
        	// savedInstanceState is passed as received: null on a first launch, the saved bundle
        	// when re-created.
        	this.EnableFacebook(savedInstanceState);
        }
                
        if (wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED) {
			this.EnableGooglePlayServices(1);
        }
	}
	
	@Override
	protected void onStart() {

    	// From here on, each lifecycle override traces and then calls super, so the log line
    	// always precedes the superclass's handling.
    	wwUtil.Trace("wwNRLGoldActivity::onStart getIntent(): " + getIntent());
    	
        super.onStart();
		
	}

    @Override
    protected void onRestart() {
    	
    	wwUtil.Trace("wwNRLGoldActivity::onRestart");
    	
    	super.onRestart();
    }
	
    @Override 
    protected void onResume() {

    	wwUtil.Trace("wwNRLGoldActivity::onResume");
    	
    	super.onResume();
	}

    @Override
    protected void onPause() {
    	
    	wwUtil.Trace("wwNRLGoldActivity::onPause");
    	
    	super.onPause();
    }
	
    @Override
    protected void onStop() {
    	
    	wwUtil.Trace("wwNRLGoldActivity::onStop");
    	
        super.onStop();
    }

    @Override
    protected void onDestroy() {
    	
    	wwUtil.Trace("wwNRLGoldActivity::onDestroy");
    	
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    	
        wwUtil.Trace("wwNRLGoldActivity::onNewIntent - newIntent:" + newIntent);
        
        super.onNewIntent(newIntent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	    	
        wwUtil.Trace("wwNRLGoldActivity::onWindowFocusChanged - hasFocus:" + hasFocus);
        
        super.onWindowFocusChanged(hasFocus);
        
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	wwUtil.Trace("wwNRLGoldActivity::onActivityResult - requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
    	// The superclass receives all three values unchanged; no result is handled in this class.
    	super.onActivityResult(requestCode, resultCode, data);
	}
}
