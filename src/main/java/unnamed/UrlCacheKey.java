/*
 * Glide cache Key naming a resource by URL text or by URL object, both with default headers.
 * Digest, equality, hash and toString all reduce to getUrlString, which prefers the string form.
 * So a string key and a URL key with the same text are equal. Digest bytes, hash and the encoded
 * safe key are each computed lazily and then kept.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.util.Preconditions;

public final class UrlCacheKey implements Key {

    @Nullable
    public final String stringUrl;
    @Nullable
    public final URL url;
    @Nullable
    public URL cachedUrl;
    @Nullable
    public volatile byte[] cachedBytes;
    public int cachedHash;
    @Nullable
    public String safeKey;
    public final Headers signature;

    /**
     * A null or empty string is rejected here, so getUrlString never returns empty for this form.
     */
    public UrlCacheKey(String url) {
        Headers headers = Headers.DEFAULT;
        this.url = null;
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.stringUrl = url;
        Preconditions.checkNotNull(headers);
        this.signature = headers;
    }

    /**
     * A null URL is rejected by checkNotNull.
     */
    public UrlCacheKey(URL url) {
        Headers headers = Headers.DEFAULT;
        Preconditions.checkNotNull(url);
        this.url = url;
        this.stringUrl = null;
        Preconditions.checkNotNull(headers);
        this.signature = headers;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // The URL bytes are encoded once with Key's CHARSET and reused for every later digest.
        if (this.cachedBytes == null) {
            String str = this.getUrlString();
            cachedBytes = str.getBytes(CHARSET);
        }

        digest.update(cachedBytes);
    }

    @NonNull
    public final String getUrlString() {
        String urlString = this.stringUrl;
        if (urlString != null) {
            return urlString;
        } else {
            URL fullUrl = this.url;
            Preconditions.checkNotNull(fullUrl);
            return fullUrl.toString();
        }
    }


    public final String getSafeKey() {
        if (TextUtils.isEmpty(this.safeKey)) {
            String unsafeKey = this.stringUrl;
            if (TextUtils.isEmpty(unsafeKey)) {
                URL fullUrl = this.url;
                Preconditions.checkNotNull(fullUrl);
                unsafeKey = fullUrl.toString();
            }

            // Characters in the allowed list stay as they are and the rest are percent-encoded.
            // For example, a space becomes %20, while / and ? are kept.
            this.safeKey = Uri.encode(unsafeKey, "@#&=*+-_.,:!?()/~'%;$");
        }

        return this.safeKey;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof UrlCacheKey) {
            UrlCacheKey other = (UrlCacheKey) o;
            return getUrlString().equals(other.getUrlString()) && signature.equals(other.signature);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed. A key whose true hash is zero is recomputed on
        // each call, with the same result.
        if (this.cachedHash == 0) {
            int hash = this.getUrlString().hashCode();
            this.cachedHash = hash;
            // The URL hash is combined with the headers hash as hash*31 + headersHash.
            hash = hash * 31 + this.signature.hashCode();
            this.cachedHash = hash;
        }

        return this.cachedHash;
    }

    @NonNull
    @Override
    public String toString() {
        return this.getUrlString();
    }
}
