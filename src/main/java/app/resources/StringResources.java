/*
 * Maps each text string name to a fixed int id, as public static final constants only. The 159
 * values run without gaps from 0x7f080000 to 0x7f08009e under the 0x7f08 high part, apart from the
 * other resource classes. The names go in character order, capitals before lower case, except
 * DranoDor, which sits between MuteGroup6 and MuteLock.
 */
package app.resources;

public final class StringResources {
	public static final int Access=0x7f080000;
	public static final int Active=0x7f080001;
	public static final int Attack=0x7f080002;
	public static final int AuxInRemap=0x7f080003;
	public static final int Back=0x7f080004;
	public static final int BlankChannel=0x7f080005;
	public static final int Buttons=0x7f080006;
	public static final int CanShowMeter=0x7f080007;
	public static final int CancelButton=0x7f080008;
	public static final int ChannelColor=0x7f080009;
	public static final int ChannelNameValidChars=0x7f08000a;
	public static final int ChannelOrder=0x7f08000b;
	public static final int CheckBoxNoSync=0x7f08000c;
	public static final int ClearSolo=0x7f08000d;
	public static final int Config=0x7f08000e;
	public static final int Connect=0x7f08000f;
	public static final int ConnectButton=0x7f080010;
	public static final int Connection=0x7f080011;
	public static final int ConnectionLostMessage=0x7f080012;
	public static final int ConsoleFound=0x7f080013;
	public static final int ConsoleFoundTitle=0x7f080014;
	public static final int ConsoleSetup=0x7f080015;
	public static final int ContainsEmptyChannel=0x7f080016;
	public static final int Copy=0x7f080017;
	public static final int Cues=0x7f080018;
	public static final int CustomButtons=0x7f080019;
	/**
	 * CustomLayerA, B and C are 0x7f08001a to 0x7f08001c, so a layer index 0 to 2 added to
	 * CustomLayerA gives its string, while index 3 would reach DCA instead.
	 */
	public static final int CustomLayerA=0x7f08001a;
	public static final int CustomLayerB=0x7f08001b;
	public static final int CustomLayerC=0x7f08001c;
	public static final int DCA=0x7f08001d;
	/**
	 * DCA1 to DCA8 are consecutive, 0x7f08001e to 0x7f080025, and DCA sits one below DCA1; for n
	 * from 1 to 8, DCA1+n-1 is DCAn, e.g. DCA1+4 is 0x7f080022, DCA5.
	 */
	public static final int DCA1=0x7f08001e;
	public static final int DCA2=0x7f08001f;
	public static final int DCA3=0x7f080020;
	public static final int DCA4=0x7f080021;
	public static final int DCA5=0x7f080022;
	public static final int DCA6=0x7f080023;
	public static final int DCA7=0x7f080024;
	public static final int DCA8=0x7f080025;
	public static final int Delay=0x7f080026;
	public static final int Delete=0x7f080027;
	public static final int DescriptionPlaceholder=0x7f080028;
	public static final int DetectConnectionLosses=0x7f080029;
	public static final int DeveloperSettings=0x7f08002a;
	public static final int Drag=0x7f08002b;
	/**
	 * Dynamics and Gate here are 0x7f08002c and 0x7f08003b, while ViewResources has its own
	 * Dynamics and Gate with other values, so the class name must be kept when these are
	 * referenced.
	 */
	public static final int Dynamics=0x7f08002c;
	public static final int EQ=0x7f08002d;
	public static final int Edit=0x7f08002e;
	public static final int EffectNotImplemented=0x7f08002f;
	/**
	 * EffectRack1 and EffectRack2 are adjacent, so EffectRack1 plus a rack index of 0 or 1 selects
	 * the string.
	 */
	public static final int EffectRack1=0x7f080030;
	public static final int EffectRack2=0x7f080031;
	public static final int Effects=0x7f080032;
	public static final int ErrorInvalidIP=0x7f080033;
	public static final int FileExists=0x7f080034;
	public static final int Fine=0x7f080035;
	public static final int FlashingSendsOnFaderButton=0x7f080036;
	public static final int Forward=0x7f080037;
	public static final int GEQSwitch=0x7f080038;
	public static final int Gain=0x7f080039;
	public static final int GainSplit=0x7f08003a;
	public static final int Gate=0x7f08003b;
	public static final int Hold=0x7f08003c;
	public static final int HoldPhantomInfo=0x7f08003d;
	public static final int HoldToEdit=0x7f08003e;
	public static final int HoldToToggleInfo=0x7f08003f;
	/**
	 * I1 to I6 are consecutive, 0x7f080040 to 0x7f080045; ID follows at 0x7f080046, so an offset
	 * of 6 or more from I1 leaves the set.
	 */
	public static final int I1=0x7f080040;
	public static final int I2=0x7f080041;
	public static final int I3=0x7f080042;
	public static final int I4=0x7f080043;
	public static final int I5=0x7f080044;
	public static final int I6=0x7f080045;
	public static final int ID=0x7f080046;
	public static final int IDCA=0x7f080047;
	public static final int IODefaultHint=0x7f080048;
	public static final int IOSDNotReady=0x7f080049;
	public static final int IPAddress=0x7f08004a;
	public static final int Ignore=0x7f08004b;
	public static final int InputBlocks=0x7f08004c;
	/**
	 * The four input block strings are in text order, 17_24, 1_8, 25_32, 9_16, at 0x7f08004d to
	 * 0x7f080050, so block k of 0 to 3 cannot be found as Inputs1_8 plus k: Inputs1_8+1 is
	 * Inputs25_32.
	 */
	public static final int Inputs17_24=0x7f08004d;
	public static final int Inputs1_8=0x7f08004e;
	public static final int Inputs25_32=0x7f08004f;
	public static final int Inputs9_16=0x7f080050;
	public static final int Insert=0x7f080051;
	public static final int InvalidName=0x7f080052;
	public static final int Knee=0x7f080053;
	public static final int LR=0x7f080054;
	public static final int Layer=0x7f080055;
	public static final int Licences=0x7f080056;
	public static final int Link=0x7f080057;
	public static final int Load=0x7f080058;
	public static final int LockStagebox=0x7f080059;
	public static final int Lowcut=0x7f08005a;
	public static final int Main=0x7f08005b;
	public static final int MaxChPerLayerLimit=0x7f08005c;
	public static final int Meters=0x7f08005d;
	public static final int MixAccess=0x7f08005e;
	public static final int Mono=0x7f08005f;
	public static final int Mute=0x7f080060;
	public static final int MuteGroup=0x7f080061;
	/**
	 * MuteGroup1 to MuteGroup6 are consecutive, from 0x7f080062 to 0x7f080067. MuteGroup is one
	 * below MuteGroup1, and DranoDor is one above MuteGroup6.
	 */
	public static final int MuteGroup1=0x7f080062;
	/**
	 * For n from 1 to 6, MuteGroup1+n-1 yields MuteGroupn, e.g. MuteGroup1+3 is 0x7f080065,
	 * MuteGroup4.
	 */
	public static final int MuteGroup2=0x7f080063;
	public static final int MuteGroup3=0x7f080064;
	public static final int MuteGroup4=0x7f080065;
	public static final int MuteGroup5=0x7f080066;
	public static final int MuteGroup6=0x7f080067;
	public static final int DranoDor=0x7f080068;
	/**
	 * After DranoDor the text order resumes with MuteLock at 0x7f080069.
	 */
	public static final int MuteLock=0x7f080069;
	public static final int NamePlaceholder=0x7f08006a;
	public static final int New=0x7f08006b;
	public static final int No=0x7f08006c;
	public static final int NoChannelsInLayer=0x7f08006d;
	public static final int NotAllImplemented=0x7f08006e;
	public static final int Offline=0x7f08006f;
	public static final int OfflineButton=0x7f080070;
	public static final int P16=0x7f080071;
	public static final int Paste=0x7f080072;
	public static final int Phantompower=0x7f080073;
	public static final int Phase180=0x7f080074;
	public static final int Powermanagement=0x7f080075;
	public static final int Powerwarning=0x7f080076;
	public static final int Range=0x7f080077;
	public static final int Ratio=0x7f080078;
	public static final int Reconnect=0x7f080079;
	public static final int Release=0x7f08007a;
	public static final int Reset=0x7f08007b;
	public static final int ResetBand=0x7f08007c;
	public static final int ResetEQ=0x7f08007d;
	public static final int RestoreDefault=0x7f08007e;
	public static final int Routing=0x7f08007f;
	public static final int Save=0x7f080080;
	public static final int SceneSafes=0x7f080081;
	public static final int Scenes=0x7f080082;
	public static final int ScribbleStrip=0x7f080083;
	public static final int SearchConsole=0x7f080084;
	public static final int Searching=0x7f080085;
	public static final int Sends=0x7f080086;
	public static final int SendsOnFader=0x7f080087;
	public static final int Setup=0x7f080088;
	public static final int Show=0x7f080089;
	public static final int ShowManual=0x7f08008a;
	public static final int ShowPan=0x7f08008b;
	public static final int ShowSoloButtons=0x7f08008c;
	public static final int SimpleExpert=0x7f08008d;
	public static final int Solo=0x7f08008e;
	public static final int Source=0x7f08008f;
	public static final int Thresh=0x7f080090;
	public static final int USB=0x7f080091;
	public static final int USB_IO=0x7f080092;
	public static final int UserInterface=0x7f080093;
	public static final int VisibleChannelsPerLayer=0x7f080094;
	public static final int Warning=0x7f080095;
	public static final int WifiLock=0x7f080096;
	/**
	 * The XLR output block strings also follow text order: 13_16, 1_4, 5_8 and 9_12 take
	 * 0x7f080097 to 0x7f08009a. Outputs 1 to 4 are at XLROut1_4, block b of 0 to 2 is XLROut1_4+b,
	 * and outputs 13 to 16 sit one below XLROut1_4.
	 */
	public static final int XLROut13_16=0x7f080097;
	public static final int XLROut1_4=0x7f080098;
	public static final int XLROut5_8=0x7f080099;
	public static final int XLROut9_12=0x7f08009a;
	public static final int Yes=0x7f08009b;
	/**
	 * The lower-case names sort after every capitalised one, so app_name, powersavingmode and
	 * showRTA take the last three values, ending at 0x7f08009e.
	 */
	public static final int app_name=0x7f08009c;
	public static final int powersavingmode=0x7f08009d;
	public static final int showRTA=0x7f08009e;
}
