/*
 * Stackable stream codec: wraps output to encode, input to decode, closable.
 */
package cool.taomu.compress.inter;

import java.io.InputStream;
import java.io.OutputStream;

public interface ICompress extends AutoCloseable{
    OutputStream compression(OutputStream out);
    InputStream decompression(InputStream input);
}
