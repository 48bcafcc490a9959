/*
 * Profile variant that keeps every MixerProfile behaviour except two lists: six different
 * parameter names, and labels that add Aux L and Aux R before Off.
 */
package app.mixer.profile;

public class ExtendedMixerProfile extends MixerProfile {
    @Override
    public String[] paramNames() {
        return new String[]{"1.14", "1.15", "1.16", "1.17", "1.18", "1.19"};
    }

    @Override
    public String[] labelNames() {
        return new String[]{"In 01", "In 02", "In 03", "In 04", "In 05", "In 06", "In 07", "In 08", "In 09", "In 10", "In 11", "In 12", "In 13", "In 14", "In 15", "In 16", "Aux L", "Aux R", "Off"};
    }
}
