/*
 * Adds GZIP encoding to streams, optionally over another ICompress, so written data is gzipped and
 * then passed to the inner codec, while reading undoes the inner layer first. Each call keeps its
 * new stream in a field for close.
 */
package cool.taomu.compress.impl;

import cool.taomu.compress.inter.ICompress;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.xtext.xbase.lib.Exceptions;

public class GZipCompress implements ICompress {
    private ICompress ics;
    private OutputStream output;
    private InputStream input;

    public GZipCompress() {
    }

    public GZipCompress(ICompress ics) {
        this.ics = ics;
    }

    @Override
    public OutputStream compression(OutputStream out) {
        try {
            if (ics != null) {
                out = ics.compression(out);
                // Building GZIPOutputStream writes the header at once, into the inner codec's
                // stream.
                output = new GZIPOutputStream(out);
                return output;
            }
            output = new GZIPOutputStream(out);
            return output;
        } catch (Throwable _e) {
            throw Exceptions.sneakyThrow(_e);
        }
    }

    @Override
    public InputStream decompression(InputStream input) {
        try {
            if (ics != null) {
                input = ics.decompression(input);
            }
            this.input = new GZIPInputStream(input);
            return this.input;
        } catch (Throwable _e) {
            throw Exceptions.sneakyThrow(_e);
        }
    }

    @Override
    public void close() throws Exception {
        // The outer stream closes first so the GZIP trailer reaches the inner codec before that
        // codec is closed.
        if (output != null)
            output.close();
        if (input != null)
            input.close();
        if (ics != null) {
            ics.close();
        }
    }
}
