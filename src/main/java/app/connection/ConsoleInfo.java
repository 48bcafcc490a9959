/*
 * Holds one discovered console for a list adapter. toString() joins the name, serial and address,
 * dropping the first character of the address text, which is the slash InetAddress prints when no
 * host name is known.
 */
package app.connection;

import com.valtanix.xair.core.activities.ConnectingActivity;

import java.net.InetAddress;

public class ConsoleInfo {
    public String model;
    public String name;
    public String serial;
    public InetAddress address;

    public ConsoleInfo(ConnectingActivity activity, String name, String model, String serial, InetAddress address) {
        this.name = name;
        this.serial = serial;
        this.model = model;
        this.address = address;
    }

    @Override
    public String toString() {
        return this.name + " " + this.serial + " " + this.address.toString().substring(1);
    }
}
