/*
 * Reads a whole file into a byte array as a Callable, so it can run on an executor; failures are
 * printed, not thrown.
 */
package filecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ReadFileTask implements Callable<byte[]> {
    private String path;

    ReadFileTask(String path) {
        this.path = path;
    }

    @Override
    public byte[] call() {
        // Stays null when the file cannot be opened; after an I/O error during reading, the
        // allocated array is returned.
        byte[] content = null;
        File file = new File(this.path);
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The buffer is sized from the file length when the file is opened and is filled by
            // one read call.
            content = new byte[(int)file.length()];
            stream.read(content);
        }
        catch (FileNotFoundException e) {
            System.out.println("File not found" + e);
        }
        catch (IOException ioe) {
            System.out.println("Exception while reading file " + ioe);
        }
        finally {
            // close the streams using close method
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }

        }
        return content;
    }
}
