/*
 * Runs as the game's activity on top of wwExpansionActivity. onCreate reads private boolean flags
 * to enable optional features, gives the licensing public key to wwDownloadUtil, asks for
 * user-rotatable landscape, and then calls super.onCreate. If the instance is not the task root
 * and came from a launcher MAIN intent, it finishes right after that call and skips EnableFacebook
 * and EnableGooglePlayServices. Every remaining override logs one wwUtil.Trace line and forwards
 * its arguments unchanged to the superclass.
 */
package com.zalritra.RLL2Premium;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.quaravik.wwlibandroid.wwDownloadUtil;
import com.quaravik.wwlibandroid.wwExpansionActivity;
import com.quaravik.wwlibandroid.wwUtil;

/**
 * The Enable methods called in onCreate are inherited, since this class declares none of them.
 */
public class wwNRLGoldActivity extends wwExpansionActivity {
	
	// Product specific defines
	private static final boolean wwCATAPULTKING_TRACE_ENABLED = false;
	/**
	 * Only the trace, IAP, Facebook and Play Services flags are tested in onCreate; with the
	 * values set here, just the Facebook and Play Services calls happen.
	 */
	private static final boolean wwCATAPULTKING_BURSTLY_ENABLED = false;
	private static final boolean wwCATAPULTKING_FACEBOOK_ENABLED = true;
	private static final boolean wwCATAPULTKING_FLURRY_ENABLED = false;
	private static final boolean wwCATAPULTKING_TERMS_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED = false;
	private static final boolean wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED = true;
	
	// Licensing public key for this product
	public static String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkxwOtKxbrG/xe0xmuMDTZ3V/0corTgu6TbyU3/c2JnP8zwL3jr/zihgnD3VsMFTi0e2D6sCJiloxzQX1bc9teJVdrokxxjmoM6CExcVTEi/45zAsgTBJN1kQ7MOc9uFD58DpgXvVeBijvQ2bTHsSYvly6rE8SHN8tZrdEq/TXVsozDpW7yX9Jx5WgFIsGsaFLX0flcceKLfVB4j3imtOk9ptq3k/51oL+G022hkVYuX3+KZ0Heqfw6see9KsojWrB73j4nyTqdgY0dFusCjDnF6LdCr3VoSvtd9KraB59eEEahDH/2IXfsP+XkqO+NbKpul26HWnVHiOAtnxhIMe/QIDAQAB";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
        // These two hooks run before super.onCreate, so their settings are already in place when
        // the superclass's creation begins.
        if (wwCATAPULTKING_TRACE_ENABLED) {
        	this.EnableTrace();
        }
        
        if (wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED) {
        	this.EnableGooglePlayIAP();
        }
		// Registered ahead of super.onCreate so wwDownloadUtil has this product's key before the
		// superclass's setup starts.
		wwDownloadUtil.setPublicKey(BASE64_PUBLIC_KEY);
		
		// You must debug BASE64_PUBLIC_KEY carefully
		wwDownloadUtil.printPublicKey();

	    // Keep the app in landscape, following the user's rotation preference.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    // USER_LANDSCAPE was added in API 18 (JELLY_BEAN_MR2); below that the guard skips the
		    // call and no orientation is requested here.
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		}

		wwUtil.Trace("wwNRLGoldActivity( " + this + ")::onCreate - savedInstanceState:" + savedInstanceState + " getIntent():" + getIntent());
		
		// Runs before the task-root test, so an instance that finishes at once has still completed
		// the superclass's creation.
		super.onCreate(savedInstanceState);
		
        // Launched again from the launcher while the task already exists:
        // skip the rest of the setup.
        // The early exit needs both conditions: this instance is not the task root, and it came
        // from a launcher MAIN intent. Any other intent continues with full setup.
        if (!isTaskRoot()) {
            Intent startingIntent = getIntent();
            String intentAction = startingIntent.getAction();
            // Checking intentAction for null before equals stops a launcher-category intent that
            // has no action from throwing.
            if (startingIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                // Returning just after finish skips both feature hooks below for this instance.
                finish();
                return;
            }
        }
        
        if (wwCATAPULTKING_FACEBOOK_ENABLED) {
        	// savedInstanceState goes through as is: null on a first launch, the saved bundle
        	// after re-creation.
        	this.EnableFacebook(savedInstanceState);
        }
                
        if (wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED) {
			this.EnableGooglePlayServices(1);
        }
	}
	
	@Override
	protected void onStart() {

    	// Each lifecycle override below traces before calling super, so the log line always
    	// precedes the superclass's work.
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
    	// requestCode, resultCode and data reach the superclass unchanged; this class handles no
    	// result itself.
    	super.onActivityResult(requestCode, resultCode, data);
	}
}
