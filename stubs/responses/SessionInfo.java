// Stand-in for the sign-in SDK's session info (proprietary SDK, not served).
package responses;

public class SessionInfo {

    private final String ssec;
    private final String ticketId;

    public SessionInfo(String ssec, String ticketId) {
        this.ssec = ssec;
        this.ticketId = ticketId;
    }

    public String getSsec() {
        return ssec;
    }

    public String getTicketId() {
        return ticketId;
    }
}
