package android.support.v4.app;

/**
 * Empty type: callers pass (b_2) null only to pick a constructor overload.
 */
public class b_2 {
}
