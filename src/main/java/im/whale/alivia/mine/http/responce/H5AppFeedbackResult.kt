/*
 * Result type with no fields, so it carries no response data.
 */
package im.whale.alivia.mine.http.responce

class H5AppFeedbackResult {
}
