/*
 * Base of a signed request. call() runs a GET on the built URL and reads the answer's signature
 * header and body. It passes the body to save only when the status is 200 and the body's
 * HmacSHA256 under the security token matches that header. Any other answer goes to
 * checkSignature, and an IOException goes to onConnectionError. The result of save or
 * checkSignature is handed to parse, and parse's result is what call returns; Fyber.start must
 * have set the security token first.
 */
package com.fyber.network;

import com.fyber.Fyber;
import com.fyber.utils.ConnectionDefaults;
import com.fyber.utils.HttpConnection;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request to a Fyber service whose answer is signed with the app's security token.
 */
public abstract class NetworkOperation implements Callable<Object> {

    /** The answer's header with the body's HmacSHA256 under the security token, in hex. */
    private static final String SIGNATURE_HEADER = "X-Signature";

    /**
     * UrlBuilder.getUrl is null until build() runs, so the builder must be built before call.
     */
    private final UrlBuilder request;
    private final ConnectionDefaults defaults;

    protected NetworkOperation(UrlBuilder request, String locatorName, ConnectionDefaults defaults) {
        this.request = request;
        this.defaults = defaults;
    }

    @Override
    public final Object call() {
        try {
            HttpConnection connection = HttpConnection.forUrl(request.getUrl(), defaults).connect();
            String signature = connection.getHeader(SIGNATURE_HEADER);
            String body = connection.getBody();
            // Both tests are needed: a 200 with a missing or mismatched signature takes the
            // checkSignature path, like an error status does.
            if (connection.getStatus() == HttpURLConnection.HTTP_OK && isSignatureValid(signature, body)) {
                return parse(save(body));
            }
            // For a status of 400 or above, HttpConnection keeps no body, so data is null here.
            return parse(checkSignature(connection.getStatus(), signature, body));
        } catch (IOException e) {
            return onConnectionError(e);
        }
    }

    /**
     * Gives false for a null signature or null data, and also when HmacSHA256 or the key is
     * rejected.
     */
    protected final boolean isSignatureValid(String signature, String data) {
        if (signature == null || data == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(
                    Fyber.getConfigs().getSecurityToken().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lower-case hex digits, so HmacSHA256's 32 bytes give 64
                // characters; the compare ignores case, so an upper-case header still matches.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(signature);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    protected abstract Object parse(Object data);

    protected abstract String getName();

    /** Keeps the verified body; gives what parse reads. */
    protected abstract Object save(String body);

    /** For an error status or a wrong signature; gives what parse reads. */
    protected abstract Object checkSignature(int code, String signature, String data);

    protected abstract Object onConnectionError(IOException e);
}
