package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

import net.robotmedia.billing.IBillingObserver;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

/** Hands the billing library's callbacks on to wwInAppPurchaseUtil. */

public class wwBillingObserver implements IBillingObserver 
{
   // set once the billing library reports that the transactions are restored.
   private boolean m_transactionsRestored = false;
   
   
   public wwBillingObserver( NativeActivity activity )
   {
   }
   
   
   public void onBillingChecked( boolean supported )
   {
      wwInAppPurchaseUtil.OnBillingChecked( supported );
   }
   
   
   public void onPurchaseStateChanged( String itemId, Transaction.PurchaseState state )
   {
      wwInAppPurchaseUtil.OnPurchaseStateChanged( itemId, state );
   }
   
   
   public void onRequestPurchaseResponse( String itemId, BillingRequest.ResponseCode response )
   {
      wwInAppPurchaseUtil.OnRequestPurchaseResponse( itemId, response );
   }
   
   
   public void onSubscriptionChecked( boolean supported )
   {
      wwInAppPurchaseUtil.OnSubscriptionChecked( supported );
   }
   
   
   public void onTransactionsRestored()
   {
      m_transactionsRestored = true;
   }
   
   
   /** Return true once the billing library has reported the transactions restored. */
   public boolean isTransactionsRestored()
   {
      return m_transactionsRestored;
   }
}
