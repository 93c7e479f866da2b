/*
 * An output stream that throws away every byte written to it.
 */
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream
{
    public void write(int b)
    {
    }

    public void write(byte[] b, int off, int len)
    {
    }
}
