package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public class wwInAppPurchaseUtil 
{
	private static wwBillingObserver m_billingObserver = null;	
	
	// constants used for the transaction states passed to native code
	private static final int wwTRANSACTIONSTATE_NONE        = 0;
	/**
	 * These values go to native code as-is and must match its constants. Only FAILED and PURCHASED
	 * are ever sent from this class.
	 */
	private static final int wwTRANSACTIONSTATE_PURCHASING  = 1;
	private static final int wwTRANSACTIONSTATE_FAILED      = 2;
	private static final int wwTRANSACTIONSTATE_RESTORED    = 3;
	private static final int wwTRANSACTIONSTATE_PURCHASED   = 4;	
	
	// provide jni access methods for inapp billing
	native private static void JniSetBillingSupported( boolean isSupported );
	native private static void JniUpdateTransactionState( String purchaseID, int transactionState,
	                                                      boolean errorOccurred );
	
	
	// don't instantiate
   private wwInAppPurchaseUtil() 
   {
       throw new AssertionError();
   }

   
   /** if the system was built with Google IAP, then register the billing observer */
	public static void Startup( NativeActivity activity )
	{
	    if ( wwActivity.GooglePlayIAPEnabled() )
	    {
		    // Created only when IAP is enabled; otherwise m_billingObserver stays null.
		    // CheckTransactionsRestored checks the same flag before touching it.
		    m_billingObserver = new wwBillingObserver( activity );
		    BillingController.registerObserver( m_billingObserver );	    
	    }
	}
	

	/** if the system was built with Google IAP, then have the billing controller checked sub and in app purchases */
	public static void LoadStore( NativeActivity activity )
	{
       if ( wwActivity.GooglePlayIAPEnabled() )
       {
	      // Results of these three requests arrive later through the observer callbacks, not as
	      // return values.
	      BillingController.checkBillingSupported( activity );
	      BillingController.checkSubscriptionSupported( activity );
	      BillingController.restoreTransactions( activity );	
       }
	}
    
	
	/** if the system was built with Google IAP, then unregister the billing observer */
	public static void Shutdown()
	{
		if ( wwActivity.GooglePlayIAPEnabled() )
		{
		   // Guarded by the same flag as Startup, so only a registered observer is unregistered.
		   BillingController.unregisterObserver( m_billingObserver );
		}
	}
    

	// JniSetBillingSupported: Calls into native code to have the store set billing as supported or not.
	public static void OnBillingChecked( boolean supported )
	{
		JniSetBillingSupported( supported );
	}


	// Called by the billing observer's onPurchaseStateChanged function.
	// Closes out the jni transaction for purchased or cancelled items.
	public static void OnPurchaseStateChanged( String purchaseID, Transaction.PurchaseState state )
	{
	   switch( state )
	   {
	   case PURCHASED:
         // Only PURCHASED and CANCELLED close the native transaction. Every other state leaves it
         // untouched.
         JniUpdateTransactionState( purchaseID, wwTRANSACTIONSTATE_PURCHASED, false );
	      break;
	
	   case CANCELLED:
		  // A cancellation counts as a failure, but without the error flag.
		  JniUpdateTransactionState( purchaseID, wwTRANSACTIONSTATE_FAILED, false );      
		  break;
		  
	   default:
		  break;
	   }	   
	}
	
	
	// called by the observer's onRequestPurchaseResponse function. If the
	// status is "ok", then the system is working on presenting the UI to the user, but
	// if ANY error occurs, then we need to inform iwork_jni that the transaction has
	// failed so we can let the user know.
	public static void OnRequestPurchaseResponse( String purchaseID, BillingRequest.ResponseCode response )
	{
		if ( response != BillingRequest.ResponseCode.RESULT_OK )
		{
		   // User cancel, already owned and not owned are ordinary outcomes, so they fail without
		   // the error flag. Any other non-OK code sets it.
		   boolean errorOccurred = !(( response == BillingRequest.ResponseCode.RESULT_USER_CANCELED  ) ||
		                             ( response == BillingRequest.ResponseCode.RESULT_ITEM_ALREADY_OWNED ) ||
		                             ( response == BillingRequest.ResponseCode.RESULT_ITEM_NOT_OWNED ));
		   
		    JniUpdateTransactionState( purchaseID, wwTRANSACTIONSTATE_FAILED, errorOccurred );
		}
	}
	
	
	// Called by the observer's onSubscriptionChecked function. Currently a no-op.
	public static void OnSubscriptionChecked( boolean supported )
	{
	}
	
	
	// wwInAppPurchaseUtil::RequestPurchase - this will attempt to start an In App Purchase for the
	// item represented by 'purchaseID'
	public static void RequestPurchase( NativeActivity activity, String purchaseID )
	{
	    if ( wwActivity.GooglePlayIAPEnabled() )
	    {
		    BillingController.requestPurchase( activity, 
		                                       purchaseID, 
		                                       false,
		                                       null);
	    }
	}
	
	// wwInAppPurchaseUtil::ConfirmPurchase - call into the controller to consume the in-app purchase
	public static void ConfirmPurchase( NativeActivity activity, String purchaseID )
	{
	    if ( wwActivity.GooglePlayIAPEnabled() )
	    {
	       BillingController.confirmNotifications( activity, purchaseID );
	    }
	}
	
	
	// wwInAppPurchaseUtil::RestoreTransactions - this will attempt to restore the previously
	// purchased items which haven't been consumed.
	public static boolean RestoreTransactions( NativeActivity activity )
	{
		boolean result = false;
		
		if ( wwActivity.GooglePlayIAPEnabled() )
		{
			// True means the restore was requested, not that it finished. Use
			// CheckTransactionsRestored for completion.
			result = true;
			BillingController.restoreTransactions( activity );
		}
		
		return result;
	}
	
	
	// wwInAppPurchaseUtil::CheckTransactionsRestored - returns whether we have performed
    // the request to restore the transactions yet. If so, then this will return a TRUE
    // value.
	public static boolean CheckTransactionsRestored()
	{
		return ( wwActivity.GooglePlayIAPEnabled() ) ? m_billingObserver.isTransactionsRestored() : false;
	}
	
   
}
