/*
 * Maps each image name to a fixed int id, one public static final constant per image, with no
 * methods or state beyond them. The 89 values run without gaps from 0x7f040000 to 0x7f040058, in
 * the same order as the names sorted character by character. They share the 0x7f04 high part,
 * which none of the other resource classes here uses, so an id from this class never equals one
 * from them.
 */
package app.resources;

public final class ImageResources {
	public static final int actionbar_custom=0x7f040000;
	public static final int app_background=0x7f040001;
	public static final int button_background=0x7f040002;
	public static final int button_disabled=0x7f040003;
	public static final int faderknob_white=0x7f040004;
	public static final int faderknob_white_horizont=0x7f040005;
	/**
	 * The fx_ ids follow the names' text order, not their numbers, so fx_0 plus n is fx_n only for
	 * n of 0 or 1: fx_0+2 gives 0x7f040008, which is fx_10, while fx_2 is 0x7f040012. Code that
	 * picks an effect image by number needs a lookup over the named constants.
	 */
	public static final int fx_0=0x7f040006;
	public static final int fx_1=0x7f040007;
	public static final int fx_10=0x7f040008;
	public static final int fx_11=0x7f040009;
	public static final int fx_12=0x7f04000a;
	public static final int fx_13=0x7f04000b;
	public static final int fx_14=0x7f04000c;
	public static final int fx_15=0x7f04000d;
	public static final int fx_16=0x7f04000e;
	public static final int fx_17=0x7f04000f;
	public static final int fx_18=0x7f040010;
	public static final int fx_19=0x7f040011;
	public static final int fx_2=0x7f040012;
	public static final int fx_20=0x7f040013;
	public static final int fx_21=0x7f040014;
	public static final int fx_22=0x7f040015;
	public static final int fx_23=0x7f040016;
	public static final int fx_24=0x7f040017;
	public static final int fx_25=0x7f040018;
	public static final int fx_26=0x7f040019;
	public static final int fx_27=0x7f04001a;
	public static final int fx_28=0x7f04001b;
	public static final int fx_29=0x7f04001c;
	public static final int fx_3=0x7f04001d;
	public static final int fx_30=0x7f04001e;
	public static final int fx_31=0x7f04001f;
	public static final int fx_32=0x7f040020;
	public static final int fx_33=0x7f040021;
	public static final int fx_34=0x7f040022;
	public static final int fx_35=0x7f040023;
	public static final int fx_36=0x7f040024;
	public static final int fx_37=0x7f040025;
	public static final int fx_38=0x7f040026;
	public static final int fx_39=0x7f040027;
	public static final int fx_4=0x7f040028;
	public static final int fx_40=0x7f040029;
	public static final int fx_41=0x7f04002a;
	public static final int fx_42=0x7f04002b;
	public static final int fx_43=0x7f04002c;
	public static final int fx_44=0x7f04002d;
	public static final int fx_45=0x7f04002e;
	public static final int fx_46=0x7f04002f;
	public static final int fx_47=0x7f040030;
	public static final int fx_48=0x7f040031;
	public static final int fx_49=0x7f040032;
	public static final int fx_5=0x7f040033;
	public static final int fx_50=0x7f040034;
	public static final int fx_51=0x7f040035;
	public static final int fx_52=0x7f040036;
	public static final int fx_53=0x7f040037;
	public static final int fx_54=0x7f040038;
	public static final int fx_55=0x7f040039;
	public static final int fx_56=0x7f04003a;
	public static final int fx_57=0x7f04003b;
	public static final int fx_58=0x7f04003c;
	public static final int fx_59=0x7f04003d;
	public static final int fx_6=0x7f04003e;
	public static final int fx_60=0x7f04003f;
	public static final int fx_7=0x7f040040;
	public static final int fx_8=0x7f040041;
	/**
	 * fx_9 closes the 61 fx_ ids at 0x7f040042, and every number from 0 to 60 has a constant.
	 */
	public static final int fx_9=0x7f040042;
	/**
	 * The ic_ ids continue straight on from the fx_ block, starting at 0x7f040043.
	 */
	public static final int ic_action_back=0x7f040043;
	public static final int ic_action_collection=0x7f040044;
	public static final int ic_action_copy=0x7f040045;
	public static final int ic_action_dial_pad=0x7f040046;
	public static final int ic_action_discard=0x7f040047;
	public static final int ic_action_forward=0x7f040048;
	public static final int ic_action_fx=0x7f040049;
	public static final int ic_action_import_export=0x7f04004a;
	public static final int ic_action_labels=0x7f04004b;
	public static final int ic_action_new=0x7f04004c;
	public static final int ic_action_paste=0x7f04004d;
	public static final int ic_action_save=0x7f04004e;
	public static final int ic_action_settings=0x7f04004f;
	public static final int ic_action_sort_by_size=0x7f040050;
	public static final int ic_action_undo=0x7f040051;
	/**
	 * The off and on globe images are adjacent, 0x7f040052 and 0x7f040053, as are ic_simple_expert
	 * and its active form just below; each on or active id is its plain one plus 1.
	 */
	public static final int ic_globe_off=0x7f040052;
	public static final int ic_globe_on=0x7f040053;
	public static final int ic_launcher=0x7f040054;
	public static final int ic_notification=0x7f040055;
	public static final int ic_simple_expert=0x7f040056;
	public static final int ic_simple_expert_active=0x7f040057;
	public static final int ic_snapshot=0x7f040058;
}
