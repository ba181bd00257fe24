package com.quaravik.wwlibandroid;

/** Keeps the product's licensing public key. */

public class wwDownloadUtil 
{
   // the base64 public key that the launch activity installs.
   static String m_publicKey = "";
   
   private wwDownloadUtil() 
   {
       throw new AssertionError();
   }
   
   
   /** Keep the product's public key. */
   public static void setPublicKey( String publicKey )
   {
      m_publicKey = publicKey;
   }
   
   
   /** Write the public key to the trace log. */
   public static void printPublicKey()
   {
      wwUtil.Trace( "wwDownloadUtil::printPublicKey - " + m_publicKey );
   }
}
