/*
 * Gson model for the membership check: the envelope wraps a Data object whose membership flag,
 * sales phone and message a caller reads through getData. Each of the two message fields, one on
 * the envelope and one inside Data, maps the key at its own level of the JSON.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Membership state of the user (v2, freemium host).
 */
public class CheckMembershipResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;
    @SerializedName("status")
    private float status;

    public Data getData() {
        return data;
    }

    /**
     * Membership state. status_membership is unboxed, so it must be present.
     */
    public static class Data {
        /**
         * Boxed, so an absent or null key leaves it null rather than false.
         */
        @SerializedName("status_membership")
        private Boolean status_membership;
        /**
         * Kept as text exactly as received; a number in the JSON is stored as its digits.
         */
        @SerializedName("phone_sales")
        private String phone_sales;
        @SerializedName("message")
        private String message;

        public Boolean getStatusMembership() {
            return status_membership;
        }

        public String getPhoneSales() {
            return phone_sales;
        }

        public String getMessage() {
            return message;
        }
    }
}
