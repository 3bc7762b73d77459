/*
 * Reads an InputStream line by line into one String, which the getter returns once the stream
 * constructor has run.
 */
package com.quameza.amanati.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertStreamToString {
    /**
     * Stays empty when the no-argument constructor is used or reading throws; the stream is closed
     * in both cases.
     */
    String convertedString = "";

    public ConvertStreamToString() {

    }

    public ConvertStreamToString(InputStream inputStream) {
        setConvertedString(inputStream);
    }


    public String getConvertedString() {
        return convertedString;
    }

    protected void setConvertedString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops each line terminator and this adds a newline after every line, so
                // "a\r\nb" becomes "a\nb\n".
                stringBuilder.append(line + "\n");
            }
            convertedString = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
