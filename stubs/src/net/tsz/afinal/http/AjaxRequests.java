// Part of the stand-in for afinal's FinalHttp (never published on Maven Central): turns
// AjaxParams into an OkHttp request body. Not part of afinal's API.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class AjaxRequests {

    private AjaxRequests() {
    }

    /** Form body of params, or a multipart body when params holds a file part. Reads the streams. */
    public static RequestBody toBody(AjaxParams params) throws IOException {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        Map<String, String> fields;
        Map<String, AjaxParams.FileWrapper> files;
        synchronized (params) {
            fields = new LinkedHashMap<String, String>(params.urlParams);
            files = new LinkedHashMap<String, AjaxParams.FileWrapper>(params.fileParams);
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, AjaxParams.FileWrapper> e : files.entrySet()) {
            AjaxParams.FileWrapper file = e.getValue();
            MediaType type = MediaType.parse(file.getContentType());
            if (type == null) type = MediaType.parse("application/octet-stream");
            multipart.addFormDataPart(e.getKey(), file.getFileName(), RequestBody.create(type, readAll(file.inputStream)));
        }
        return multipart.build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
