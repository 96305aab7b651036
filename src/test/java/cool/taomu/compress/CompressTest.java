/*
 * Round-trip tests for the gzip compressor, the tar compressor and tar layered over gzip. Each
 * writer is closed before its buffer is read, and the tar helpers write and read NAMES in the same
 * order, using each name as its own content.
 */
package cool.taomu.compress;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import cool.taomu.compress.impl.GZipCompress;
import cool.taomu.compress.impl.TarCompress;
import cool.taomu.compress.inter.ICompress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;

public class CompressTest {
    /**
     * The second name is 60 × 2 + 8 = 128 characters, more than the 100-byte name field of a plain
     * tar header, so it survives only if the archive stores long names another way.
     */
    private static final String[] NAMES = { "a.txt", "d/".repeat(60) + "long.txt" };

    @Test
    public void gzipBothWays() throws Exception {
        byte[] data = "hello gzip".getBytes(UTF_8);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ICompress gzip = new GZipCompress();
        gzip.compression(bos).write(data);
        // Closing comes before toByteArray so the compressed stream is finished when its bytes are
        // checked.
        gzip.close();
        assertGzip(bos.toByteArray());
        assertArrayEquals(data, new GZipCompress().decompression(new ByteArrayInputStream(bos.toByteArray())).readAllBytes());
    }

    @Test
    public void notGzipThrows() {
        // Plain text has no gzip header, so the decompression call itself must throw, before any
        // read.
        assertThrows(ZipException.class, () -> new GZipCompress().decompression(new ByteArrayInputStream("plain".getBytes(UTF_8))));
    }

    @Test
    public void tarBothWaysKeepsLongNames() throws Exception {
        readTar(new TarCompress(), writeTar(new TarCompress()));
    }

    @Test
    public void tarGzChainBothWays() throws Exception {
        byte[] archive = writeTar(new TarCompress(new GZipCompress()));
        // The tar bytes pass through gzip, so the outer archive must start with the gzip magic
        // bytes.
        assertGzip(archive);
        readTar(new TarCompress(new GZipCompress()), archive);
    }

    private static void assertGzip(byte[] bytes) {
        // Masking turns the signed byte into 0–255; without it 0x8b would read as -117.
        assertEquals(0x1f, bytes[0] & 0xff);
        assertEquals(0x8b, bytes[1] & 0xff);
    }

    private static byte[] writeTar(ICompress ics) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ics) {
            TarArchiveOutputStream tar = (TarArchiveOutputStream) ics.compression(bos);
            for (String name : NAMES) {
                TarArchiveEntry entry = new TarArchiveEntry(name);
                // Names are ASCII, so the character count equals the UTF-8 byte count written as
                // the body.
                entry.setSize(name.length());
                tar.putArchiveEntry(entry);
                tar.write(name.getBytes(UTF_8));
                tar.closeArchiveEntry();
            }
        }
        return bos.toByteArray();
    }

    private static void readTar(ICompress ics, byte[] archive) throws Exception {
        try (ics) {
            TarArchiveInputStream tar = (TarArchiveInputStream) ics.decompression(new ByteArrayInputStream(archive));
            for (String name : NAMES) {
                assertEquals(name, tar.getNextEntry().getName());
                assertEquals(name, new String(tar.readAllBytes(), UTF_8));
            }
            // Null after the last name shows no extra entry was written.
            assertNull(tar.getNextEntry());
        }
    }
}
