/*
 * Builds an HMAC-SHA256-signed JWT holding a user's subject, org and profile claims plus a nested
 * metadata map, and returns its compact string. The shorter overload passes null for avatar and
 * timezone to the full method.
 */
package ai.daldevio.server;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class TokenGenerator {
    private TokenGenerator() {}

    // Generate a signed JWT. Returns the compact token string.
    public static String generateUserToken(String signingSecret, String sub, String org, String name, String email, String phone, String locale, String avatar, String timezone, Map<String,Object> metadata, long expiresSeconds) {
        // The org argument is the only one checked; a null or blank org throws before any signing
        // work.
        if (org == null || org.isBlank()) throw new IllegalArgumentException("org is required");
        Algorithm alg = Algorithm.HMAC256(signingSecret);
        Instant now = Instant.now();
        // expiresSeconds is added to the issue time as given; 3600 puts exp one hour after iat,
        // and zero or a negative value yields an already expired token.
        Instant exp = now.plusSeconds(expiresSeconds);

        JWTCreator.Builder builder = JWT.create()
            .withSubject(sub)
            .withIssuedAt(Date.from(now))
            .withExpiresAt(Date.from(exp));

        // Add non-reserved claims directly
        builder.withClaim("org", org);
        builder.withClaim("name", name);
        builder.withClaim("email", email);
        builder.withClaim("phone", phone);
        builder.withClaim("locale", locale);
        // Avatar and timezone are left out when null.
        if (avatar != null) builder.withClaim("avatar", avatar);
        if (timezone != null) builder.withClaim("timezone", timezone);
        // metadata should be nested
        Map<String, Object> m = new HashMap<>();
        if (metadata != null) m.putAll(metadata);
        // ensure these keys exist
        m.putIfAbsent("ipAddress", null);
        m.putIfAbsent("location", null);
        if (!m.isEmpty()) builder.withClaim("metadata", m);

        return builder.sign(alg);
    }

    // Overload without avatar/timezone
    public static String generateUserToken(String signingSecret, String sub, String org, String name, String email, String phone, String locale, Map<String,Object> metadata, long expiresSeconds) {
        // Passing null for both leaves those two claims out.
        return generateUserToken(signingSecret, sub, org, name, email, phone, locale, null, null, metadata, expiresSeconds);
    }
}
