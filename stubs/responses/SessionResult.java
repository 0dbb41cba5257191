// Stand-in for the sign-in SDK's renewed-session answer (proprietary SDK, not served).
package responses;

public class SessionResult {

    private final String ticketId;

    public SessionResult(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketId() {
        return ticketId;
    }
}
