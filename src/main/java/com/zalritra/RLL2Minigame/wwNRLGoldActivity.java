/*
 * Runs as the game's activity on top of wwExpansionActivity. onCreate switches optional features
 * on from private boolean flags, registers the licensing public key with wwDownloadUtil, requests
 * user-rotatable landscape, and only then calls super.onCreate. A non-root instance started from
 * the launcher finishes right after that call, before the EnableFacebook and
 * EnableGooglePlayServices hooks run. Every other override writes one wwUtil.Trace line and then
 * forwards to the superclass with its arguments unchanged.
 */
package com.zalritra.RLL2Minigame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.quaravik.wwlibandroid.wwDownloadUtil;
import com.quaravik.wwlibandroid.wwExpansionActivity;
import com.quaravik.wwlibandroid.wwUtil;

/**
 * EnableTrace, EnableGooglePlayIAP, EnableFacebook and EnableGooglePlayServices are not declared
 * here, so they come from wwExpansionActivity or its ancestors.
 */
public class wwNRLGoldActivity extends wwExpansionActivity {

    // Product specific defines
    private static final boolean wwCATAPULTKING_TRACE_ENABLED = false;
	/**
	 * onCreate tests only the trace, IAP, Facebook and Play Services flags; with these values,
	 * EnableFacebook and EnableGooglePlayServices are the only feature calls made.
	 */
	private static final boolean wwCATAPULTKING_BURSTLY_ENABLED = false;
	private static final boolean wwCATAPULTKING_FACEBOOK_ENABLED = true;
	private static final boolean wwCATAPULTKING_FLURRY_ENABLED = false;
	private static final boolean wwCATAPULTKING_TERMS_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED = true;
    
    // Licensing public key for this product
    public static String BASE64_PUBLIC_KEY = 
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn7HhPJ4P9hSKdtaAHpwh3iqqN+9R8ThLtcIDMkOzyhJgDXwZvlbtSjHg6qQArIr6g67e2lEDrBIvjhau4aKqp9GL9mKTXl9v9Ln7RGMxV9bkrEkXP8bMfrNdiUqREJ4Z10YjNpqjTV9Bqcfhhvz7tB1G7HNXQXALTqkAd7hbHNuWSI0Ga3ZjiAJ0ebvL1ge+87LWlPB3uC9weMrGiWoP6B98Ck0o2i/SDjz8d6xmFyfSuZ4lb3TAEZQEM8/NxFmoniItQnEjpH+jP9HsOhY5IXPgojxeCjDn6fYYVWbQzUhrLfeeTWh9uC38i1Lbe8aCCJcAWi04m4fSk9H3JrXPcQIDAQAB";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        // Trace and IAP are switched on before super.onCreate, so they are already set when the
        // superclass's creation step runs.
        if (wwCATAPULTKING_TRACE_ENABLED) {
        	this.EnableTrace();
        }
        
        if (wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED) {
        	this.EnableGooglePlayIAP();
        }

		// The key is handed over before super.onCreate, so wwDownloadUtil already holds this
		// product's key when the superclass's setup begins.
		wwDownloadUtil.setPublicKey(BASE64_PUBLIC_KEY);
		
		// You must debug BASE64_PUBLIC_KEY carefully
		wwDownloadUtil.printPublicKey();

        //
        // Keep the app in landscape, following the user's rotation preference.
		//
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // USER_LANDSCAPE exists only from API 18 (JELLY_BEAN_MR2); on older versions the block
            // is skipped and no orientation is requested here.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }	                
        
    	wwUtil.Trace("wwNRLGoldActivity( " + this + ")::onCreate - savedInstanceState:" + savedInstanceState + " getIntent():" + getIntent());
        
        // This call comes before the task-root check, so even an instance that finishes at once
        // has gone through the superclass's creation.
        super.onCreate(savedInstanceState);
        
        // Launched again from the launcher while the task already exists:
        // skip the rest of the setup.
        // Only a launcher MAIN intent ends setup early. Any other intent reaching a non-root
        // instance still enables Facebook and Play Services.
        if (!isTaskRoot()) {
            Intent startingIntent = getIntent();
            String intentAction = startingIntent.getAction();
            // The null test keeps equals from throwing when the intent has the launcher category
            // but no action.
            if (startingIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                // The return right after finish means neither feature hook below is called on this
                // instance.
                finish();
                return;
            }
        }
        
        if (wwCATAPULTKING_FACEBOOK_ENABLED) {
        	// On a fresh launch savedInstanceState is null; after re-creation it is the saved
        	// bundle, passed through as is.
        	this.EnableFacebook(savedInstanceState);
        }
        
        if (wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED) {        
			this.EnableGooglePlayServices(1);
        }
    }

    @Override
    protected void onStart() {
    	// Each lifecycle override from here on logs first and then calls super, so the trace line
    	// always comes before the superclass's handling.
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
    	// All three values reach the superclass unchanged; the result is handled only there.
    	super.onActivityResult(requestCode, resultCode, data);
	}
}
