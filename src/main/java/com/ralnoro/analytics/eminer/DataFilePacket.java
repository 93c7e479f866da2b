/*
 * Holds one data file for transfer, either as raw bytes or as text rebuilt line by line. A packet
 * is made from a File or from a byte array, and readIn then loads the file. The text path is taken
 * only if setTextDataRead(true) was called before readIn, so that call must come first. Raw bytes
 * come back from getData and are written by writeTo, while text comes back from getTextData.
 * dispose drops the file, bytes and text, after which the path and name getters fail.
 */
package com.ralnoro.analytics.eminer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Scanner;

public class DataFilePacket implements Serializable {
    private static final long serialVersionUID = -460144311584036115L;

    File file;
    private byte[] data;
    boolean isOverwrite = true;
    private String _textData;
    boolean _isTextData = false;

    public DataFilePacket(File file) {
        this.file = file;
    }

    public DataFilePacket(byte[] data) {
        this.data = data;
    }

    public void setTextDataRead(boolean isTextData) {
        this._isTextData = isTextData;

    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setOverwrite(boolean isOverwrite) {
        this.isOverwrite = isOverwrite;
    }

    public boolean isOverwrite() {
        return isOverwrite;
    }

    /**
     * Reads the data file into memory, either as raw bytes or, for text data, as converted text.
     * 
     * @throws IOException
     *             if the file is too large or cannot be read completely
     */
    public void readIn() throws FileNotFoundException, IOException {
        // Open file
        FileInputStream is = new FileInputStream(file);
        // An array index is an int, so a file longer than Integer.MAX_VALUE bytes cannot fit in
        // one byte array.
        long length = file.length();
        if (length > Integer.MAX_VALUE)
            throw new IOException(RB.getString("datafile.filesize.big.txt"));
        try {
            long heapSize = Runtime.getRuntime().totalMemory();
            // totalMemory is the heap currently reserved, not the maximum; with a 64 MB heap, a 64
            // MB file is refused here.
            if (length >= heapSize) { // refuse files at least as large as the current heap
                data = null;
                throw new IOException(RB.getString("datafile.filesize.big.txt"));
            }
            data = new byte[(int) length];
        } catch (Error err) {
            data = null;
            throw new IOException(RB.getString("datafile.filesize.big.txt"));
        } catch (Throwable t) {
            data = null;
            throw new IOException(RB.getString("datafile.filesize.big.txt"));
        }

        if (!_isTextData) {
            int offset = 0;
            int numRead = 0;

            // Read in the bytes
            while (offset < data.length && (numRead = is.read(data, offset, data.length - offset)) >= 0) {
                offset += numRead;
            }

            // Was entire file read?
            if (offset < data.length) {
                data = null;
                throw new IOException(RB.getString("datafile.fileread.txt") + " " + file.getName());
            }
        } else {

            Scanner s = null;
            StringBuffer buffer = new StringBuffer("");
            try {
                s = new Scanner(is);
                // Lines are split on the platform line separator and rejoined with '\n', so the
                // stored text always uses '\n' between lines.
                s.useDelimiter(System.getProperty("line.separator"));

                // Only CSV and TXT extensions add any lines; for any other extension the text
                // stays the empty string.
                String extension = getFileNameExtension(file.getName());
                if (extension.equalsIgnoreCase("CSV")) {
                    while (s.hasNext()) {
                        buffer.append(s.next()).append('\n');
                    }
                } else if (extension.equalsIgnoreCase("TXT")) {
                    while (s.hasNext()) {
                        buffer.append(parseLine(s.next())).append('\n');
                    }
                }
                _textData = buffer.toString();
            } finally {
                if (s != null)
                    s.close();
            }
        }
        is.close();

    }

    /**
     * Parses a text line and returns a string with parsed items separated by tabs.
     * 
     * @param line
     *            The comma-separated text line
     */
    private String parseLine(String line) {
        StringBuffer buffer = null;
        Scanner lineScanner = null;
        try {
            lineScanner = new Scanner(line);
            // Commas and any whitespace around them act as separators, so "a , b,c" becomes "a",
            // "b", "c" and is joined as "a\tb\tc".
            lineScanner.useDelimiter("\\s*,\\s*");
            buffer = new StringBuffer("");
            int count = 0;
            while (lineScanner.hasNext()) {
                // Tabs go only between fields, never before the first field or after the last.
                if (count > 0) {
                    buffer.append('\t');
                }
                buffer.append(lineScanner.next());
                count++;
            }
        } finally {
            lineScanner.close();
        }
        return buffer.toString();
    }

    /**
     * Write the data file to a stream.
     * 
     * @param out
     *            The output stream to use
     */
    public void writeTo(OutputStream out) {
        try {
            // Writes the raw bytes only; text data is not written, and errors are rethrown as
            // unchecked exceptions.
            out.write(getData());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getDirectory() {
        return file.getParent();
    }

    public String getFileName() {
        return this.file.getName();
    }

    public byte[] getData() {
        return this.data;
    }

    public String getTextData() {
        return this._textData;
    }

    public void setTextData(String textData) {
        this._textData = textData;
    }

    public boolean isTextData() {
        return _isTextData;
    }

    public String getPath() {
        return file.getPath();
    }

    public File getFile() {
        return file;
    }

    private String getFileNameExtension(String tempFN) {
        String tmpString = null;
        if (tempFN == null) {
            return null;
        }
        // Without a period, lastIndexOf returns -1, so the whole name is returned; for "data.csv"
        // the result is "csv".
        int period = tempFN.lastIndexOf(".");
        tmpString = tempFN.substring(period + 1, tempFN.length());
        return tmpString;
    }

    /**
     * Once the file is cleared, getDirectory, getFileName, getPath and readIn all throw
     * NullPointerException until setFile is called again.
     */
    public void dispose() {
        this._textData = null;
        this.data = null;
        this.file = null;
    }

}
