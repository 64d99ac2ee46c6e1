package org.xutils.http;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for xUtils' request: a URI and body parameters, sent as JSON or as a form. */
public class RequestParams {

    private final String uri;
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();
    private boolean asJsonContent;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Every value is later sent as text through String.valueOf, whereas xUtils' RequestParams
     * sends a File value as a multipart upload.
     */
    public void addBodyParameter(String name, Object value) {
        bodyParams.put(name, value);
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public String getBodyContent() {
        if (asJsonContent) {
            return new JSONObject(bodyParams).toString();
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
            form.append(form.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
