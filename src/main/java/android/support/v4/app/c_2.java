package android.support.v4.app;

/**
 * Empty type: callers pass (c_2) null only to pick a constructor overload.
 */
public class c_2 {
}
