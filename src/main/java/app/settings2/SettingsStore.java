/*
 * Keeps the connection target and app options in memory and copies them to and from a private
 * SharedPreferences file. Until load runs, the fields hold their initializer values and the
 * address is null. save writes them back and removes three keys that nothing here reads.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtanix.xair.core.data.PowermodeIndex;

import java.net.InetAddress;

public class SettingsStore 
{
    public Context context;
    
    public InetAddress address;
    public int powermode;
    
    public boolean skipConsoleSync = false;
    public boolean detectConnectionLosses = true;
    public int networkLockId = -1;
    public int mixAccess = 0;
    
    public String getAddressText()
    {
        // The text is the literal IP, also for an address that was set by host name.
        // A null address yields empty text, which save stores.
        return address==null ? "" : address.getHostAddress();
    }
    
    public boolean isValidIp(String ip)
    {
        // Only a literal IPv4 address passes, so no resolver lookup is needed.
        return android.util.Patterns.IP_ADDRESS.matcher(ip.trim()).matches();
    }
    
    public SettingsStore(Context context)
    {
        this.context = context;
    }
    
    public void load()
    {
        SharedPreferences settings = context.getSharedPreferences("X18Settings", 0);
        // The result of setAddress is not checked, so stored text that cannot be parsed leaves
        // address as it was.
        setAddress(settings.getString("IP", "192.168.1.1"));
        // The stored int indexes PowermodeIndex.values(); an index outside that array throws.
        powermode = PowermodeIndex.values()[settings.getInt("Powermode", 1)];
        
        skipConsoleSync = settings.getBoolean("SkipConsoleSync", false);
        detectConnectionLosses = settings.getBoolean("DetectConnectionLosses", true);

        mixAccess = settings.getInt("MixAccess", 0);
        
        networkLockId = settings.getInt("networkLockID", -1);
    }
    
    public void save()
    {
        SharedPreferences.Editor settings = context.getSharedPreferences("X18Settings", 0).edit();
       
        // PowermodeIndex.toZeroBased converts powermode to the int stored under Powermode.
        int i = PowermodeIndex.toZeroBased(powermode);
        
        settings.putString("IP", getAddressText());
        settings.putInt("Powermode", i);
        settings.putBoolean("SkipConsoleSync", skipConsoleSync);
        settings.putBoolean("DetectConnectionLosses", detectConnectionLosses);
        
        settings.remove("UseOldEQ");
        settings.putInt("MixAccess", mixAccess);
        
        settings.remove("ShowLayerPan");
        settings.remove("ShowSoloButtons");
        
        settings.putInt("networkLockID", networkLockId);
        // commit writes to disk before save returns.
        settings.commit();
    }
    
    public boolean setAddress(String ip)
    {
        try
        {
            // Blank or whitespace-only text clears the address; a null ip throws inside the try
            // and returns false.
            if(ip.trim().equals("")) { address = null; return false; }
            // A host name may cost a network lookup here; on any failure address keeps its
            // previous value and false is returned.
            address = InetAddress.getByName(ip);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
