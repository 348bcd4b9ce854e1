/*
 * Tests that sign tokens through TokenGenerator, then read them back with an HMAC-SHA256 verifier.
 * They check the claims, the expiry span, the metadata contents and the rejection of a missing
 * org.
 */
package ai.daldevio.server;

import static org.junit.Assert.*;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import org.junit.Test;

import java.util.Map;

public class TokenGeneratorTest {
    /**
     * Verification fails with SignatureVerificationException when the secret differs from the
     * signing one, as the first test checks.
     */
    static DecodedJWT verify(String secret, String token) {
        return JWT.require(Algorithm.HMAC256(secret)).build().verify(token);
    }

    @Test
    public void fullFormSignsAllClaims() {
        String token = TokenGenerator.generateUserToken("k1", "u1", "acme", "Ann", "a@b.io", "555", "en",
            "a.png", "UTC", Map.of("role", "admin", "ipAddress", "127.0.0.1"), 3600);
        DecodedJWT jwt = verify("k1", token);
        assertEquals("u1", jwt.getSubject());
        // Both dates are cut to whole seconds before subtracting, so an issued-at of 1000 s and an
        // expiry of 4600 s give 3600.
        assertEquals(3600, jwt.getExpiresAt().getTime() / 1000 - jwt.getIssuedAt().getTime() / 1000);
        Map.of("org", "acme", "name", "Ann", "email", "a@b.io", "phone", "555", "locale", "en", "avatar", "a.png",
            "timezone", "UTC").forEach((k, v) -> assertEquals(v, jwt.getClaim(k).asString()));
        Map<String, Object> m = jwt.getClaim("metadata").asMap();
        assertEquals("admin", m.get("role"));
        assertEquals("127.0.0.1", m.get("ipAddress"));
        // The location key is present with a null value even though the caller never passed it.
        assertTrue(m.containsKey("location") && m.get("location") == null);
        assertThrows(SignatureVerificationException.class, () -> verify("k2", token));
    }

    @Test
    public void overloadLeavesOutAvatarAndTimezone() {
        DecodedJWT jwt = verify("k", TokenGenerator.generateUserToken("k", "u", "acme", "Bo", null, "1", "de", null, 60));
        // The overload omits these claims entirely, whereas the null email below is still written
        // as an explicit JSON null.
        assertTrue(jwt.getClaim("avatar").isMissing() && jwt.getClaim("timezone").isMissing());
        assertTrue(jwt.getClaim("email").isNull());
        // A null metadata argument still produces a metadata claim with two entries.
        assertEquals(2, jwt.getClaim("metadata").asMap().size());
    }

    @Test
    public void orgIsRequired() {
        // Both null and blank org values must fail with the same message.
        for (String org : new String[] {null, " "}) {
            Exception e = assertThrows(IllegalArgumentException.class,
                () -> TokenGenerator.generateUserToken("k", "u", org, "n", "e", "p", "l", null, 60));
            assertEquals("org is required", e.getMessage());
        }
    }
}
