// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/** The feedback form (FEEDBACK_FORM_SUBMISSION): each accepted form is a row of "feedback". */
public final class FeedbackEndpoints implements EndpointGroup {
    static final String[] TYPES = {"Suggestion", "Issue", "Compliment", "Other"};

    @Override
    public void register(PensionApiServer server) {
        server.on("FEEDBACK_FORM_SUBMISSION", this::submit);
    }

    /** A rating of 1 to 5 stars, one of the feedback types and up to 150 characters of comments. */
    JSONObject submit(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        String rating = request.field("User_Rating");
        String type = request.field("User_FeedbackType");
        String comments = request.field("User_Comments");
        if (rating == null || !rating.matches("[0-5](\\.[05])?") || Double.parseDouble(rating) < 0.5 || Double.parseDouble(rating) > 5) {
            return Endpoint.message("User_Rating must be 0.5 to 5 stars");
        }
        if (!Arrays.asList(TYPES).contains(type)) {
            return Endpoint.message("User_FeedbackType must be one of " + String.join(", ", TYPES));
        }
        if (comments == null || comments.trim().isEmpty() || comments.length() > 150) {
            return Endpoint.message("User_Comments must hold 1 to 150 characters");
        }
        Checks.store(request, "feedback", new JSONObject().put("RATING", rating).put("TYPE", type).put("COMMENTS", comments));
        return Endpoint.message("Thank you for your feedback (no. " + request.store.all("feedback").size() + ")");
    }
}
