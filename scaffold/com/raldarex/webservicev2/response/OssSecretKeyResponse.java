package com.raldarex.webservicev2.response;

/** Scaffold twin of pending/com/raldarex/webservicev2/response/OssSecretKeyResponse.java (part P3): signatures only. */
public class OssSecretKeyResponse {
}
