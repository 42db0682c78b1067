/*
 * Immutable value holding an auth token string with its expiration and creation times; AutoValue
 * generates the implementation and the builder that builder() returns, and build() produces the
 * instance.
 */
package installations.auth;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AuthToken {

    public abstract String getToken();

    public abstract long getExpirationTime();

    public abstract long getCreationTime();

    public static AuthTokenBuilder builder() {
        return new AutoValue_AuthToken.Builder();
    }

    /**
     * Builder for AuthToken
     */
    @AutoValue.Builder
    public abstract static class AuthTokenBuilder {

        public abstract AuthTokenBuilder setToken(String authToken);

        public abstract AuthTokenBuilder setExpirationTime(long expirationTime);

        public abstract AuthTokenBuilder setCreationTime(long creationTime);

        public abstract AuthToken build();
    }
}
