// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (never published on Maven Central):
// form fields and file parts of a FinalHttp request. With a file part the request is sent as
// multipart/form-data, otherwise as application/x-www-form-urlencoded.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    /**
     * AjaxRequests.toBody in this package reads these maps directly and builds the OkHttp body, in
     * place of afinal's getEntity().
     */
    final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

    public AjaxParams() {
    }

    /** A null key or value is ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            synchronized (this) {
                urlParams.put(key, value);
            }
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, new FileInputStream(file), file.getName());
    }

    public void put(String key, InputStream stream) {
        put(key, stream, null);
    }

    public void put(String key, InputStream stream, String fileName) {
        put(key, stream, fileName, null);
    }

    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null) {
            synchronized (this) {
                fileParams.put(key, new FileWrapper(stream, fileName, contentType));
            }
        }
    }

    synchronized boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /** The fields url-encoded as "k=v&k2=v2"; a file part shows as "k=FILE". */
    @Override
    public synchronized String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) result.append('&');
            result.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        for (String key : fileParams.keySet()) {
            if (result.length() > 0) result.append('&');
            result.append(encode(key)).append("=FILE");
        }
        return result.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static final class FileWrapper {
        final InputStream inputStream;
        final String fileName;
        final String contentType;

        FileWrapper(InputStream inputStream, String fileName, String contentType) {
            this.inputStream = inputStream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        String getFileName() {
            return fileName != null ? fileName : "nofilename";
        }

        String getContentType() {
            return contentType != null ? contentType : "application/octet-stream";
        }
    }
}
