package android.support.v4.app;

/**
 * Empty type: callers pass (a_2) null only to pick a constructor overload.
 */
public class a_2 {
}
