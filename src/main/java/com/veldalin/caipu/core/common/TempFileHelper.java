/*
 * Records temporary file paths in a shared static list; clearTempFile deletes each listed file
 * that still exists and then empties the list, so a path is only cleared once.
 */
package com.veldalin.caipu.core.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TempFileHelper {
    public static List<String> tempFiles = new ArrayList<>();

    public static void addTempFile(String path) {
        tempFiles.add(path);
    }

    // 清除临时文件
    public static void clearTempFile() {
        for (String path : tempFiles) {
            File file = new File(path);
            if (file.exists()) file.delete();
        }
        tempFiles.clear();
    }
}
