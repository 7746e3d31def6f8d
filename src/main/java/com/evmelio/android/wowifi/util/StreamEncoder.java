package com.evmelio.android.wowifi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

/**
 * Base for line-oriented byte-to-text encoders. Subclasses set atom and line sizes and write one
 * atom. This class reads input, splits it into atoms and places line breaks.
 */
public abstract class StreamEncoder {
    protected PrintStream out;

    /**
     * Prepares the print stream used to write line separators.
     *
     * @param outStream The stream the encoded data is written to.
     */
    protected void beginEncoding(OutputStream outStream) {
        // writeLineSeparator goes through this stream, so beginEncoding must run before any line
        // is finished.
        out = new PrintStream(outStream);
    }

    /**
     * Called after all data has been encoded. Does nothing by default.
     *
     * @param outStream The stream the encoded data is written to.
     */
    protected void endEncoding(OutputStream outStream) {
    }

    /**
     * @return the number of bytes encoded as one atom.
     */
    protected abstract int bytesPerAtom();

    /**
     * @return the number of bytes encoded on one line.
     */
    protected abstract int bytesPerLine();

    /**
     * Encode one atom of bytes.
     *
     * @param outStream The output stream to write the encoded bytes to.
     * @param data      All the data to be encoded.
     * @param offset    The starting point in <code>data</code> for data to be encoded.
     * @param length    The number of bytes to be encoded.
     */
    protected abstract void encodeAtom(OutputStream outStream,
                                       byte data[], int offset,
                                       int length) throws IOException;

    /**
     * Writes the prefix of a line. Does nothing by default.
     */
    protected void writeLinePrefix(OutputStream outStream, int lineLength) {
    }

    /**
     * Writes a line separator.
     */
    protected void writeLineSeparator(OutputStream outStream) {
        // println writes the platform line.separator, not a fixed "\n".
        out.println();
    }

    /**
     * Reads bytes from an InputStream reading the maximum number of bytes.
     * This is a wrapper around the InputStream read routine that makes it easier
     * to implement encoding/decoding.
     *
     * @param inStream stream to read from
     * @param data     buffer to read into
     * @return the number of bytes successfully read.
     */
    protected int readBlock(InputStream inStream, byte data[]) throws IOException {
        int i;

        // Reads byte by byte until the buffer is full or the stream ends. A count below
        // data.length means end of input, and the encode loops depend on that.
        for (i = 0; i < data.length; i++) {
            int q = inStream.read();

            if (q == -1) {
                break;
            }
            data[i] = (byte) q;
        }

        return i;
    }

    /**
     * Encode bytes from the input stream, and write them as text characters
     * to the output stream.  This method will run continuously until the
     * input stream is exhausted.
     *
     * @param inStream  The input stream.
     * @param outStream The output stream.
     * @throws IOException For I/O errors.
     */

