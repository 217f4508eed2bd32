package com.quabelio.agescanner.wav;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavUtils
{
    /**
     * Writes the 44-byte PCM WAV header. Multi-byte fields are little-endian and keep only the low
     * 32 bits of each length. Bytes 4-7 take dataLen and bytes 40-43 take audioLen.
     * convertToWav passes the PCM length + 36 and the PCM length, so 1000 bytes of audio give 1036
     * and 1000.
     */
    public static void writeWavHeader(FileOutputStream out, long audioLen, long dataLen, long rate, int channels, long byteRate, byte bps) throws IOException {
        byte[] bytes = new byte[44];

        // ================== RIFF chunk descriptor (12 bytes) =====================
        bytes[0] = 'R'; // first 4 bytes for ChunkID
        bytes[1] = 'I';
        bytes[2] = 'F';
        bytes[3] = 'F';

        // WAV file size in bytes. CHUNK SIZE
        bytes[4] = (byte) (dataLen & 0xff);
        bytes[5] = (byte) ((dataLen >> 8) & 0xff);
        bytes[6] = (byte) ((dataLen >> 16) & 0xff);
        bytes[7] = (byte) ((dataLen >> 24) & 0xff);

        bytes[8] = 'W'; // WAVE in ASCII, bytes 8 to 11 = format
        bytes[9] = 'A';
        bytes[10] = 'V';
        bytes[11] = 'E';

        // ================== FMT Subchunk (24 bytes) ========================
        bytes[12] = 'f';  // sub-chunk id "fmt "
        bytes[13] = 'm';
        bytes[14] = 't';
        bytes[15] = ' ';  // the id is padded with a space to 4 letters

        bytes[16] = 16;   // size of subChunk in bytes  = 16
        bytes[17] = 0;
        bytes[18] = 0;
        bytes[19] = 0;

        bytes[20] = 1;   // audio format 1 = linear PCM
        bytes[21] = 0;

        bytes[22] = (byte) channels; // number of channels
        bytes[23] = 0;

        bytes[24] = (byte) (rate & 0xff);  // sampling rate
        bytes[25] = (byte) ((rate >> 8) & 0xff);
        bytes[26] = (byte) ((rate >> 16) & 0xff);
        bytes[27] = (byte) ((rate >> 24) & 0xff);

        bytes[28] = (byte) (byteRate & 0xff);  // byte rate
        bytes[29] = (byte) ((byteRate >> 8) & 0xff);
        bytes[30] = (byte) ((byteRate >> 16) & 0xff);
        bytes[31] = (byte) ((byteRate >> 24) & 0xff);

        bytes[32] = (byte) ((channels * bps) / 8);
        bytes[33] = 0;  // block align

        bytes[34] = bps;  // bits per sample
        bytes[35] = 0;

        // ================== data SUBCHUNK =================
        bytes[36] = 'd';  // "data" string
        bytes[37] = 'a';
        bytes[38] = 't';
        bytes[39] = 'a';

        bytes[40] = (byte) (audioLen & 0xff);  // size of the audio data
        bytes[41] = (byte) ((audioLen >> 8) & 0xff);
        bytes[42] = (byte) ((audioLen >> 16) & 0xff);
        bytes[43] = (byte) ((audioLen >> 24) & 0xff);

        out.write(bytes, 0, bytes.length);
    }

    /**
     * Copies a raw mono PCM file to outPath behind a WAV header.
     */
    public static void convertToWav (String path, String outPath, long sampleRate, byte bitsPerSample, int bufferSize)
    {
        long channels = 1;
        // 16-bit mono at 44100 Hz gives 88200 bytes per second.
        long byteRate = (bitsPerSample * sampleRate * channels)/8;

        byte[] buffer = new byte[bufferSize];

        try
        {
            FileInputStream in = new FileInputStream(path);
            FileOutputStream out = null;

            try
            {
                out = new FileOutputStream(outPath);
            }
            catch (FileNotFoundException ex)
            {
                // Nothing can be written, so the input is closed and no header is written.
                ex.printStackTrace();
                in.close();
                return;
            }

            try
            {
                // The whole input file size is taken as the audio data length.
                long audioLen = in.getChannel().size();
                long dataLen = audioLen + 36;

                writeWavHeader(out, audioLen, dataLen,
                               sampleRate, 1, byteRate, bitsPerSample);

                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                in.close();
                out.close();
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Packs the first size shorts low byte first: 0x1234 becomes 0x34, 0x12. The result has 2 *
     * size bytes.
     */
    public static byte[] shortsToBytes (short[] shorts, int size)
    {
        byte[] ret = new byte[size * 2];
        int shortIndex, byteIndex;

        shortIndex = byteIndex = 0;

        while (shortIndex != size) {
            try
            {
                ret[byteIndex] = (byte) (shorts[shortIndex] & 0x00ff);
                ret[byteIndex + 1] = (byte) ((shorts[shortIndex] & 0xff00) >> 8);

                ++shortIndex;
                byteIndex += 2;
            }
            catch (OutOfMemoryError ex)
            {
                ex.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
                ex.printStackTrace();
            }
            catch (ActivityNotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (Resources.NotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
            catch (StackOverflowError ex)
            {
                ex.printStackTrace();
            }
        }

        return ret;
    }
}
