/**
 * Rewrites an uncompressed PNG byte array: it flips the image vertically or horizontally,
 * transposes it, or overlays bytes at a fixed offset. It expects the signature and IHDR in the
 * first 33 bytes, and all pixels in one IDAT chunk holding a single zlib stored block, so rows can
 * be moved byte for byte. When transposing, transform first rebuilds the file with swapped
 * dimensions. It then flips rows in place and rewrites the Adler-32 and chunk CRC. Both passes
 * read the shared header array right after readHeader fills it.
 */
public final class BitmapCodec
{

    /**
     * Copies png and writes palette from offset 41, which is the data of the chunk right after the
     * 33-byte signature and IHDR; the result keeps png's length.
     */
    public static byte[] mergeBuffers(byte png[], byte palette[])
    {
        byte merged[] = new byte[png.length];
        System.arraycopy(png, 0, merged, 0, png.length);
        System.arraycopy(palette, 0, merged, 41, palette.length);
        return merged;
    }

    // mode bit 0 flips vertically, bit 1 flips horizontally, bit 2 transposes
    public static byte[] transform(byte data[], int mode)
    {
        byte encData[];
        if((mode & 4) != 0)
        {
            // Only a pure transpose fixes checksums here; when a flip bit is also set, the flip
            // pass below rewrites them anyway.
            int compress = mode != 4 ? 0 : 1;
            readHeader(data);
            int bitDepth = header[2];
            int width = header[0];
            int height = header[1];
            // Each row holds one filter byte plus the packed pixels, e.g. width 10 at depth 4
            // gives 1 + 47 / 8 = 6 bytes.
            int srcStride = 1 + (width * bitDepth + 7 >>> 3);
            int dstStride = 1 + (height * bitDepth + 7 >>> 3);
            int chunkOffs[] = new int[1];
            readHeader(data);
            int srcPixLen = ((header[0] * header[2] + 7 >>> 3) + 1) * header[1];
            int dstPixLen = ((height * header[2] + 7 >>> 3) + 1) * width;
            byte workData[] = new byte[data.length - srcPixLen + dstPixLen];
            System.arraycopy(data, 0, workData, 0, 33);
            ByteIo.writeInt(workData, 16, height);
            ByteIo.writeInt(workData, 20, width);
            // Dimensions are written swapped, so the IHDR CRC at offset 29 is rebuilt over bytes
            // 12 to 28.
            ByteIo.writeInt(workData, 29, Pacer.crc(workData, 12, 17, 0));
            int srcPos = 33;
            int dstPos = 33;
            while(srcPos < data.length)
            {
                int chunkLen = ByteIo.readInt(data, srcPos) + 12;
                switch(ByteIo.readInt(data, srcPos + 4))
                {
                case 1229209940: // IDAT
                {
                    chunkOffs[0] = dstPos;
                    System.arraycopy(data, srcPos, workData, dstPos, 11);
                    // Skips the 23 framing bytes (8 chunk header, 11 zlib and block overhead, 4
                    // CRC) plus the pixels.
                    srcPos += srcPixLen + 23;
                    ByteIo.writeInt(workData, dstPos, dstPixLen + 11);
                    dstPos += 11;
                    // LEN is little-endian and followed by its complement NLEN: dstPixLen 0x0123
                    // writes 23 01 DC FE.
                    int swapped = 0xff00 & dstPixLen << 8 | dstPixLen >>> 8;
                    ByteIo.writeInt(workData, dstPos, swapped << 16 | 0xffff & ~swapped);
                    dstPos += dstPixLen + 12;
                    break;
                }

                default:
                    System.arraycopy(data, srcPos, workData, dstPos, chunkLen);
                    srcPos += chunkLen;
                    dstPos += chunkLen;
                    break;
                }
            }

            // Earlier chunks keep their length, so the IDAT sits at the same offset in both
            // arrays; +16 skips the chunk header, the stream framing and the first filter byte.
            int chunkOffset = chunkOffs[0];
            int srcRow = chunkOffset + 16;
            int dstRow = srcRow;
            for(int i = 0; i < height; i++)
            {
                // Source row i becomes destination column i; dstStep moves each pixel one
                // destination row down.
                copyPixels(data, workData, bitDepth, i, 0, srcRow, dstRow, dstStride, width);
                srcRow += srcStride;
            }

            if(compress != 0)
                fixChecksums(workData, chunkOffset, dstStride * width);
            encData = workData;
            // Swaps bits 0 and 1 and drops the transpose bit, so mode 5 becomes 2.
            mode = (mode & 1) << 1 | mode >>> 1 & 1;
        } else
        {
            byte copy[] = new byte[data.length];
            System.arraycopy(data, 0, copy, 0, data.length);
            encData = copy;
        }
        if(mode != 0)
        {
            readHeader(encData);
            int bitDepth = header[2];
            int width = header[0];
            int height = header[1];
            int stride = (width * bitDepth + 7 >>> 3) + 1;
            int pos = 33;
            while(pos < encData.length)
            {
                int chunkLen = ByteIo.readInt(encData, pos);
                switch(ByteIo.readInt(encData, pos + 4))
                {
                case 1229209940: // IDAT
                {
                    int chunkStart = pos;
                    pos += 16;
                    switch(mode)
                    {
                    default:
                        break;

                    case 1:
                        for(int i = 0; i < height >>> 1; i++)
                            copyPixels(encData, encData, bitDepth, 0, 1, pos + i * stride, pos + (height - 1 - i) * stride, 0, width);

                        break;

                    case 2:
                        for(int i = 0; i < height; i++)
                            copyPixels(encData, encData, bitDepth, width - 1, -1, pos + i * stride, pos + i * stride, 0, width >>> 1);

                        break;

                    case 3:
                        // Rotation by 180 degrees swaps pixel x of row i with pixel width-1-x of
                        // row height-1-i. On the middle row of an odd height only half the row is
                        // swapped, or the pixels would swap back.
                        for(int i = 0; i < height + 1 >>> 1; i++)
                            copyPixels(encData, encData, bitDepth, width - 1, -1, pos + i * stride, pos + (height - 1 - i) * stride, 0, height % 2 == 1 && i == height >>> 1 ? width >>> 1 : width);
                        break;
                    }
                    int dataLen = stride * height;
                    fixChecksums(encData, chunkStart, dataLen);
                    // pos sits one byte past the first filter byte, which dataLen counts, so
                    // adding 7 (Adler-32 and CRC minus one) lands on the next chunk.
                    pos += dataLen + 7;
                    break;
                }

                default:
                    pos += chunkLen + 12;
                    break;
                }
            }

        }
        return encData;
    }