    public void encodeStream(InputStream inStream, OutputStream outStream)
            throws IOException {
        int j;
        int numBytes;
        byte tmpbuffer[] = new byte[bytesPerLine()];

        beginEncoding(outStream);

        for (;;) {
            numBytes = readBlock(inStream, tmpbuffer);
            // Empty input writes nothing between beginEncoding and endEncoding.
            if (numBytes == 0) break;

            // write out the line header.
            writeLinePrefix(outStream, numBytes);

            // Example: 3-byte atoms and 10 bytes read give atoms at 0, 3 and 6 of 3 bytes each,
            // plus a 1-byte atom at 9.
            for (j = 0; j < numBytes; j += bytesPerAtom()) {
                if ((j + bytesPerAtom()) <= numBytes) {
                    encodeAtom(outStream, tmpbuffer, j, bytesPerAtom());
                } else {
                    encodeAtom(outStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // A short line is the last and gets no trailing separator. If the input length is an
            // exact multiple of bytesPerLine, a separator is written, the next read returns 0, and
            // the output ends with a line break.
            if (numBytes < bytesPerLine()) {
                break;
            }
            writeLineSeparator(outStream);
        }
        endEncoding(outStream);
    }

    /**
     * Encode the <code>aBytes</code> array of bytes into <code>aStream</code>.
     */
    public void encodeBytes(byte aBytes[], OutputStream aStream)
            throws IOException {
        encodeStream(new ByteArrayInputStream(aBytes), aStream);
    }

    /**
     * Encode the <code>aBuffer</code> array of bytes.
     *
     * @return the bytes encoded as a String.
     */
    public String encodeBytesToString(byte aBuffer[]) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(aBuffer);
        try {
            encodeStream(in, tmp);
            // ISO-8859-1 maps each byte to one char, so the encoded bytes come back unchanged as
            // text.
            return tmp.toString("8859_1");
        } catch (Exception IOException) {
            // Any exception, including one from a subclass encodeAtom, becomes an unchecked Error.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    /**
     * Consumes the buffer's remaining bytes and leaves its position at the limit. When the backing
     * array holds exactly those bytes, it is returned without copying and still shares storage
     * with the buffer.
     */
    private byte[] toByteArray(ByteBuffer bb) {
        byte[] data;

        if (bb.hasArray()) {
            data = bb.array();
            if (data.length == bb.capacity() && data.length == bb.remaining()) {
                // assumption: no data before or after the byte[]
                bb.position(bb.limit()); // donate 'data' to caller!
                return data;
            }
        }

        // no array, or data before/after
        data = new byte[bb.remaining()]; // copy the data

        bb.get(data);
        // no donation

        return data;
    }

    /**
     * Encode the remaining bytes of <code>aBuffer</code> into <code>aStream</code>.
     */
    public void encodeBuffer(ByteBuffer aBuffer, OutputStream aStream)
            throws IOException {
        encodeBytes(toByteArray(aBuffer), aStream);
    }

    /**
     * Encode the remaining bytes of <code>aBuffer</code>.
     *
     * @return the bytes encoded as a String.
     */
    public String encodeBufferToString(ByteBuffer aBuffer) {
        return encodeBytesToString(toByteArray(aBuffer));
    }

    /**
     * Like encodeStream, but writes a line separator after every line,
     * the last one included.
     *
     * @param inStream  Data from this stream is encoded.
     * @param outStream Encoded results are written to this stream.
     */

    public void encodeStreamBlocks(InputStream inStream, OutputStream outStream)
            throws IOException {
        int j;
        int numBytes;
        byte tmpbuffer[] = new byte[bytesPerLine()];

        beginEncoding(outStream);
        for (;;) {
            numBytes = readBlock(inStream, tmpbuffer);
            if (numBytes == 0) break;

            // write out the line header.
            writeLinePrefix(outStream, numBytes);

            for (j = 0; j < numBytes; j += bytesPerAtom()) {
                if ((j + bytesPerAtom()) <= numBytes) {
                    encodeAtom(outStream, tmpbuffer, j, bytesPerAtom());
                } else {
                    encodeAtom(outStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // The separator comes before the short-line check, so this output always ends with
            // one.
            writeLineSeparator(outStream);
            if (numBytes < bytesPerLine()) {
                break;
            }
        }
        endEncoding(outStream);
    }

    /**
     * Encode the <code>aBytes</code> array of bytes into <code>aStream</code>
     * with a line separator after every line.
     */
    public void encodeBytesBlocks(byte aBytes[], OutputStream aStream)
            throws IOException {
        encodeStreamBlocks(new ByteArrayInputStream(aBytes), aStream);
    }

    /**
     * Encode the <code>aBytes</code> array of bytes with a line separator
     * after every line.
     *
     * @return the bytes encoded as a String.
     */
    public String encodeBytesBlocksToString(byte aBytes[]) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        try {
            encodeBytesBlocks(aBytes, tmp);
        } catch (Exception IOException) {
            throw new Error("CharacterEncoder.encodeBuffer internal error");
        }
        // Decodes with the platform default charset, unlike encodeBytesToString.
        return tmp.toString();
    }

    /**
     * Encode the remaining bytes of <code>aBuffer</code> into <code>aStream</code>
     * with a line separator after every line.
     */
    public void encodeBufferBlocks(ByteBuffer aBuffer, OutputStream aStream)
            throws IOException {
        encodeBytesBlocks(toByteArray(aBuffer), aStream);
    }

    /**
     * Encode the remaining bytes of <code>aBuffer</code> with a line separator
     * after every line.
     *
     * @return the bytes encoded as a String.
     */
    public String encodeBufferBlocksToString(ByteBuffer aBuffer) {
        return encodeBytesBlocksToString(toByteArray(aBuffer));
    }
}
