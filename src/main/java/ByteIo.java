/*
 * Big-endian 32-bit reads and writes on byte arrays, plus an exact-length stream read.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ByteIo
{

   
    public static byte[] readBytes(DataInputStream dis, int n) throws IOException
    {
        byte data[] = new byte[n];
        dis.readFully(data);
        return data;
    }

   
    public static int readInt(byte buf[], int idx)
    {
        // Each byte is masked so that sign extension of Java's signed bytes cannot leak into the
        // higher bits.
        return buf[idx] << 24 & 0xff000000 | buf[idx + 1] << 16 & 0xff0000 | buf[idx + 2] << 8 & 0xff00 | buf[idx + 3] & 0xff;
    }

    public static int writeInt(byte buf[], int idx, int val)
    {
        buf[idx] = (byte)(val >> 24);
        buf[idx + 1] = (byte)(val >> 16);
        buf[idx + 2] = (byte)(val >> 8);
        buf[idx + 3] = (byte)val;
        return val;
    }
}
