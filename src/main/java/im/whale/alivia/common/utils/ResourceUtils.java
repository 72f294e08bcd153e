/*
 * Reads a text file from the app's assets into one string. If opening or reading fails, it prints
 * the stack trace and returns an empty string.
 */
package im.whale.alivia.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ResourceUtils {
    public static String getFromAssets(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            // readLine drops line terminators, so a file holding "a\nb" comes back as "ab".
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
