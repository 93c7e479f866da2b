/*
 * Starts an EMSocketListener whose callback puts each parsed status event on a queue. It then
 * opens two separate connections to the listener's port: the first sends an unclosed Diagram
 * element and the second a complete one. The test passes when the next event taken within ten
 * seconds has status "Complete". The listener is closed in the finally block even when an
 * assertion fails.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The status events that a diagram run sends to the workstation's event socket. */
public class EMSocketListenerTest {

    /**
     * Each call uses its own connection, writes the text as UTF-8 and closes, so the closed socket
     * ends that message's stream.
     */
    private static void send(int port, String text) throws Exception {
        Socket s = new Socket("127.0.0.1", port);
        try {
            OutputStream out = s.getOutputStream();
            out.write(text.getBytes("UTF-8"));
            out.flush();
        } finally {
            s.close();
        }
    }

    @Test
    public void anEventThatDoesNotParseLeavesTheListenerTakingTheNextOnes() throws Exception {
        // A blocking queue lets the test wait on the event with a timeout instead of sleeping.
        final BlockingQueue<DiagramStatusEvent> events = new LinkedBlockingQueue<DiagramStatusEvent>();
        EMSocketListener listener = new EMSocketListener(new DiagramStatusEventListener() {
            public void setDiagramStatus(DiagramStatusEvent status) {
                events.add(status);
            }
        });
        try {
            send(listener.getSocket(), "<Diagram Id=\"EMWS1\" Event=\"Run\">");
            send(listener.getSocket(), "<Diagram Id=\"EMWS1\" Event=\"Complete\"/>");
            // poll hands back the oldest queued event, so an event produced from the malformed
            // first message would arrive here ahead of the Complete one and fail the check.
            DiagramStatusEvent status = events.poll(10, TimeUnit.SECONDS);
            assertNotNull(status);
            assertEquals("Complete", status.getStatus());
        } finally {
            listener.close();
        }
    }
}
