/*
 * Declares no methods; its nested Entry is a plain mutable pair of response body bytes and an
 * entity tag string.
 */
package unnamed;

/**
 * Cache side of a response. Responses are not cached here; Entry only carries the body and
 * the entity tag a parsed response came with.
 */
public interface RequestCache {

    final class Entry {
        public byte[] data;
        public String etag;
    }
}
