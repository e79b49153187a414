/*
 * Reads text line by line into one string, either from a raw app resource or from a file on disk,
 * and adds a newline after each line. The file reader keeps only a section that starts at the
 * backup device profile header and stops before the user custom header. Both methods return an
 * empty string on an IOException, so callers can't tell a read failure from empty content.
 */
package com.qualevo.gfxpub;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FR {
    public static String readRawResource(int id, Context context) {
        InputStreamReader inputStreamReader;

        StringBuffer stringBuffer = new StringBuffer("");
        BufferedReader bufferedReader;


        try {
            inputStreamReader = new InputStreamReader(context.getResources().openRawResource(id));
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips the line ending, so each line gets exactly one newline; a last
                // line without a newline in the source still ends with one here.
                stringBuffer.append(readLine + "\n");
            }
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuffer.toString();
    }

    // Returns only the lines from "[BackUp DeviceProfile]" up to "[UserCustom DeviceProfile]".
    public static String readBackupDeviceProfile(String path, Context context) {
        InputStreamReader inputStreamReader;
        StringBuffer stringBuffer = new StringBuffer("");
        BufferedReader bufferedReader;
        Boolean capturing = false;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(new File(path)));
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null ) {
                    break;
                }
                // The start header is kept and the end header is not: for lines A, [BackUp
                // DeviceProfile], B, [UserCustom DeviceProfile], C the result is the backup header
                // line and B. A later backup header starts capturing again.
                if (readLine.contentEquals("[BackUp DeviceProfile]"))
                    capturing = true;
                if (capturing && readLine.contentEquals("[UserCustom DeviceProfile]"))
                    capturing = false;
                if (capturing)
                    stringBuffer.append(readLine + "\n");
            }
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuffer.toString();
    }
}
