/*
 * Gson binds error, message and the float status; no data key is mapped, so any message body in
 * the reply is ignored.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a reply in a thread (v2). Callers read only the HTTP code.
 */
public class QnaDetailSendMessageResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
