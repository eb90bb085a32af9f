package com.welvara.autolink.utils;

import java.io.IOException;
import java.util.List;

public class CSVFileUtil {

    private CSVFileUtil() {
    }

    /**
     * Writes the rows as a CSV file; a value with a comma, quote or line break is quoted. Returns
     * false when the file could not be written.
     */
    public static boolean saveCSVFile(String dirPath, String fileName, List<String[]> rows) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                String value = row[i] == null ? "" : row[i];
                if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
                    value = "\"" + value.replace("\"", "\"\"") + "\"";
                }
                sb.append(value);
            }
            sb.append("\r\n");
        }
        try {
            FileControl.createTextFile(dirPath, fileName, sb.toString());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
