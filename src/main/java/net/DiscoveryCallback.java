package net;

/**
 * Marker for the activity that receives the consoles found by an /info search.
 */
public interface DiscoveryCallback
{ }
