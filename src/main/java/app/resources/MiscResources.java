/*
 * Six ids, 0x7f070000 to 0x7f070005, consecutive in name order under the 0x7f07 high part.
 */
package app.resources;

public final class MiscResources {
	public static final int current_show=0x7f070000;
	public static final int filelist_context=0x7f070001;
	public static final int idcasetup=0x7f070002;
	public static final int in_routing_matrixmenu=0x7f070003;
	public static final int layer_collection=0x7f070004;
	public static final int layer_setup=0x7f070005;
}
