package com.lansalio.jinnuncle.paytmGateway;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to generateChecksum: the signature the gateway needs for this order.
 */
public class Checksum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}
