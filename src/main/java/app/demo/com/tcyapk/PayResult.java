/*
 * A read-only view over a payment result map with "resultStatus" and "result" entries; a missing
 * key reads as null.
 */
package app.demo.com.tcyapk;

import java.util.Map;

public class PayResult {
    private Map<String, String> rawResult;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public String getResultStatus() {
        return rawResult.get("resultStatus");
    }

    public String getResult() {
        return rawResult.get("result");
    }
}
