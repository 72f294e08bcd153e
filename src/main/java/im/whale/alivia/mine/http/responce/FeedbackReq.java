package im.whale.alivia.mine.http.responce;

/**
 * Body of UserApi.feedback, filled by the caller of UserEngine.feedback.
 */
public class FeedbackReq {
}
