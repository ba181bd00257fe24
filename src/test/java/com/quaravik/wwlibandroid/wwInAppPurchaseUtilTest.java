/*
 * Tests wwInAppPurchaseUtil with BillingController told which items are paid. Each test starts the
 * store with IAP switched on and shuts it down afterwards. Results reach native as
 * JniUpdateTransactionState calls carrying the item, a state number and a flag, read back in order
 * from Received.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class wwInAppPurchaseUtilTest extends wwTestCase 
{
   wwActivity m_activity;
   
   
   @Before
   public void StartStore()
   {
      m_activity = ( wwActivity )Start();
      // IAP must be switched on before Startup; with it off the store does nothing, as
      // StoreDoesNothingWithoutIap shows.
      m_activity.EnableGooglePlayIAP();
      wwInAppPurchaseUtil.Startup( m_activity );
   }
   
   
   @After
   public void StopStore()
   {
      // Runs after every test, including those that already shut the store down.
      wwInAppPurchaseUtil.Shutdown();
   }
   
   
   @Test
   public void LoadStoreReportsBillingSupportedUntilShutdown()
   {
      wwInAppPurchaseUtil.LoadStore( m_activity );
      assertEquals( "JniSetBillingSupported(true)", Received().get( 0 ) );
      // Transactions count as restored once the store is loaded.
      assertTrue( wwInAppPurchaseUtil.CheckTransactionsRestored() );
      
      int received = Received().size();
      wwInAppPurchaseUtil.Shutdown();
      wwInAppPurchaseUtil.LoadStore( m_activity );
      // After Shutdown, LoadStore sends nothing more to native.
      assertEquals( received, Received().size() );
   }
   
   
   @Test
   public void StoreDoesNothingWithoutIap()
   {
      wwInAppPurchaseUtil.Shutdown();
      // With the static switch off, Startup, LoadStore, RequestPurchase and RestoreTransactions
      // all do nothing.
      wwActivity.m_googlePlayIAPEnabled = false;
      wwInAppPurchaseUtil.Startup( m_activity );
      wwInAppPurchaseUtil.LoadStore( m_activity );
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "gold_100" );
      assertFalse( wwInAppPurchaseUtil.RestoreTransactions( m_activity ) );
      assertFalse( wwInAppPurchaseUtil.CheckTransactionsRestored() );
      assertEquals( Arrays.asList(), Received() );
   }
   
   
   @Test
   public void PurchaseResponsesReachNativeAsTransactionStates()
   {
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "gold_100" );
      BillingController.setItemPaid( "gold_200" );
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "gold_200" );
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "gold_200" );
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "" );
      assertEquals( Arrays.asList( "JniUpdateTransactionState(gold_100, 2, false)", "JniUpdateTransactionState(gold_200, 4, false)",
                                   "JniUpdateTransactionState(gold_200, 2, false)", "JniUpdateTransactionState(, 2, true)" ), Received() );
      wwInAppPurchaseUtil.ConfirmPurchase( m_activity, "gold_200" );
   }
   
   
   @Test
   public void CancelledPurchaseFailsWithoutError()
   {
      wwInAppPurchaseUtil.OnPurchaseStateChanged( "gold_100", Transaction.PurchaseState.CANCELLED );
      // A cancel reports 2 with the flag false.
      assertEquals( Arrays.asList( "JniUpdateTransactionState(gold_100, 2, false)" ), Received() );
   }
   
   
   @Test
   public void UnconfirmedPurchasesAreRestoredUntilConfirmed()
   {
      BillingController.setItemPaid( "shield" );
      wwInAppPurchaseUtil.RequestPurchase( m_activity, "shield" );
      // Clearing Received isolates what the restore sends.
      Received().clear();
      assertTrue( wwInAppPurchaseUtil.RestoreTransactions( m_activity ) );
      assertEquals( Arrays.asList( "JniUpdateTransactionState(shield, 4, false)" ), Received() );
      assertTrue( wwInAppPurchaseUtil.CheckTransactionsRestored() );
      
      wwInAppPurchaseUtil.ConfirmPurchase( m_activity, "shield" );
      wwInAppPurchaseUtil.RestoreTransactions( m_activity );
      // Confirming removes the item from what is restored, so the second restore sends nothing and
      // the count stays 1.
      assertEquals( 1, Received().size() );
   }
}
