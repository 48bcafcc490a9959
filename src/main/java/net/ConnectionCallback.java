package net;

/**
 * Marker for the activity a NetworkBridge reports to while it is in front.
 */
public interface ConnectionCallback
{ }
