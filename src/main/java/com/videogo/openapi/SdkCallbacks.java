/*
 * Holds callback interfaces; MessageCallback receives a CallbackEvent through onEvent.
 */
package com.videogo.openapi;

public class SdkCallbacks
{
  public static abstract interface Marker {}
  
  public static abstract interface MessageCallback
  {
    public abstract void onEvent(SdkConstants.CallbackEvent event);
  }
}
