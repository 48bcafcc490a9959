package app.listener;

/**
 * Marker for the owner of a text dialog; DialogActionListener2 hands it the entered text.
 */
public interface DialogHost {
}
