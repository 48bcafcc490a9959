package app.meter;

/**
 * Marker for the spec objects that tell a strip panel which widget type to build.
 */
public interface IndexListener {
}
