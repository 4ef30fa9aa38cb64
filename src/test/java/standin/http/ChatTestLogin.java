package standin.http;

/** Test-only: opens a session of the stand-in server for a member, as a login would. */
public final class ChatTestLogin {

    private ChatTestLogin() {
    }

    public static void login(String token, String phone) {
        StartEndpoints.TOKENS.put(token, phone);
    }
}
