/*
 * Callbacks for connection success, numeric errors and text messages.
 */
package net;

public interface ConnectionListener
{ public void onConnected();
  public void onError(int code);
  public void onMessage(String message);
}