    private static void readHeader(byte data[])
    {
        header[0] = ByteIo.readInt(data, 16);
        header[1] = ByteIo.readInt(data, 20);
        header[2] = data[24];
    }

    /**
     * Moves count packed pixels from srcOffset to pixel dstX at dstOffset, stepping dstX by xStep
     * and dstOffset by dstStep; when both arrays are the same it swaps them instead. At depth 2,
     * pixel 5 sits in byte 1 at shift 4.
     */
    private static void copyPixels(byte src[], byte out[], int bitDepth, int dstX, int xStep, int srcOffset, int dstOffset, int dstStep, int count)
    {
        int pixPerByte = 8 / bitDepth;
        int bitMask = 255 >>> 8 - bitDepth;
        for(int i = 0; i < count; i++)
        {
            int srcByte = srcOffset + i / pixPerByte;
            int srcBit = ((pixPerByte - 1) - i % pixPerByte) * bitDepth;
            int srcPix = (src[srcByte] & (bitMask << srcBit)) >>> srcBit;
            int dstByte = dstOffset + dstX / pixPerByte;
            int dstBit = ((pixPerByte - 1) - dstX % pixPerByte) * bitDepth;
            if(src == out)
            {
                // in place: swap the two pixels
                int dstPix = (out[dstByte] & (bitMask << dstBit)) >>> dstBit;
                out[srcByte] = (byte)((out[srcByte] & ~(bitMask << srcBit)) | dstPix << srcBit);
            }
            out[dstByte] = (byte)((out[dstByte] & ~(bitMask << dstBit)) | srcPix << dstBit);
            dstX += xStep;
            dstOffset += dstStep;
        }

    }

    private static void fixChecksums(byte data[], int chunkOffset, int zipLen)
    {
        int zipStart = chunkOffset + 15;
        ByteIo.writeInt(data, zipStart + zipLen, Pacer.adler(data, zipStart, zipLen));
        ByteIo.writeInt(data, zipStart + zipLen + 4, Pacer.crc(data, chunkOffset + 4, zipLen + 15, 0));
    }

    private static int header[] = new int[3];

}
