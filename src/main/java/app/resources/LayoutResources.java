/*
 * Ten layout ids, 0x7f060000 to 0x7f060009, assigned without gaps in name order under the 0x7f06
 * high part, which no other resource class here shares.
 */
package app.resources;

public final class LayoutResources {
	public static final int activity_connecting=0x7f060000;
	public static final int activity_mutegroup_setup=0x7f060001;
	public static final int activity_start=0x7f060002;
	public static final int activity_surface=0x7f060003;
	public static final int layout_channelcolors=0x7f060004;
	public static final int layout_faderpopup=0x7f060005;
	public static final int layout_popupbutton=0x7f060006;
	public static final int show_edit_alert=0x7f060007;
	public static final int spinner_layout=0x7f060008;
	public static final int spinner_multiline_layout=0x7f060009;
}
