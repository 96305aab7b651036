/*
 * Builds a gzip-compressed tar archive at the path in the first argument from the files named by
 * the rest, then reopens it and prints each entry's name and size. Each try block closes its
 * compressor, so the archive is finished before it is read back.
 */
package cool.taomu.compress;

import cool.taomu.compress.impl.GZipCompress;
import cool.taomu.compress.impl.TarCompress;
import cool.taomu.compress.inter.ICompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class Example {
    public static void main(String[] args) throws Exception {
        try (ICompress writer = new TarCompress(new GZipCompress())) {
            TarArchiveOutputStream tar = (TarArchiveOutputStream) writer.compression(new FileOutputStream(args[0]));
            for (int i = 1; i < args.length; i++) {
                File file = new File(args[i]);
                // The entry takes its size from the file and is named by the argument.
                tar.putArchiveEntry(tar.createArchiveEntry(file, args[i]));
                Files.copy(file.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
        try (ICompress reader = new TarCompress(new GZipCompress())) {
            TarArchiveInputStream tar = (TarArchiveInputStream) reader.decompression(new FileInputStream(args[0]));
            // getNextEntry returns null after the last entry, ending the loop.
            for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null;) {
                System.out.println(entry.getName() + " " + entry.getSize());
            }
        }
    }
}
