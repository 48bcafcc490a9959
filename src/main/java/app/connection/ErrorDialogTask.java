/*
 * Either shows an error dialog on its owner's screen or runs a UDP send loop, depending on the
 * constructor. Mode 0 builds a non-cancelable error with an Ok button for the connecting activity
 * and keeps it in errorDialog. Mode 1 calls the effect rack's onStart() and then reports that the
 * console did not respond, followed by the message. Mode 3 loops while the I/O object is
 * listening; it sends every queued packet and empties the queue, then waits 8 seconds.
 */
package app.connection;

import android.app.AlertDialog;

import app.net.UdpNetworkIO;
import app.rack.EffectRackSurface;
import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import ui.show.ShowPage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.Queue;

public class ErrorDialogTask implements Runnable {
    public final int mode;
    public final Object owner;
    public Object message;

    public ErrorDialogTask(ConnectingActivity activity, String message) {
        mode = 0;
        owner = activity;
        this.message = message;
    }

    public ErrorDialogTask(EffectRackSurface effectRack, String message) {
        mode = 1;
        owner = effectRack;
        this.message = message;
    }

    public ErrorDialogTask(UdpNetworkIO io, Queue<DatagramPacket> queue) {
        mode = 3;
        owner = io;
        message = queue;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((ConnectingActivity)owner).errorDialog = new AlertDialog.Builder((ConnectingActivity)owner)
                        .setMessage((String)message)
                        .setTitle("Error")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogActionListener(this))
                        .create();
                ((ConnectingActivity)owner).errorDialog.show();
                break;

            case 1:
                ((EffectRackSurface)owner).onStart();
                AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) ((EffectRackSurface)owner).context);
                builder.setTitle("Error");
                builder.setMessage("Console did not respond:\n" + (String)message);
                builder.setPositiveButton("Cancel", null);
                builder.show();
                break;

            case 2:
                ((ShowPage)owner).stopTask();
                builder = new AlertDialog.Builder((SurfaceActivity) ((ShowPage)owner).context);
                builder.setTitle("Error");
                builder.setMessage("Console did not respond:\n" + (String)message);
                builder.setPositiveButton("Cancel", null);
                builder.show();
                break;

            default:
                while (((UdpNetworkIO)owner).listening) {
                    // Sending and clearing happen under the queue's own lock, so other code that
                    // adds under the same lock cannot slip a packet in between; a packet whose
                    // send fails is dropped silently by the clear.
                    synchronized ((Queue<DatagramPacket>) message) {
                        for (DatagramPacket packet : (Queue<DatagramPacket>)message) {
                            try {
                                ((UdpNetworkIO)owner).socket.send(packet);
                            } catch (IOException e) {
                            } catch (UnsupportedOperationException e2) {
                            }
                        }
                        ((Queue<DatagramPacket>)message).clear();
                    }
                    try {
                        // An interrupt only cuts the wait short; the loop stops only when
                        // listening turns false.
                        Thread.sleep(8000);
                    } catch (InterruptedException e3) {
                    }
                }
        }
    }
}
