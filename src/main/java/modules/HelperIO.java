/*
 * Copies bytes between files and streams using an 8 KB buffer and closes streams quietly. The
 * path-based overloads open whichever streams they were not given and pass them to the
 * stream-to-stream copy, which closes both ends when it finishes. Errors are printed, never
 * thrown, so a caller cannot tell a failed copy from a successful one.
 */
package modules;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class HelperIO
{

    public static void copyFile(String inPath, String outPath)
    {
        FileInputStream  input = null;
        FileOutputStream output = null;

        try
        {
            input = new FileInputStream(inPath);
            output = new FileOutputStream(outPath);

            copyFile(input, output);
        }
        catch (FileNotFoundException nofe) {
            nofe.printStackTrace();
        }
        finally {
            closeStream(input);
            closeStream(output);
        }
    }

    /**
     * The caller's output stream is closed as well, so it cannot be written to after this call.
     */
    public static void copyFile(String inPath, OutputStream output)
    {
        FileInputStream  input = null;

        try
        {
            input = new FileInputStream(inPath);

            copyFile(input, output);
        }
        catch (FileNotFoundException nofe) {
            nofe.printStackTrace();
        }
        finally {
            closeStream(input);
            closeStream(output);
        }
    }

    /**
     * The given input stream is closed even when the output file cannot be opened.
     */
    public static void copyFile(InputStream input, String outPath)
    {
        FileOutputStream output = null;

        try
        {
            output = new FileOutputStream(outPath);
            copyFile(input, output);
        }
        catch (FileNotFoundException nofe) {
            nofe.printStackTrace();
        }
        finally {
            closeStream(input);
            closeStream(output);
        }
    }

    public static void copyFile(InputStream input, OutputStream output)
    {
        byte[] buffer = new byte[8192];
        int length = 0;

        try
        {
            // Reads until -1, so a read that returns zero bytes just loops again.
            while((length = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            // Because both streams are closed here, each overload's streams are already closed
            // when this returns, and the overloads' own closeStream calls repeat the close.
            closeStream(input);
            closeStream(output);
        }
    }


    public static void closeStream(InputStream input)
    {
        try
        {
            if(input != null)
                input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeStream(OutputStream output)
    {
        try
        {
            if(output != null)
            {
                // Flushes before closing so that buffered bytes are written out.
                output.flush();
                output.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel must not be null; an IOException from close is printed, not thrown.
     */
    public static void closeChannel(FileChannel channel)
    {
        try
        {
            channel.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
