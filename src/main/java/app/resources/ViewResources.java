/*
 * Maps each view name to a fixed int id, constants only, under the 0x7f05 high part that no other
 * resource class here uses. The 71 values cover 0x7f050000 to 0x7f050046 once each, and the names
 * are in character order, yet the values do not all rise with that order.
 */
package app.resources;

public final class ViewResources {
	public static final int BaseLayout=0x7f050000;
	public static final int ButtonConnect=0x7f050001;
	public static final int ButtonOffline=0x7f050002;
	public static final int ButtonPopup=0x7f050003;
	public static final int ButtonSearchConsole=0x7f050004;
	public static final int CheckBoxChannel01=0x7f050005;
	/**
	 * Dynamics and Gate share names with StringResources constants but are different numbers,
	 * 0x7f050006 and 0x7f05000a here.
	 */
	public static final int Dynamics=0x7f050006;
	public static final int EditTextIP=0x7f050007;
	public static final int EditTextName=0x7f050008;
	public static final int FaderControl00=0x7f050009;
	public static final int Gate=0x7f05000a;
	public static final int Menu_A_B=0x7f05000b;
	public static final int Menu_AppSetup=0x7f05000c;
	public static final int Menu_BlankChannel=0x7f05000d;
	public static final int Menu_Buttons=0x7f05000e;
	public static final int Menu_Channel=0x7f05000f;
	public static final int Menu_ClearSolo=0x7f050010;
	public static final int Menu_ConsoleNetwork=0x7f050011;
	public static final int Menu_ConsoleSetup=0x7f050012;
	public static final int Menu_Copy=0x7f050013;
	public static final int Menu_Delete=0x7f050014;
	public static final int Menu_ExpertToggle=0x7f050015;
	public static final int Menu_FX=0x7f050016;
	public static final int Menu_IDCAChannel=0x7f050017;
	/**
	 * Menu_InputMatrix, Menu_RTA and Menu_Snapshots hold 0x7f05002b to 0x7f05002d, above
	 * Menu_USB_IO, although they are listed among the other Menu_ names, so the Menu_ ids are not
	 * one contiguous run in listing order.
	 */
	public static final int Menu_InputMatrix=0x7f05002b;
	/**
	 * The run continues at 0x7f050018, directly after Menu_IDCAChannel.
	 */
	public static final int Menu_LayerSetup=0x7f050018;
	public static final int Menu_Load=0x7f050019;
	public static final int Menu_Meters=0x7f05001a;
	public static final int Menu_MidiSetup=0x7f05001b;
	public static final int Menu_New=0x7f05001c;
	public static final int Menu_Nextchannel=0x7f05001d;
	public static final int Menu_OutputRouting=0x7f05001e;
	public static final int Menu_P16=0x7f05001f;
	public static final int Menu_Paste=0x7f050020;
	public static final int Menu_Prevchannel=0x7f050021;
	public static final int Menu_RTA=0x7f05002c;
	/**
	 * Menu_Reset resumes at 0x7f050022 after Menu_Prevchannel, since Menu_RTA lies outside the
	 * run.
	 */
	public static final int Menu_Reset=0x7f050022;
	public static final int Menu_Reset_All=0x7f050023;
	public static final int Menu_Reset_Band=0x7f050024;
	public static final int Menu_Save=0x7f050025;
	public static final int Menu_ScribbleStrip=0x7f050026;
	public static final int Menu_Show=0x7f050027;
	public static final int Menu_Shows=0x7f050028;
	public static final int Menu_Snapshots=0x7f05002d;
	public static final int Menu_USB=0x7f050029;
	public static final int Menu_USB_IO=0x7f05002a;
	/**
	 * The sequence picks up at 0x7f05002e, past the three Menu_ ids above 0x7f05002a, and runs
	 * without gaps to tableRow5.
	 */
	public static final int NameLayout=0x7f05002e;
	public static final int SidebarLayout=0x7f05002f;
	public static final int SpinnerMixAccess=0x7f050030;
	public static final int SpinnerTextView=0x7f050031;
	public static final int SpinnerWifiLock=0x7f050032;
	public static final int TextView01=0x7f050033;
	public static final int TextViewLabel2=0x7f050034;
	public static final int TextViewLabel3=0x7f050035;
	public static final int TextViewLabelWifiLock=0x7f050036;
	public static final int TextViewVersion=0x7f050037;
	public static final int WiFiStatus=0x7f050038;
	public static final int action_new=0x7f050039;
	public static final int action_order=0x7f05003a;
	public static final int action_restoredefault=0x7f05003b;
	public static final int fling=0x7f05003c;
	public static final int global_toggle=0x7f05003d;
	public static final int none=0x7f05003e;
	public static final int show_name=0x7f05003f;
	public static final int slide=0x7f050040;
	public static final int slideLeft=0x7f050041;
	public static final int slideRight=0x7f050042;
	/**
	 * tableRow1, 2, 3 and 5 take the last four values, 0x7f050043 to 0x7f050046.
	 */
	public static final int tableRow1=0x7f050043;
	public static final int tableRow2=0x7f050044;
	public static final int tableRow3=0x7f050045;
	public static final int tableRow5=0x7f050046;
}
