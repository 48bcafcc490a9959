/*
 * Binder returned from service binding, so a local client can reach the MixService object.
 */
package app.settings2;

import android.os.Binder;

import com.valtanix.xair.core.data.MixService;

public class MixBinder extends Binder
{
    public final MixService service;
    
    public MixBinder(MixService service)
    {
        this.service = service;
    }
}
