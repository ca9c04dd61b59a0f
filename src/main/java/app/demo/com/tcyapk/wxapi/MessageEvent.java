/*
 * Carries a payment result map over EventBus from WXPayEntryActivity; it keeps the map it was
 * given and does not copy it.
 */
package app.demo.com.tcyapk.wxapi;

import java.util.Map;

public class MessageEvent {
    private Map<String, Object> message;

    public MessageEvent(Map<String, Object> message) {
        this.message = message;
    }

    public Map<String, Object> getMessage() {
        return message;
    }
}
