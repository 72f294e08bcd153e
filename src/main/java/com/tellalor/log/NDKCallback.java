package com.tellalor.log;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Hand-over between the log writer and HttpLogUploader: closed log files wait in logSet until posted. */
public class NDKCallback {

    public static final BlockingQueue<String> logSet = new LinkedBlockingQueue<>();

    /** Suffix of a log file that has been posted. */
    public static final String UPLOADED_SUFFIX = ".up";

    /** Marks a posted file so it is not sent again. */
    public static void uploadSuccessAndRenameFile(String path) {
        File f = new File(path);
        if (f.exists() && !f.renameTo(new File(path + UPLOADED_SUFFIX))) {
            f.delete();
        }
    }
}
