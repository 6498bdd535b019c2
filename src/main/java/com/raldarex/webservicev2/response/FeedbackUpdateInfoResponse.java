/*
 * Declares nothing of its own, so a reply bound to it keeps only what BaseResponse defines.
 */
package com.raldarex.webservicev2.response;

public class FeedbackUpdateInfoResponse extends BaseResponse {
}
