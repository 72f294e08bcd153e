// Stand-in for Baidu BOS's Android SDK com.baidubce.services.bos.BosClientConfiguration (not served here):
// endpoint, credentials, timeouts and connection count of a BosClient.
package com.baidubce.services.bos;

import com.baidubce.auth.BceCredentials;

public class BosClientConfiguration {
    private String endpoint;
    private BceCredentials credentials;
    private int connectionTimeoutInMillis = 50_000;
    private int socketTimeoutInMillis = 50_000;
    private int maxConnections = 5;

    public BosClientConfiguration withEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }

    public BceCredentials getCredentials() {
        return credentials;
    }

    public void setConnectionTimeoutInMillis(int connectionTimeoutInMillis) {
        this.connectionTimeoutInMillis = connectionTimeoutInMillis;
    }

    public int getConnectionTimeoutInMillis() {
        return connectionTimeoutInMillis;
    }

    public void setSocketTimeoutInMillis(int socketTimeoutInMillis) {
        this.socketTimeoutInMillis = socketTimeoutInMillis;
    }

    public int getSocketTimeoutInMillis() {
        return socketTimeoutInMillis;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getMaxConnections() {
        return maxConnections;
    }
}
