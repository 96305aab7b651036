/*
 * Adds a tar archive layer to streams, optionally over another ICompress: archived entries are
 * passed to the inner codec, and reading undoes the inner layer before parsing tar. Each call
 * keeps its new stream in a field, overwriting the previous one.
 */
package cool.taomu.compress.impl;

import cool.taomu.compress.inter.ICompress;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class TarCompress implements ICompress {
    private ICompress ics;
    private OutputStream output;
    private InputStream input;

    public TarCompress() {
    }

    public TarCompress(ICompress ics) {
        this.ics = ics;
    }

    @Override
    public OutputStream compression(OutputStream out) {
        if (ics != null) {
            out = ics.compression(out);
            TarArchiveOutputStream toutput = new TarArchiveOutputStream(out);
            // POSIX mode stores entry names longer than 100 characters in PAX headers instead of
            // rejecting them.
            toutput.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            output = toutput;
            return output;
        }
        TarArchiveOutputStream toutput = new TarArchiveOutputStream(out);
        toutput.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
        output = toutput;
        return output;
    }

    @Override
    public InputStream decompression(InputStream input) {
        if (ics != null) {
            input = ics.decompression(input);
        }
        this.input = new TarArchiveInputStream(input);
        return this.input;
    }

    @Override
    public void close() throws Exception {
        // Closing the archive stream first writes its end blocks through the inner codec before
        // that codec closes.
        if (output != null)
            output.close();
        if (input != null)
            input.close();
        if (ics != null) {
            ics.close();
        }
    }
}
