/*
 * Copies document bytes in 64 KB chunks between local files and the office client's stream types.
 * openFile pushes a file into an OfficeOutputStream, and saveFile pulls an OfficeInputStream into
 * a file. Both return 0 on success and -1 on failure, and both close the streams they use.
 */
package cn.norvavio.moffice.demo.util;

import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptClass {

    /**
     * Returns -1 when the file cannot be opened or read. The output stream is closed on both
     * paths, so it cannot be reused after this call.
     */
    public static int openFile(String filePath, OfficeOutputStream outputStream) throws RemoteException {
        Log.d("bbb", "openFile----------------");

        int resultCode = 0;
        byte[] buffer = new byte[64 * 1024];
        int len = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(
                    new File(filePath));

            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            resultCode = -1;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
        return resultCode;
    }

    /**
     * A null stream returns -1 at once, without creating the target file.
     */
    public static int saveFile(OfficeInputStream inputStream,String savePath) throws RemoteException {
        int resultCode = -1;
        if (inputStream == null) {
            return resultCode;
        }

        byte[] buffer = new byte[64 * 1024];
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(savePath);
            int[] readCnt = new int[1];
            // Copying stops when read returns a negative value or reports zero bytes in
            // readCnt[0], so a zero-length read also ends the file.
            while ((inputStream.read(buffer, readCnt)) >= 0) {
                if (readCnt[0] > 0) {
                    outputStream.write(buffer, 0, readCnt[0]);
                } else {
                    break;
                }
            }
            outputStream.close();
            resultCode = 0;
        } catch (IOException e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return resultCode;
    }
}
