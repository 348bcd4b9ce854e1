/*
 * Command-line helper that builds a user token from positional arguments, then prints the signed
 * token and its decoded JSON payload.
 */
package ai.daldevio.server;

import com.auth0.jwt.JWT;

import java.util.Base64;

// Example: secret sub org name email phone locale expiresSeconds [avatar timezone]
public class Example {
    public static void main(String[] a) {
        long exp = Long.parseLong(a[7]);
        // Ten or more arguments select the full form with avatar, timezone and null metadata;
        // otherwise the shorter overload runs and any ninth argument goes unused.
        String token = a.length > 9
            ? TokenGenerator.generateUserToken(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[8], a[9], null, exp)
            : TokenGenerator.generateUserToken(a[0], a[1], a[2], a[3], a[4], a[5], a[6], null, exp);
        System.out.println(token);
        // The payload is only Base64URL-decoded here, with no signature check.
        System.out.println(new String(Base64.getUrlDecoder().decode(JWT.decode(token).getPayload())));
    }
}
