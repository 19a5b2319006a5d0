// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

/** An error answer of the replacement server: its status code and the message the app shows or tests. */
public class ApiError extends Exception {
    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** Missing, unknown or superseded token: the app logs the user out on this message. */
    public static ApiError notAllowed() {
        return new ApiError(401, "Not Allowed");
    }

    public static ApiError notMember() {
        return new ApiError(403, "not membership/membership is expired");
    }

    public static ApiError outOfRange() {
        return new ApiError(404, "Out of range");
    }

    public static ApiError required(String field) {
        return new ApiError(422, field + " is required");
    }
}
