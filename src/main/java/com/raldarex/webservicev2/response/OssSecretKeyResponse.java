/*
 * Reply that carries temporary access credentials nested as data.response, where the response
 * holds the assumed role, the credentials and a request id. Each level is a static nested bean
 * with only getters and setters, so a binder fills it by matching JSON keys to property names, and
 * any level stays null when its key is absent. Unlike the other beans in this package, none of
 * these nested classes implements Serializable.
 */
package com.raldarex.webservicev2.response;

public class OssSecretKeyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Sole wrapper around ResponseBean: reach the keys through
     * getData().getResponse().getCredentials(), checking each step for null.
     */
    public static class DataBean {
        private ResponseBean response;

        public ResponseBean getResponse() {
            return response;
        }

        public void setResponse(ResponseBean response) {
            this.response = response;
        }

        /**
         * Groups the role and the credentials with the id of the request that produced them.
         */
        public static class ResponseBean {
            private AssumedRoleUserBean assumedRoleUser;
            private CredentialsBean credentials;
            private String requestId;

            public AssumedRoleUserBean getAssumedRoleUser() {
                return assumedRoleUser;
            }

            public CredentialsBean getCredentials() {
                return credentials;
            }

            public String getRequestId() {
                return requestId;
            }

            public void setAssumedRoleUser(AssumedRoleUserBean assumedRoleUser) {
                this.assumedRoleUser = assumedRoleUser;
            }

            public void setCredentials(CredentialsBean credentials) {
                this.credentials = credentials;
            }

            public void setRequestId(String requestId) {
                this.requestId = requestId;
            }

            /**
             * Holds arn and assumedRoleId as opaque strings; nothing here parses or checks them.
             */
            public static class AssumedRoleUserBean {
                private String arn;
                private String assumedRoleId;

                public String getArn() {
                    return arn;
                }

                public String getAssumedRoleId() {
                    return assumedRoleId;
                }

                public void setArn(String arn) {
                    this.arn = arn;
                }

                public void setAssumedRoleId(String assumedRoleId) {
                    this.assumedRoleId = assumedRoleId;
                }
            }

            /**
             * The key pair and the security token are plain strings readable through the getters;
             * toString is not overridden, so printing the bean shows only its default object
             * identity.
             */
            public static class CredentialsBean {
                private String accessKeyId;
                private String accessKeySecret;
                /**
                 * Stored as an unparsed String, so a caller that compares it with the current time
                 * has to parse it first.
                 */
                private String expiration;
                private String securityToken;

                public String getAccessKeyId() {
                    return accessKeyId;
                }

                public String getAccessKeySecret() {
                    return accessKeySecret;
                }

                public String getExpiration() {
                    return expiration;
                }

                public String getSecurityToken() {
                    return securityToken;
                }

                public void setAccessKeyId(String accessKeyId) {
                    this.accessKeyId = accessKeyId;
                }

                public void setAccessKeySecret(String accessKeySecret) {
                    this.accessKeySecret = accessKeySecret;
                }

                public void setExpiration(String expiration) {
                    this.expiration = expiration;
                }

                public void setSecurityToken(String securityToken) {
                    this.securityToken = securityToken;
                }
            }
        }
    }
}
