/*
 * Holds a call id and a nickname, which are only written through setters.
 */
package app.model;

public class Counter {
    private int callId = 0;
    private String nickname = "";

    public void setCallId(int callId) { this.callId = callId; }

    public void setNickname(String nickname) { this.nickname = nickname; }
}
